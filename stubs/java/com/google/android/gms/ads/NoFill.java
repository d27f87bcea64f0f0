// Part of the stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served
// here; not an SDK class. It gives every load of the stand-in its answer: "no fill" (code 3),
// delivered later on the main looper, as the SDK delivers a failed load.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    public static void post(final AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(error());
            }
        });
    }

    /** The listener is read when the answer arrives, so one set after the load call gets it too. */
    static void post(final AdView adView) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adView.adListener != null) {
                    adView.adListener.onAdFailedToLoad(error());
                }
            }
        });
    }

    static void post(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(error());
                }
            }
        });
    }
}
