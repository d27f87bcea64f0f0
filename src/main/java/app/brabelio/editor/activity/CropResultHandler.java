/*
 * Lets the cropping screen hand a finished sticker crop back to the editor waiting for it.
 */
package app.brabelio.editor.activity;

/**
 * Takes a finished sticker crop, which CropActivityTwo leaves in PosterUtils.cachedBitmap.
 */
public interface CropResultHandler {
    void applyCroppedSticker();
}
