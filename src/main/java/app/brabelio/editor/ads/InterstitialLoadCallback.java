package app.brabelio.editor.ads;

import android.content.Context;

import com.google.android.gms.ads.m_2;
import com.google.android.gms.ads.z.b;

/**
 * Load callback for the second slot. Failure empties the slot. Success stores the ad and attaches
 * InterstitialDismissCallback, which holds this callback for the manager and context.
 */
class InterstitialLoadCallback extends b {
    final AdManager adManager;
    final Context context;

    InterstitialLoadCallback(AdManager adManager, Context context) {
        super();
        this.adManager = adManager;
        this.context = context;
    }


    public void a(m_2 adError) {
        adManager.secondInterstitialAd = null;
    }

    @Override
    public void b(com.google.android.gms.ads.z.a interstitialAd) {
        adManager.secondInterstitialAd = interstitialAd;
        interstitialAd.b(new InterstitialDismissCallback(this));

    }
}
