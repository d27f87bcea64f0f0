/*
 * Keeps key-value settings in a private preferences file named config_store, written through two
 * typed setters that each commit one value with an asynchronous apply.
 */
package app.brabelio.editor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad settings from the server in a preferences file of their own, apart from the
 * "postamaker" file whose "status" key holds the user's purchase state.
 */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        this.prefs = context.getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    public void putInteger(String key, Integer value) {
        // A null value fails when it is unboxed to the int that putInt takes.
        this.prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        this.prefs.edit().putString(key, value).apply();
    }
}
