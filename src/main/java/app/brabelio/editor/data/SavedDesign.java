/*
 * Serializable record that DesignGridAdapter reads back with ObjectInputStream to find a design's
 * preview picture.
 */
package app.brabelio.editor.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What rebuilds a design in the editor: its background image and its image layers. Place and size
 * of a layer are fractions of the canvas width and height. imagePath is the design's preview
 * picture.
 */
public class SavedDesign implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier files readable across compatible field changes;
     * changing it makes those files fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String imagePath;
    public String backgroundPath;
    /**
     * Starts as an empty list, so a newly built design with no layers still serializes a non-null
     * list.
     */
    public ArrayList<Layer> layers = new ArrayList<>();

    public static class Layer implements Serializable {
        private static final long serialVersionUID = 1L;

        public String imagePath;
        /**
         * As fractions, x 0.5 and y 0.25 on a 1080x1920 canvas correspond to 540 pixels across and
         * 480 down.
         */
        public float x;
        public float y;
        public float width;
        public float height;

        public Layer(String imagePath, float x, float y, float width, float height) {
            this.imagePath = imagePath;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
