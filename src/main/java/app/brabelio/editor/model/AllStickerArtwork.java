/*
 * Holds the sticker and artwork catalogue as Gson maps it. The "Artwork", "Background", "Fonts"
 * and "Sticker" keys bind to the four fields, and the nested Artwork and Sticker objects carry the
 * per-category string lists. Gson calls the no-argument constructor first, so a key missing from
 * the JSON leaves an empty list or an empty nested object rather than null.
 */
package app.brabelio.editor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllStickerArtwork {
    @Expose
    @SerializedName("Artwork")
    private Artwork artwork;
    @Expose
    @SerializedName("Background")
    private List<String> background;
    @Expose
    @SerializedName("Fonts")
    private List<String> fonts;
    @Expose
    @SerializedName("Sticker")
    private Sticker sticker;

    public AllStickerArtwork() {
        this.artwork = new Artwork();
        this.background = new ArrayList();
        this.fonts = new ArrayList();
        this.sticker = new Sticker();
    }

    public Artwork getArtwork() {
        return this.artwork;
    }

    /**
     * Each getter returns the stored object itself, not a copy, so edits made through it change
     * this catalogue.
     */
    public List<String> getBackground() {
        return this.background;
    }

    public List<String> getFonts() {
        return this.fonts;
    }

    public Sticker getSticker() {
        return this.sticker;
    }

    public void setArtwork(Artwork artwork) {
        this.artwork = artwork;
    }

    public void setBackground(List<String> list) {
        this.background = list;
    }

    public void setFonts(List<String> list) {
        this.fonts = list;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }
}
