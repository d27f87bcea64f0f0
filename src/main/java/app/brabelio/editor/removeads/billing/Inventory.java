/*
 * Keys purchases by sku in a map, so adding a second purchase with the same sku replaces the
 * first; unknown skus give null.
 */
package app.brabelio.editor.removeads.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the store says the user owns, by sku.
 */
public class Inventory {
    Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return this.purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        this.purchases.put(purchase.getSku(), purchase);
    }
}
