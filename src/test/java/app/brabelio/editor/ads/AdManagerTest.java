package app.brabelio.editor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.brabelio.editor.R;
import app.brabelio.editor.StubServer;
import app.brabelio.editor.activity.ExitActivity;
import app.brabelio.editor.activity.HomeActivty;
import app.brabelio.editor.utils.AppConfig;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Job 17: the ad slots follow the server's ad settings, and an empty slot never holds a flow up. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @After
    public void tearDown() {
        AppConfig.nativeAdFlag = 0;
        AppConfig.bannerAdFlag = 0;
        AppConfig.firstInterstitialAdUnitId = AppConfig.secondInterstitialAdUnitId = AppConfig.thirdInterstitialAdUnitId = null;
    }

    @Test
    public void noFillLeavesTheSlotEmptyAndItsShowDismissesAtOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = AdManager.getInstance();
        AtomicInteger dismissed = new AtomicInteger();
        AdManager.DismissCallback callback = dismissed::incrementAndGet;
        InterstitialAd earlier = new InterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            public void show(Activity activity) {
            }
        };
        ads.firstInterstitialAd = ads.secondInterstitialAd = ads.thirdInterstitialAd = earlier;
        // a slot whose setting is on is (re)loaded, and the stand-in answers no fill
        AppConfig.firstInterstitialAdUnitId = AppConfig.secondInterstitialAdUnitId = AppConfig.thirdInterstitialAdUnitId = "unit";
        ads.loadFirstInterstitialAd(activity);
        ads.loadSecondInterstitialAd(activity);
        ads.loadThirdInterstitialAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ads.firstInterstitialAd);
        assertNull(ads.secondInterstitialAd);
        assertNull(ads.thirdInterstitialAd);
        ads.showFirstInterstitialAd(activity, callback);
        ads.showSecondInterstitialAd(activity, callback);
        ads.showThirdInterstitialAd(activity, callback);
        assertEquals(3, dismissed.get());
    }

    @Test
    public void bannerAndNativeSlotsFollowTheirSettings() throws Exception {
        StubServer.start();
        AppConfig.nativeAdFlag = 0;
        AppConfig.bannerAdFlag = 0;
        HomeActivty home = Robolectric.buildActivity(HomeActivty.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.fb_native).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adtext_native).getVisibility());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.fb_native).getVisibility());

        AppConfig.nativeAdFlag = 1;
        AppConfig.bannerAdFlag = 1;
        home = Robolectric.buildActivity(HomeActivty.class).setup().get();
        ViewGroup banner = home.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        shadowOf(Looper.getMainLooper()).idle();
        // no fill: the banner's placeholder stays, the native slot stays empty and its placeholder goes
        assertEquals(View.VISIBLE, home.findViewById(R.id.adtext).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.fb_native)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.adtext_native).getVisibility());
    }
}
