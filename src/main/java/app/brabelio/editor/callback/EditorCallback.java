/*
 * Callback through which the element lists hand a tapped item to the editor screen as its
 * position, its list type and its path.
 */
package app.brabelio.editor.callback;

/**
 * Implemented by the editor screen that hosts the artwork, sticker and background fragments.
 * type tells which list the element came from (for example 22 to 32 for artwork categories, 33 to
 * 60 for sticker categories) and value is its file path, or "null" for a bundled resource.
 */
public interface EditorCallback {
    void onElementSelected(int position, int type, String value);
}
