/*
 * Stateless static helpers for sizing images. Two of them compute decode sizes before a bitmap
 * exists, one rescales an existing bitmap, and the others resolve a uri to a file path and convert
 * dp to pixels. Each works only from its arguments and the given context.
 */
package app.brabelio.editor.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;

/**
 * Size helpers for the bitmaps handed between screens.
 */
public class BitmapScaler {

    /**
     * Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio; smaller
     * bitmaps are scaled up. For example, 720x1280 into 1080x1080 gives 608x1080.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio keeps both sides inside the box. For 720x1280 into 1080x1080 the
        // ratios are 1.5 and 0.84375, so 0.84375 is used.
        float ratio = Math.min(((float) maxWidth) / bitmap.getWidth(), ((float) maxHeight) / bitmap.getHeight());
        // Rounding can reach 0 for a very thin bitmap, and createScaledBitmap rejects a zero size,
        // so each side is kept at 1 or more.
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        // filter true applies bilinear smoothing; the source bitmap is left for the caller to
        // release.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The largest power of two that still leaves the longer side at or above maxSize. For example,
     * 4000x3000 with maxSize 1280 gives 2 (a 2000x1500 decode).
     */
    public static int calculateInSampleSize(int width, int height, int maxSize) {
        int longer = Math.max(width, height);
        int inSampleSize = 1;
        // Doubles while halving once more still leaves the longer side at or above maxSize. For
        // 4000 and 1280, 4000/2 = 2000 passes and 4000/4 = 1000 fails, giving 2. A longer side
        // below twice maxSize keeps 1, and maxSize must be positive.
        while (longer / (inSampleSize * 2) >= maxSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * outWidth and outHeight of the result hold the size with the longer side brought to maxSize
     * and the other in proportion; 2000x1500 with maxSize 1280 gives 1280x960.
     */
    public static BitmapFactory.Options getScaledDimensions(int width, int height, int maxSize) {
        // Smaller images are scaled up too: 640x480 with maxSize 1280 gives 1280x960.
        float ratio = ((float) maxSize) / Math.max(width, height);
        // A fresh Options object used only to carry a width and height pair; no decode reads it
        // here.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = Math.round(width * ratio);
        options.outHeight = Math.round(height * ratio);
        return options;
    }

    /**
     * The file path MediaStore keeps for the uri. Uris that carry no such column, such as the
     * FileProvider uri of a camera photo, give the uri's own path.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        String path = uri.getPath();
        // Asks the content resolver for the DATA column only, and the code below handles both a
        // null cursor and a cursor without that column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Falls back to uri.getPath() when the column is missing (-1), the cursor is empty, or
            // the stored value is null.
            if (column != -1 && cursor.moveToFirst() && cursor.getString(column) != null) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Density-independent pixels to whole pixels, truncated; 10dp at density 3.0 is 30px.
     */
    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast drops the fraction, so 3dp
        // at density 2.625 gives 7 rather than 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
