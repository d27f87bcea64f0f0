/*
 * Drives RatingUtilityAllTime under Robolectric against StoreStandIn and the local file server,
 * judging the outcome by the "status" entry in the "postamaker" preferences and the screen's
 * adsRemoved flag. Each test opens a fresh screen through open(), which runs the main looper until
 * the work setup posted has finished. Store grants are cleared before and after every test, so an
 * item owned in one test cannot mark another test's screen as purchased.
 */
package app.brabelio.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import app.brabelio.editor.activity.HomeActivty;
import app.brabelio.editor.removeads.billing.BillingHelper;
import app.brabelio.editor.removeads.billing.BillingResult;
import app.brabelio.editor.removeads.billing.Purchase;

import com.android.vending.billing.StoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The remove-ads screen (RatingUtilityAllTime) with the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Before
    public void serve() throws Exception {
        // start returns early once a server is up, so calling it before every test costs little.
        StubServer.start();
        StoreStandIn.resetForTest();
    }

    @After
    public void reset() {
        StoreStandIn.resetForTest();
    }

    private static RatingUtilityAllTime open() {
        RatingUtilityAllTime screen = Robolectric.buildActivity(RatingUtilityAllTime.class).setup().get();
        // Work that setup posted to the main looper runs here, so callers see the screen as it
        // stands after those callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String status(Context context) {
        // A missing entry reads as "free", so a screen that never wrote a status counts as not
        // purchased.
        return context.getSharedPreferences("postamaker", 0).getString("status", "free");
    }

    @Test
    public void homeTileOpensSheetAndUnpaidPurchaseLeavesFree() {
        HomeActivty home = Robolectric.buildActivity(HomeActivty.class).setup().get();
        home.findViewById(R.id.removeads).performClick();
        // Robolectric only records the intent the tile starts and creates no activity, so the test
        // builds the screen itself on the next line.
        assertEquals(RatingUtilityAllTime.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RatingUtilityAllTime screen = open();
        // The app's own listener is kept and wrapped, so the test sees the result while the app
        // still handles it as usual.
        final BillingHelper.OnIabPurchaseFinishedListener app = screen.purchaseListener;
        // Slot 0 receives the BillingResult and slot 1 the Purchase.
        final Object[] answer = new Object[2];
        screen.purchaseListener = new BillingHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(BillingResult result, Purchase info) {
                answer[0] = result;
                answer[1] = info;
                app.onIabPurchaseFinished(result, info);
            }
        };
        screen.findViewById(R.id.price_view_of_year_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing granted, the flow ends as a failure with no Purchase, and the app's
        // listener must then leave the status at "free".
        assertTrue("purchase flow ran", answer[0] != null && ((BillingResult) answer[0]).isFailure());
        assertNull(answer[1]);
        assertEquals("free", status(screen));
        assertFalse(screen.adsRemoved);

        screen.findViewById(R.id.subscribe_back_view).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void setupMarksPurchasedOnlyForOwnedItemWithMatchingPayload() {
        // Owning a different product, even with the matching payload, must not mark the screen as
        // purchased.
        StoreStandIn.grantForTest("app.posta.other", "ANY_PAYLOAD_STRING");
        assertEquals("free", status(open()));

        // Grants build up within this test; here the right product carries the wrong payload, so
        // it must still read "free".
        StoreStandIn.grantForTest("app.posta.removeads", "some other payload");
        RatingUtilityAllTime screen = open();
        assertEquals("free", status(screen));
        assertFalse(screen.adsRemoved);

        // Only the right product with the matching payload makes a freshly opened screen write
        // "purchased" and set adsRemoved.
        StoreStandIn.grantForTest("app.posta.removeads", "ANY_PAYLOAD_STRING");
        screen = open();
        assertEquals("purchased", status(screen));
        assertTrue(screen.adsRemoved);
    }

    @Test
    public void offlinePriceButtonShowsAlertAndStartsNoPurchase() {
        RatingUtilityAllTime screen = open();
        // The network is removed after the screen is open, so only the check made at click time
        // sees the device as offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.price_view_of_year_layout).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Internet Connection Required !!", ((TextView) alert.findViewById(R.id.txtTitle)).getText().toString());
        // The "yes" button dismisses the alert, and the status remaining "free" shows that no
        // purchase went through.
        alert.findViewById(R.id.yes).performClick();
        assertFalse(alert.isShowing());
        assertEquals("free", status(screen));
    }
}
