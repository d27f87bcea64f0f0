/*
 * Pairs a poster id with its thumbnail string. With no constructor of its own, a new instance
 * starts at id 0 with a null thumbnail.
 */
package app.brabelio.editor.model;

public class PosterThumbFull {
    int post_id;
    String post_thumb;

    public int getPost_id() {
        return this.post_id;
    }

    public String getPost_thumb() {
        return this.post_thumb;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setPost_thumb(String post_thumb) {
        this.post_thumb = post_thumb;
    }
}
