/*
 * Reads and writes strings and ints in the app's default shared preferences, so helpers built from
 * any context of the app share one store.
 */
package app.brabelio.editor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns "" when nothing is stored under the key, as when nothing was downloaded.
     */
    public String getString(String key) {
        return this.prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after already sees the value.
        this.prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }
}
