// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here. Only the
// members this app calls, under their real names; every ad load ends in "no fill".
package com.google.android.gms.ads;

public class AdError {
    /**
     * The code, message and domain are dropped, unlike the SDK's AdError, which keeps them for
     * getCode, getMessage and getDomain.
     */
    public AdError(int code, String message, String domain) {
    }
}
