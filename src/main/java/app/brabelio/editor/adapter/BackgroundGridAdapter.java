/*
 * Background grid built on ArtworkAdapter's drawables-then-catalogue indexing, supplying the
 * background URL and folder instead of the artwork or sticker ones.
 */
package app.brabelio.editor.adapter;

import android.app.Activity;

import app.brabelio.editor.activity.FirstMainActivity;
import app.brabelio.editor.utils.PosterUtils;

/**
 * The background grid: the bundled backgrounds first, then the catalogue's Background files, so
 * itemCount is the bundled count plus the catalogue's. A catalogue background is downloaded into
 * the sticker folder's background directory on its first tap, and its path is reported.
 */
public class BackgroundGridAdapter extends ArtworkAdapter {

    public BackgroundGridAdapter(Activity activity, int[] resIds, int itemCount) {
        // The catalogue's Background list is attached only when itemCount exceeds the bundled
        // count. For example, 10 drawables with itemCount 10 pass null, so only bundled positions
        // exist and the catalogue is not read.
        super(activity, resIds, itemCount > resIds.length ? FirstMainActivity.stickerArtworks.get(0).getBackground() : null, itemCount,
                PosterUtils.backgroundUrl, PosterUtils.stickerFile("sticker/background"));
    }
}
