// Small replacement for Fast Android Networking (com.amitshekhar.android:android-networking), which
// is not served here. Only the members this app calls, under their real names; it really downloads,
// through OkHttp.
package com.androidnetworking.error;

/** Handed to DownloadListener.onError when a download fails; its cause tells why. */
public class ANError extends Exception {
    /**
     * Only the cause is kept, unlike the library's ANError, which also carries an error code,
     * error body and error detail.
     */
    public ANError(Throwable throwable) {
        super(throwable);
    }
}
