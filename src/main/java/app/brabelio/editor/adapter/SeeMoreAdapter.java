/*
 * Reuses SubListAdapter's thumbnail binding and overrides only the tap, sending the chosen
 * background back through CreatePosterActivityNewInside instead of cropping it.
 */
package app.brabelio.editor.adapter;

import android.content.Context;

import app.brabelio.editor.activity.newactivity.CreatePosterActivityNewInside;
import app.brabelio.editor.model.BackgroundImage;

import java.util.ArrayList;

/**
 * All backgrounds of one category in CreatePosterActivityNewInside's see-more dialog, shown as
 * SubListAdapter shows them. A tap closes the dialog and returns the full image URL, labelled with
 * its category, as that screen's result; the context must be that activity. selectionMode is
 * accepted as the other background adapters take it, and every tap returns.
 */
public class SeeMoreAdapter extends SubListAdapter {

    public SeeMoreAdapter(ArrayList<BackgroundImage> images, Context context, int selectionMode) {
        super(images, context, selectionMode);
    }

    /**
     * Replaces the base tap entirely, so SubListAdapter's selectionMode test is never reached; the
     * dialog is dismissed before the result is returned.
     */
    @Override
    void onTap(BackgroundImage image) {
        ((CreatePosterActivityNewInside) context).dismissDialog();
        ((CreatePosterActivityNewInside) context).returnProfileResultWithLabel(image.getCategory_name(), image.getImage_url());
    }
}
