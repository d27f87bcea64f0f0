/*
 * Stand-in for the app store's in-app billing service (the store app's billing connection), which
 * is not served on these machines. It answers as a store would for a user who has paid nothing:
 * billing is supported, no item is owned, and a purchase flow ends without a purchase (the user
 * cancelled). Only a test's own call to grantForTest may give it an owned item.
 */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public final class StoreStandIn {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private static final Map<String, String> ownedItems = new HashMap<>();

    private StoreStandIn() {
    }

    public static int isBillingSupported() {
        return RESULT_OK;
    }

    /** The owned items, as sku to developer payload. */
    public static synchronized Map<String, String> getPurchases() {
        return new HashMap<>(ownedItems);
    }

    /** A purchase flow: it ends without a purchase. */
    public static int buy(String sku, String developerPayload) {
        return RESULT_USER_CANCELED;
    }

    /** For tests only: the store now owns sku, bought with developerPayload. */
    public static synchronized void grantForTest(String sku, String developerPayload) {
        ownedItems.put(sku, developerPayload);
    }

    /** For tests only: the store owns nothing again. */
    public static synchronized void resetForTest() {
        ownedItems.clear();
    }
}
