// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here. Only the
// members this app calls, under their real names; every ad load ends in "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }

    /**
     * Ignores the width and returns an AdSize with no dimensions, unlike the SDK, which sizes the
     * banner for that width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
