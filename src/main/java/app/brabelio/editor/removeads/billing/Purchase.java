/*
 * Pairs an sku with its payload, both fixed by the constructor; the fields have no setters but are
 * package-private.
 */
package app.brabelio.editor.removeads.billing;

/**
 * An item the store says the user owns, with the developer payload sent when it was bought.
 */
public class Purchase {
    String sku;
    String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return this.sku;
    }

    public String getDeveloperPayload() {
        return this.developerPayload;
    }
}
