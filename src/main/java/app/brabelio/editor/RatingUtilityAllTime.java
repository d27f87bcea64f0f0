/*
 * Activity that offers a one-time remove-ads purchase and records it in shared preferences.
 * onCreate builds the BillingHelper and starts setup, and SetupListener then queries the
 * inventory. InventoryListener marks the user as purchased when an owned item carries the expected
 * payload. Tapping the price layout checks for a network and then starts the purchase flow, whose
 * result reaches PurchaseListener through onActivityResult. Every listener does nothing once
 * onDestroy has nulled billingHelper.
 */
package app.brabelio.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.brabelio.editor.removeads.billing.BillingHelper;
import app.brabelio.editor.removeads.billing.BillingHelper.BillingException;
import app.brabelio.editor.removeads.billing.BillingHelper.InventoryFinishedListener;
import app.brabelio.editor.removeads.billing.BillingHelper.OnIabPurchaseFinishedListener;
import app.brabelio.editor.removeads.billing.BillingHelper.OnIabSetupFinishedListener;
import app.brabelio.editor.removeads.billing.BillingResult;
import app.brabelio.editor.removeads.billing.Inventory;
import app.brabelio.editor.removeads.billing.Purchase;

public class RatingUtilityAllTime extends Activity {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Both listeners set this, but within this class it is only read to build the inventory log
     * message.
     */
    Boolean adsRemoved = Boolean.FALSE;
    BillingHelper billingHelper;
    ImageView backView;

    InventoryFinishedListener inventoryListener = new InventoryListener();
    OnIabPurchaseFinishedListener purchaseListener = new PurchaseListener();
    RelativeLayout priceLayout;

    /**
     * Sent with every purchase launch and compared by acceptPurchase, so purchases carrying any
     * other payload are ignored.
     */
    String payload = "ANY_PAYLOAD_STRING";

    String publicKey = "YOUR_LICENSE_PUBLIC_KEY";

    // A purchase is accepted only if it carries the payload sent when the purchase was launched.
    boolean acceptPurchase(Purchase purchase) {
        if (purchase == null) {
            return false;
        }
        // Calling equals on payload, which is never null here, means a null developer payload is
        // rejected instead of throwing.
        return payload.equals(purchase.getDeveloperPayload());
    }

    private void launchPurchase() {
        // The Thread serves only as a Runnable: runOnUiThread calls its run method on the main
        // thread, and no new thread is started.
        runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If this throws a BillingException, it is printed and the click has no
                    // further effect.
                    billingHelper.launchPurchaseFlow(RatingUtilityAllTime.this, "app.posta.removeads", 10111, purchaseListener, payload);
                } catch (BillingException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After onDestroy the helper is null, so any late result is dropped without reaching
        // super.
        if (billingHelper == null) {
            return;
        }
        // Results the helper recognizes are consumed here, and only the rest fall through to the
        // default handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subscribe_two);
        // Mode 0 is Context.MODE_PRIVATE, and both listeners write to this same file.
        preferences = getSharedPreferences("postamaker", 0);
        billingHelper = new BillingHelper(this, publicKey);
        billingHelper.enableDebugLogging(false);
        Log.d("RatingUtilityAllTime", "Starting setup.");
        // Setup completes asynchronously, so the inventory query waits for SetupListener rather
        // than this call.
        billingHelper.startSetup(new SetupListener());

        priceLayout = findViewById(R.id.price_view_of_year_layout);
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the dialog is shown and the return stops the click before any
                // purchase is launched.
                boolean internet = isNetworkAvailable();
                if (!internet) {
                    final Dialog dialog = new Dialog(RatingUtilityAllTime.this, R.style.ios_dialog_style);
                    dialog.setContentView(R.layout.alertwindow);
                    ((TextView) dialog.findViewById(R.id.txtTitle)).setText("Internet Connection Required !!");
                    ((TextView) dialog.findViewById(R.id.msg)).setText("Please check your internet connection");
                    ((Button) dialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }
                launchPurchase();
            }
        });
        backView = findViewById(R.id.subscribe_back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (billingHelper != null) {
            billingHelper.dispose();
            // Nulling the field makes each listener's null check turn later callbacks into no-ops.
            billingHelper = null;
        }
        super.onDestroy();
    }

    private boolean isNetworkAvailable() {
        // Returns true whenever the system reports an active network. The string "connectivity" is
        // the value of Context.CONNECTIVITY_SERVICE.
        return ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo() != null;
    }

    class InventoryListener implements InventoryFinishedListener {
        InventoryListener() {
        }

        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // A failed query leaves both adsRemoved and the stored status untouched.
            if (billingHelper != null && !result.isFailure()) {
                Purchase noadPurchase = inventory.getPurchase("app.posta.removeads");
                boolean removed = false;

                if (noadPurchase != null) {
                    if (acceptPurchase(noadPurchase)) {
                        removed = true;
                    }
                }
                // adsRemoved is overwritten on every query, but the preference is only ever set to
                // purchased and never cleared, so an earlier purchase stays recorded even if this
                // query finds none.
                adsRemoved = removed;
                if (removed) {
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putString("status", "purchased");
                    preferencesEditor.apply();
                }
                StringBuilder message = new StringBuilder();
                message.append("User has ");
                message.append(adsRemoved ? "REMOVED ADS" : "NOT REMOVED ADS");
                Log.d("RatingUtilityAllTime", message.toString());
                Log.d("RatingUtilityAllTime", "Initial inventory query finished; enabling main UI.");
            }
        }
    }

    class PurchaseListener implements OnIabPurchaseFinishedListener {
        PurchaseListener() {
        }

        @Override
        public void onIabPurchaseFinished(BillingResult result, Purchase info) {
            // All four checks must pass, so a payload mismatch or a different SKU leaves the state
            // unchanged. acceptPurchase runs before getSku, which rejects a null info before it
            // could be dereferenced.
            if (billingHelper != null && !result.isFailure() && acceptPurchase(info) && info.getSku().equals("app.posta.removeads")) {
                adsRemoved = Boolean.valueOf(true);
                preferencesEditor = preferences.edit();
                preferencesEditor.putString("status", "purchased");
                preferencesEditor.apply();
            }
        }
    }

    class SetupListener implements OnIabSetupFinishedListener {
        SetupListener() {
        }

        @Override
        public void onIabSetupFinished(BillingResult result) {
            // Inventory is queried only after a successful setup and while the activity still
            // holds its helper.
            if (result.isSuccess() && billingHelper != null) {
                try {
                    billingHelper.queryInventoryAsync(inventoryListener);
                } catch (BillingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
