// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here. Only the
// members this app calls, under their real names; every ad load ends in "no fill".
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
