// Small replacement for PRDownloader (com.mindorks.android:prdownloader), which is not served here.
// Only the members this app calls, under their real names; it really downloads, through OkHttp.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the URL on a background thread into dirPath/fileName (through a ".temp" file that is
 * renamed when complete) and calls the listener on the main looper.
 */
public class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public void start(final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(dirPath);
                File temp = new File(dir, fileName + ".temp");
                boolean complete = false;
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful()) {
                        dir.mkdirs();
                        try (BufferedSink sink = Okio.buffer(Okio.sink(temp))) {
                            sink.writeAll(response.body().source());
                        }
                        complete = temp.renameTo(new File(dir, fileName));
                    }
                } catch (Exception e) {
                    // Reported to the listener below.
                }
                if (!complete) {
                    temp.delete();
                }
                final boolean done = complete;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(new Error());
                        }
                    }
                });
            }
        }).start();
    }
}
