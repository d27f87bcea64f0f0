// Small replacement for PRDownloader (com.mindorks.android:prdownloader), which is not served here.
// Only the members this app calls, under their real names; it really downloads, through OkHttp.
package com.downloader;

import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
