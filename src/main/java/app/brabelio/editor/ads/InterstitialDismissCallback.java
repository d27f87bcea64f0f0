/*
 * Full-screen callback for AdManager's second interstitial slot, which reaches the manager through
 * the InterstitialLoadCallback that created it. It empties the slot when the ad appears. On a
 * dismissal or a failed show it runs the shared dismiss listener and then clears it.
 */
package app.brabelio.editor.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialDismissCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialDismissCallback(InterstitialLoadCallback loadCallback) {
        super();
        this.loadCallback = loadCallback;
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Not shown, so no dismiss follows: the listener fires here instead.
        if (loadCallback.adManager.dismissListener != null) {
            loadCallback.adManager.dismissListener.onDismissed();
            loadCallback.adManager.dismissListener = null;
        }
    }


    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        if (loadCallback.adManager.dismissListener != null) {
            loadCallback.adManager.dismissListener.onDismissed();
            loadCallback.adManager.dismissListener = null;
        }
        // Only a dismissal reloads the slot, using the stored context; a failed show leaves it
        // empty.
        loadCallback.adManager.loadSecondInterstitialAd(loadCallback.context);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.adManager.secondInterstitialAd = null;
    }
}
