/*
 * Load callback for AdManager's second slot. It stores the loaded ad in
 * adManager.secondInterstitialAd, or null when the load fails. On success it attaches an
 * InterstitialDismissCallback built from itself, which later uses adManager and context to reload.
 */
package app.brabelio.editor.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;

    InterstitialLoadCallback(AdManager adManager, Context context) {
        super();
        this.adManager = adManager;
        this.context = context;
    }


    public void onAdFailedToLoad(LoadAdError adError) {
        adManager.secondInterstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        adManager.secondInterstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new InterstitialDismissCallback(this));

    }
}
