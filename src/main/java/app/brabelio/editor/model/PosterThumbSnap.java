/*
 * Carries one titled row of poster thumbnails for a list: an alignment gravity, a heading, the
 * thumbnails and a category id, all set once by the constructor.
 */
package app.brabelio.editor.model;

import java.util.ArrayList;

/**
 * Like Snap but for poster thumbnails, with a category id passed last; cat_id is package-private
 * and has no setter.
 */
public class PosterThumbSnap {
    int cat_id;
    private int mGravity;
    private ArrayList<PosterThumbFull> posterThumbFulls;
    private String mText;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show in
     * getPosterThumbFulls.
     */
    public PosterThumbSnap(int gravity, String text, ArrayList<PosterThumbFull> posterThumbFulls, int cat_id) {
        this.mGravity = gravity;
        this.mText = text;
        this.posterThumbFulls = posterThumbFulls;
        this.cat_id = cat_id;
    }

    public int  getCat_id() {
        return this.cat_id;
    }

    public int getGravity() {
        return this.mGravity;
    }

    public ArrayList<PosterThumbFull> getPosterThumbFulls() {
        return this.posterThumbFulls;
    }

    public String getText() {
        return this.mText;
    }
}
