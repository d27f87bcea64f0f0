/*
 * Maps a template's JSON onto fields that have getters but no setters. getLayers returns the
 * stored list itself, so a caller's changes to it change this object.
 */
package app.brabelio.editor.model;

import java.util.ArrayList;

/**
 * A template as its JSON describes it: the URL of its background image and its image layers. Place
 * and size of a layer are fractions of the poster's width and height, for example
 * {"background":"http://host/bg.png","layers":[{"image":"http://host/a.png","x":0.1,"y":0.2,"width":0.5,"height":0.3}]}.
 */
public class PosterInfo {
    String background;
    ArrayList<Layer> layers;

    public String getBackground() {
        return this.background;
    }

    public ArrayList<Layer> getLayers() {
        return this.layers;
    }

    public static class Layer {
        String image;
        /**
         * By the fraction rule, the example layer on a 1000 by 800 poster starts at 100, 160 and
         * spans 500 by 240.
         */
        float x;
        float y;
        float width;
        float height;

        public String getImage() {
            return this.image;
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }

        public float getWidth() {
            return this.width;
        }

        public float getHeight() {
            return this.height;
        }
    }
}
