/*
 * Wraps the store calls behind a setup-then-use protocol. startSetup posts a check to the main
 * looper and marks the helper ready only if the store answers OK. Until then, or after dispose,
 * queryInventoryAsync and launchPurchaseFlow throw BillingException. The inventory result reaches
 * its listener on a later main-loop pass, while the purchase result is delivered before
 * launchPurchaseFlow returns. After dispose, posted work that has not yet run returns early
 * without calling its listener.
 */
package app.brabelio.editor.removeads.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.StoreStandIn;

import java.util.Map;

/**
 * Talks to the app store's billing service: setup, the owned items and the purchase flow. Results
 * come back to the listeners on the main thread.
 */
public class BillingHelper {
    boolean debugLog = false;
    /**
     * Set only inside startSetup's posted task, so calling queryInventoryAsync straight after
     * startSetup, before the main looper runs that task, still throws.
     */
    boolean setupDone = false;
    /**
     * Nothing in this class clears this flag, so a disposed helper stays unusable and a new one is
     * needed.
     */
    boolean disposed = false;
    /**
     * Posting through this handler means startSetup returns before its listener hears anything,
     * even when called on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface InventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase info);
    }

    /**
     * publicKey is the app's licence key for the store's signed purchase data; the store this
     * helper talks to returns no signatures, so nothing is verified with it here.
     */
    public BillingHelper(Context context, String publicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        this.debugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                int response = StoreStandIn.isBillingSupported();
                // Any code other than RESULT_OK leaves setupDone false, and the listener still
                // gets that code so it can report the failure.
                setupDone = response == StoreStandIn.RESULT_OK;
                listener.onIabSetupFinished(new BillingResult(response));
            }
        });
    }

    public void queryInventoryAsync(final InventoryFinishedListener listener) throws BillingException {
        checkSetupDone("queryInventory");
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                Inventory inventory = new Inventory();
                // Each entry is one owned item: the key becomes the sku and the value the
                // developer payload; an empty map gives an empty inventory.
                for (Map.Entry<String, String> item : StoreStandIn.getPurchases().entrySet()) {
                    inventory.addPurchase(new Purchase(item.getKey(), item.getValue()));
                }
                logDebug("Inventory query finished.");
                // The result is always OK here; an item not owned shows as getPurchase returning
                // null, not as a failed query.
                listener.onQueryInventoryFinished(new BillingResult(StoreStandIn.RESULT_OK), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) throws BillingException {
        checkSetupDone("launchPurchaseFlow");
        logDebug("Constructing buy intent for " + sku);
        // The store answers the buy request with its response code and no purchase data.
        listener.onIabPurchaseFinished(new BillingResult(StoreStandIn.buy(sku, payload)), null);
    }

    /**
     * The purchase flow starts no store screen, so no activity result is this helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        logDebug("Disposing.");
        this.disposed = true;
        this.setupDone = false;
    }

    /**
     * Throws when dispose has run or setup has not succeeded; the operation name only goes into
     * the message.
     */
    void checkSetupDone(String operation) throws BillingException {
        if (this.disposed || !this.setupDone) {
            throw new BillingException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    void logDebug(String msg) {
        if (this.debugLog) {
            Log.d("BillingHelper", msg);
        }
    }
}
