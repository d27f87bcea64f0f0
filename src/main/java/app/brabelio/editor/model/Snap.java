/*
 * Bundles a gravity int and a text label with a list of BackgroundImage entries. The list is kept
 * by reference, so the caller's later edits show through getBackgroundImages.
 */
package app.brabelio.editor.model;

import java.util.ArrayList;

public class Snap {
    private ArrayList<BackgroundImage> backgroundImages;
    private int mGravity;
    private String mText;

    public Snap(int gravity, String text, ArrayList<BackgroundImage> backgroundImages) {
        this.mGravity = gravity;
        this.mText = text;
        this.backgroundImages = backgroundImages;
    }

    public ArrayList<BackgroundImage> getBackgroundImages() {
        return this.backgroundImages;
    }

    public int getGravity() {
        return this.mGravity;
    }

    public String getText() {
        return this.mText;
    }
}
