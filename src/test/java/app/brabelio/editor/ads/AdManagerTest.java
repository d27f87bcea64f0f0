/*
 * Checks how AdManager's three interstitial slots, the banner and native slots, and AppOpenManager
 * react to ad settings, no fill and failure. The interstitial tests load each slot, then show it
 * and count DismissCallback calls. Whether a slot was left empty by no fill or holds an ad that
 * fails to show, every show must call back exactly once so the calling flow can go on. The banner
 * test switches AppConfig flags before building HomeActivty and ExitActivity, then inspects their
 * placeholders and containers. AdManager is a singleton and AppConfig is static, so state is reset
 * after every test.
 */
package app.brabelio.editor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.brabelio.editor.R;
import app.brabelio.editor.StubServer;
import app.brabelio.editor.activity.ExitActivity;
import app.brabelio.editor.activity.HomeActivty;
import app.brabelio.editor.activity.welcomeskip;
import app.brabelio.editor.utils.AppConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

/** Job 17: the ad slots follow the server's ad settings, and an empty slot never holds a flow up. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @After
    public void tearDown() {
        // getInstance returns the same AdManager in every test and these AppConfig fields are
        // static, so without this reset a flag, unit id or loaded ad from one test would carry
        // into the next.
        AppConfig.nativeAdFlag = 0;
        AppConfig.bannerAdFlag = 0;
        AppConfig.firstInterstitialAdUnitId = AppConfig.secondInterstitialAdUnitId = AppConfig.thirdInterstitialAdUnitId = null;
        AdManager ads = AdManager.getInstance();
        ads.firstInterstitialAd = ads.secondInterstitialAd = ads.thirdInterstitialAd = null;
    }

    @Test
    public void noFillLeavesTheSlotEmptyAndItsShowDismissesAtOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = AdManager.getInstance();
        AtomicInteger dismissed = new AtomicInteger();
        // Each dismissal adds one, so the final count is the number of shows that released the
        // flow.
        AdManager.DismissCallback callback = dismissed::incrementAndGet;
        // An ad whose methods do nothing, placed in every slot first, so that the null checks
        // below prove a load with no fill clears the earlier ad instead of keeping it.
        InterstitialAd earlier = new InterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            public void show(Activity activity) {
            }
        };
        ads.firstInterstitialAd = ads.secondInterstitialAd = ads.thirdInterstitialAd = earlier;
        // a slot whose setting is on is (re)loaded, and the stand-in answers no fill
        AppConfig.firstInterstitialAdUnitId = AppConfig.secondInterstitialAdUnitId = AppConfig.thirdInterstitialAdUnitId = "unit";
        // A unit id that is not null is what makes each load method request a new ad for its slot.
        ads.loadFirstInterstitialAd(activity);
        ads.loadSecondInterstitialAd(activity);
        ads.loadThirdInterstitialAd(activity);
        // Load answers are delivered through the main looper; idling it runs them all before the
        // slots are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ads.firstInterstitialAd);
        assertNull(ads.secondInterstitialAd);
        assertNull(ads.thirdInterstitialAd);
        // With all three slots null, each show must call the callback at once instead of waiting
        // for a dismissal that can never come, so three shows give 3.
        ads.showFirstInterstitialAd(activity, callback);
        ads.showSecondInterstitialAd(activity, callback);
        ads.showThirdInterstitialAd(activity, callback);
        assertEquals(3, dismissed.get());
    }

    @Test
    public void bannerAndNativeSlotsFollowTheirSettings() throws Exception {
        // HomeActivty is built in this test, so the StubServer is started first.
        StubServer.start();
        // With both flags at 0 the whole ad row is hidden, no banner view is added and the native
        // slot is hidden, while the native placeholder text stays visible.
        AppConfig.nativeAdFlag = 0;
        AppConfig.bannerAdFlag = 0;
        HomeActivty home = Robolectric.buildActivity(HomeActivty.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.fb_native).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adtext_native).getVisibility());
        // ExitActivity follows the same native flag, so its native slot is hidden as well.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.fb_native).getVisibility());

        // A fresh HomeActivty is built after the change so that the new flag values are the ones
        // in force during its setup.
        AppConfig.nativeAdFlag = 1;
        AppConfig.bannerAdFlag = 1;
        home = Robolectric.buildActivity(HomeActivty.class).setup().get();
        ViewGroup banner = home.findViewById(R.id.banner_container);
        // The AdView is already in the container right after setup, before any load answer has
        // been delivered.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Delivers the banner and native load answers, which are both no fill here.
        shadowOf(Looper.getMainLooper()).idle();
        // no fill: the banner's placeholder stays, the native slot stays empty and its placeholder goes
        assertEquals(View.VISIBLE, home.findViewById(R.id.adtext).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.fb_native)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.adtext_native).getVisibility());
    }

    @Test
    public void networkCheckWorksWithoutAMobileRadio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a wifi-only tablet has no mobile network info at all
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // A connected wifi entry alone gives true, and the disconnected one below gives false, so
        // with no mobile entry the result follows wifi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AdManager.getInstance().isNetworkConnected(activity));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AdManager.getInstance().isNetworkConnected(activity));
    }

    /** Every interstitial load fills, with an ad that fails to show, as an expired one does. */
    @Implements(value = InterstitialAd.class, isInAndroidSdk = false)
    public static class ExpiredInterstitialAd {
        /**
         * This replaces the static InterstitialAd.load, and the answer comes synchronously inside
         * the load call, so the test using it needs no looper idling.
         */
        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
            loadCallback.onAdLoaded(new InterstitialAd() {
                FullScreenContentCallback callback;

                public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                    this.callback = callback;
                }

                // Uses the callback stored by setFullScreenContentCallback, so AdManager must set
                // that callback before calling show or this line throws NullPointerException.
                public void show(Activity activity) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has expired.", "com.google.android.gms.ads"));
                }
            });
        }
    }

    /**
     * The Config has Robolectric instrument the ads interstitial package so that
     * ExpiredInterstitialAd takes over InterstitialAd.load for this test only.
     */
    @Test
    @Config(instrumentedPackages = "com.google.android.gms.ads.interstitial", shadows = ExpiredInterstitialAd.class)
    public void anInterstitialThatFailsToShowStillLetsTheFlowGoOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = AdManager.getInstance();
        AtomicInteger dismissed = new AtomicInteger();
        AdManager.DismissCallback callback = dismissed::incrementAndGet;
        ads.loadFirstInterstitialAd(activity);
        ads.loadSecondInterstitialAd(activity);
        ads.loadThirdInterstitialAd(activity);
        // Each show fails at once, and the failure must still release the flow, so the count goes
        // to 1, 2 and then 3, one per show.
        ads.showFirstInterstitialAd(activity, callback);
        assertEquals(1, dismissed.get());
        ads.showSecondInterstitialAd(activity, callback);
        assertEquals(2, dismissed.get());
        ads.showThirdInterstitialAd(activity, callback);
        assertEquals(3, dismissed.get());
    }

    @Test
    public void appOpenAdShowsOnTheStartedActivityBelowApi29() {
        // The splash activity is created but not set up; it is only handed to the AppOpenManager
        // constructor.
        welcomeskip splash = Robolectric.buildActivity(welcomeskip.class).get();
        AppOpenManager manager;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to P (API 28) only while the constructor runs and is restored in finally,
        // so nothing after it sees the faked level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            manager = new AppOpenManager(splash);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Activity[] shownOn = {null};
        // Filling the private appOpenAd and loadTime fields with an ad and the current time makes
        // the manager hold a cached ad without any network load.
        ReflectionHelpers.setField(manager, "appOpenAd", new AppOpenAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            public void show(Activity activity) {
                shownOn[0] = activity;
            }
        });
        ReflectionHelpers.setField(manager, "loadTime", System.currentTimeMillis());
        // This activity is set up after the manager exists, so it is the started activity that
        // onStart must show the ad on, not the splash.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // the app comes back to the foreground with the ad cached
        manager.onStart();
        assertSame(home, shownOn[0]);
    }
}
