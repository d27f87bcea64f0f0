/*
 * Asks the system connectivity service, reached through the application instance, whether the
 * active network is connected.
 */
package app.brabelio.editor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.brabelio.editor.MyApplication;

public class NetworkUtils {
    /**
     * True when a network is connected. The application gives the context, so callers need none.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no default network the info is null, which gives false instead of an exception.
        return info != null && info.isConnected();
    }
}
