package app.brabelio.editor.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.i_2;
import androidx.lifecycle.r;
import androidx.lifecycle.s;

import app.brabelio.editor.activity.welcomeskip;
import app.brabelio.editor.utils.AppConfig;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l_2;
import com.google.android.gms.ads.m_2;

import java.util.Date;

/**
 * Keeps at most one cached app-open ad and tries to show it whenever onStart runs. onStart is
 * annotated for ON_START and registered on the lifecycle returned by s.i().
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, i_2 {

    /**
     * Static, so every instance shares it. It is set in d() and cleared in a(), and while it is
     * set no second show starts.
     */
    private static boolean isShowingAd = false;

    private final welcomeskip application;
    private com.google.android.gms.ads.w.a appOpenAd = null;
    private com.google.android.gms.ads.w.a.a_2 loadCallback;
    private Activity currentActivity;
    private long loadTime = 0;

    public AppOpenManager(welcomeskip application) {
        this.application = application;

        // Activity tracking is registered only on API 29 (Q) and above. Below that, this class
        // never sets currentActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            application.registerActivityLifecycleCallbacks(this);
        }

        s.i().getLifecycle().a(this);
    }

    @r(androidx.lifecycle.f_2.b.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    public void loadAd() {

        // A fresh cached ad ends the call, so a load result is not replaced while it is still
        // usable.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new com.google.android.gms.ads.w.a.a_2() {
            @Override
            public void b(com.google.android.gms.ads.w.a ad) {
                appOpenAd = ad;
                // Read by the freshness check in isAdAvailable.
                loadTime = (new Date()).getTime();
            }

            @Override
            public void a(m_2 loadAdError) {

            }
        };
        com.google.android.gms.ads.f_2 request = createAdRequest();
        // 1: portrait orientation
        com.google.android.gms.ads.w.a.a(this.application, AppConfig.appOpenAdUnitId, request, 1, this.loadCallback);
    }

    private f_2 createAdRequest() {
        return new f_2.a().c();
    }

    public boolean isAdAvailable() {
        // A cached ad counts only for 4 hours after loading: 4 × 3,600,000 = 14,400,000 ms.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }


    /**
     * Shows an app open ad.
     */
    public void showAdIfAvailable() {
        // Either way a load follows: a() reloads after clearing the ad, and the else branch
        // reloads at once.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            l_2 fullScreenContentCallback =
                    new l_2() {
                        @Override
                        public void a() {
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void d() {

                            isShowingAd = true;
                        }

                        @Override
                        public void b(com.google.android.gms.ads.a adError) {

                        }
                    };
            // The callback is attached before c(currentActivity), so its state changes cover this
            // show.
            appOpenAd.b(fullScreenContentCallback);
            appOpenAd.c(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not currentActivity.
        currentActivity = null;
    }
}
