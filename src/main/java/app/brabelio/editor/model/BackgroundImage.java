/*
 * Describes one background picture by a numeric id, a thumbnail URL, a full-size URL and the name
 * of its category, using plain accessors over package-private fields.
 */
package app.brabelio.editor.model;

public class BackgroundImage {
    String category_name;
    int id;
    String image_url;
    String thumb_url;

    /**
     * Arguments run id, thumb_url, image_url, category_name. The Strings are not checked, so
     * swapping the thumbnail and full-size URLs still compiles.
     */
    public BackgroundImage(int id, String thumb_url, String image_url, String category_name) {
        this.id = id;
        this.thumb_url = thumb_url;
        this.image_url = image_url;
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public int getId() {
        return this.id;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public String getThumb_url() {
        return this.thumb_url;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
