// Small replacement for Fast Android Networking (com.amitshekhar.android:android-networking), which
// is not served here. Only the members this app calls, under their real names; it really downloads,
// through OkHttp.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
