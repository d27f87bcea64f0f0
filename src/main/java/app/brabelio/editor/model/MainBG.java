/*
 * Groups a background category's id and name with the BackgroundImage entries that belong to it.
 */
package app.brabelio.editor.model;

import java.util.ArrayList;

public class MainBG {
    int category_id;
    ArrayList<BackgroundImage> category_list;
    String category_name;

    /**
     * The list is stored by reference, not copied, so later changes to the caller's ArrayList show
     * through getCategory_list. Null is accepted and returned as is.
     */
    public MainBG(int category_id, String category_name, ArrayList<BackgroundImage> category_list) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_list = category_list;
    }

    public int getCategory_id() {
        return this.category_id;
    }

    public ArrayList<BackgroundImage> getCategory_list() {
        return this.category_list;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_list(ArrayList<BackgroundImage> category_list) {
        this.category_list = category_list;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
