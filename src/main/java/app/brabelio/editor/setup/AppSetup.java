/*
 * The constructor is private, so instances come only from init, which returns a new object holding
 * no state on every call.
 */
package app.brabelio.editor.setup;

import android.app.Activity;

/**
 * FirstMainActivity starts this before it builds its slider. The screen does its first-run work
 * itself (permission dialog, font copy, sticker folders, catalogue fetch), so start() has nothing
 * left to add to it.
 */
public class AppSetup {
    private AppSetup() {
    }

    public static AppSetup init(Activity activity) {
        return new AppSetup();
    }

    public void start() {
    }
}
