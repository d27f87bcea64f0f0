/*
 * Plain model for one category: an id, a name and its list of sub-entries, with getters and
 * setters. The getter returns the stored list itself, so edits to it change this object. toString
 * prints all three fields, including each list entry's own text.
 */
package app.brabelio.editor.catmodel;

import java.util.ArrayList;

public class sub_list {
    private String category_id;

    private String category_name;

    /**
     * Package-private, unlike the other two fields, and null until a setter or other code assigns
     * it.
     */
    ArrayList<cat_sub_list> category_list;

    public String getCategory_id() {
        return category_id;
    }

    public ArrayList<cat_sub_list> getCategory_list() {
        return category_list;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_list(ArrayList<cat_sub_list> category_list) {
        this.category_list = category_list;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    @Override
    public String toString() {
        return "ClassPojo [category_id = " + category_id + ", category_name = " + category_name + ", category_list = " + category_list + "]";
    }
}
