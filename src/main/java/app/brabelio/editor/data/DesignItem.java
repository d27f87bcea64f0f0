/*
 * Immutable pairing of a designs-table row id with its stored path, built by DatabaseHelper.query;
 * neither value is checked.
 */
package app.brabelio.editor.data;

/**
 * One row of the designs table: its id and the path of its picture ("thumb") or of its serialized
 * SavedDesign ("raw").
 */
public class DesignItem {
    private int posId;
    private String path;

    public DesignItem(int posId, String path) {
        this.posId = posId;
        this.path = path;
    }

    public int getPosId() {
        return this.posId;
    }

    public String getPath() {
        return this.path;
    }
}
