// Small replacement for PRDownloader (com.mindorks.android:prdownloader), which is not served here.
// Only the members this app calls, under their real names; it really downloads, through OkHttp.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
