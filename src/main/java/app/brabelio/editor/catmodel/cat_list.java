/*
 * Holder for the top level of the thumbnail catalogue; nothing here initializes data, so it stays
 * null when the JSON lacks it.
 */
package app.brabelio.editor.catmodel;

import java.util.ArrayList;

/**
 * Root of get_thumb_poster.json: its "data" array holds the template categories.
 */
public class cat_list {
    private ArrayList<sub_list> data;

    public ArrayList<sub_list> getData() {
        return data;
    }
}
