// Small replacement for Fast Android Networking (com.amitshekhar.android:android-networking), which
// is not served here. Only the members this app calls, under their real names; it really downloads,
// through OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
