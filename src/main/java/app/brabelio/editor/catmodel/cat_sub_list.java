/*
 * Read-only holder for one template entry; no setter or constructor assigns the fields, so only
 * deserialization fills them.
 */
package app.brabelio.editor.catmodel;

/**
 * One template of a category: post_id names the template's poster JSON, thumb_url its preview
 * image. Both are read as Strings.
 */
public class cat_sub_list {
    private String post_id;

    private String thumb_url;

    public String getPost_id() {
        return post_id;
    }

    public String getThumb_url() {
        return thumb_url;
    }
}
