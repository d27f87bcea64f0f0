// Small replacement for PRDownloader (com.mindorks.android:prdownloader), which is not served here.
// Only the members this app calls, under their real names; it really downloads, through the
// AndroidNetworking replacement beside it (OkHttp).
package com.downloader.request;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.downloader.Error;
import com.downloader.OnDownloadListener;

/**
 * Downloads the URL into dirPath/fileName and calls the listener on the main looper.
 */
public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Returns nothing, whereas the library's start returns the download id, and every failure
     * reaches the listener as an empty Error that says nothing of its cause.
     */
    public void start(final OnDownloadListener listener) {
        new ANRequest.DownloadBuilder(url, dirPath, fileName).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                listener.onDownloadComplete();
            }

            @Override
            public void onError(ANError anError) {
                listener.onError(new Error());
            }
        });
    }
}
