// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here. Only the
// members this app calls, under their real names; every ad load ends in "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty frame: loadAd never shows an ad; its listener hears "no fill". */
public class AdView extends FrameLayout {
    AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The size and unit id are ignored and never checked, whereas the SDK throws if they are unset
     * when loadAd is called.
     */
    public void loadAd(AdRequest adRequest) {
        NoFill.post(this);
    }
}
