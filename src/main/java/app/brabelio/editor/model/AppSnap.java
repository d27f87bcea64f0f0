/*
 * Groups a gravity value, a text label and a list of AppInfo entries into one holder that has no
 * setters.
 */
package app.brabelio.editor.model;

import app.brabelio.editor.adsutil.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppSnap {
    private ArrayList<AppInfo> apps;
    private int mGravity;
    private String mText;

    public AppSnap(int gravity, String text, List<AppInfo> list) {
        this.mGravity = gravity;
        this.mText = text;
        // Share the caller's list when possible, otherwise keep a copy
        this.apps = list instanceof ArrayList
                ? (ArrayList<AppInfo>) list
                : list == null ? null : new ArrayList<>(list);
    }

    /**
     * Java picks this overload over the List one whenever the argument's static type is ArrayList,
     * including a bare null literal. The list is then kept exactly as given.
     */
    public AppSnap(int gravity, String text, ArrayList<AppInfo> apps) {
        this.mGravity = gravity;
        this.mText = text;
        this.apps = apps;
    }

    public ArrayList<AppInfo> getApps() {
        return this.apps;
    }

    public int getGravity() {
        return this.mGravity;
    }

    public String getText() {
        return this.mText;
    }
}
