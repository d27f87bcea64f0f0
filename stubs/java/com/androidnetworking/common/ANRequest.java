// Small replacement for Fast Android Networking (com.amitshekhar.android:android-networking), which
// is not served here. Only the members this app calls, under their real names; it really downloads,
// through OkHttp.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the URL on a background thread into dirPath/fileName (through a ".temp" file that is
 * renamed when complete) and calls the listener on the main looper.
 */
public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final String dirPath;
    private final String fileName;

    ANRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Each call starts a new thread that cannot be cancelled and reports no progress, and a failed
     * HTTP status reaches the listener only as the message of the ANError's cause, unlike the
     * library, which sets the error code on ANError.
     */
    public void startDownload(final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(dirPath);
                File temp = new File(dir, fileName + ".temp");
                Exception failure = null;
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    dir.mkdirs();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(temp))) {
                        sink.writeAll(response.body().source());
                    }
                    if (!temp.renameTo(new File(dir, fileName))) {
                        throw new IOException("cannot write " + fileName + " in " + dirPath);
                    }
                } catch (Exception e) {
                    failure = e;
                    temp.delete();
                }
                final Exception error = failure;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(new ANError(error));
                        }
                    }
                });
            }
        }).start();
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public ANRequest build() {
            return new ANRequest(url, dirPath, fileName);
        }
    }
}
