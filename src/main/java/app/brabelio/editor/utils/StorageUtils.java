/*
 * Returns the app's external files folder, which can be null when shared storage is unavailable.
 */
package app.brabelio.editor.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /**
     * The app's own folder on external storage; fonts go into its "font" subfolder.
     */
    public static File getBaseDirectory(Context context) {
        return context.getExternalFilesDir(null);
    }
}
