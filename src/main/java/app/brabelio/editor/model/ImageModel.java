/*
 * Holds one mutable path string, which stays null until setPath is first called.
 */
package app.brabelio.editor.model;

/**
 * One device image in the gallery grid, by its file path.
 */
public class ImageModel {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
