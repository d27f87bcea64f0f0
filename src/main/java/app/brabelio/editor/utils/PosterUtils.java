/*
 * Holds the poster editor's shared static data and bitmap helpers: remote base addresses, drawable
 * resource tables for backgrounds, icons and sticker categories, animation and font loaders, and
 * methods that build, decode and save bitmaps. The bitmap builders each allocate a fresh ARGB_8888
 * bitmap and draw into it through a Canvas, so the caller's input is left unchanged apart from a
 * drawable's bounds. The decoder reads a content Uri twice, once for size and once for pixels,
 * then scales and rotates the result through one Matrix. The save methods write PNG files on
 * external storage and report failure by return value.
 */
package app.brabelio.editor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.BaseActivity;
import app.brabelio.editor.api.ServerAddress;
import app.brabelio.editor.image.BitmapScaler;

public class PosterUtils {
    /**
     * Each base address is resolved once through ServerAddress.of when the class is first loaded.
     * It ends with a slash, so appending a file name gives a path beneath it. The fields are
     * public and not final, so any caller can reassign them for every later reader.
     */
    public static String backgroundUrl = ServerAddress.of("https://posterstudio.example/android_stuff/poster_maker/poster_maker/Background/");
    public static String artworkUrl = ServerAddress.of("https://posterstudio.example/android_stuff/poster_maker/poster_maker/Artwork/");
    public static String fontsUrl = ServerAddress.of("https://posterstudio.example/android_stuff/poster_maker/poster_maker/Fonts/");
    public static String stickerUrl = ServerAddress.of("https://posterstudio.example/android_stuff/poster_maker/poster_maker/Sticker/");
    /**
     * Static, so one value is shared across the whole process. Nothing in this class assigns it,
     * so it is null until some caller sets it.
     */
    public static String storedText;
    public static Bitmap cachedBitmap;
    /**
     * The drawable is stretched to fill exactly width by height pixels, whatever its own size.
     * Both sizes must be positive or createBitmap throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's own bounds, and the change stays after the method returns. A
        // caller that reuses the same drawable elsewhere sees the new bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Each of the three tables holds 18 ids in the same order, so an index chosen in one table
     * selects the matching entry in the others.
     */
    public static int[] backgroundResIds = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18};
    public static int[] backgroundPreviewResIds = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18};
    public static int[] backgroundAltResIds = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18};

    /**
     * Each loader inflates a new Animation from an anim resource on every call. Results are not
     * cached, so one view's animation state is not shared with another's.
     */
    public static Animation loadSlideDownAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.slide_down);
    }

    public static Animation loadRightLeftSlideAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.right_left_slide);
    }

    public static Animation loadTopToBottomAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.top_to_bottom);
    }

    public static Animation loadSlideUpAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.slide_up);
    }

    public static Animation loadLeftRightSlideAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.left_right_slide);
    }

    /**
     * Decodes an image from a content Uri so that neither side exceeds the larger of maxWidth and
     * maxHeight, then applies the EXIF rotation. It returns null when the file is not a decodable
     * image or decoding runs out of memory. I/O failures propagate as IOException.
     */
    public static Bitmap decodeScaledBitmap(Context context, Uri imageUri, float maxWidth, float maxHeight) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(imageUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
            // allocates no pixels. That gives the sample size without loading a full-resolution
            // image into memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // The larger of the two limits becomes the single bound on both sides. For example,
            // maxWidth 800 and maxHeight 1200 give maxSide 1200, so a wide image may still end up
            // 1200 pixels across.
            int maxSide = (int) (maxWidth <= maxHeight ? maxHeight : maxWidth);
            // BitmapFactory subsamples by the value calculateInSampleSize returns. That cuts
            // memory during decoding, but it may leave the bitmap larger than maxSide, which the
            // matrix step below corrects.
            decodeOptions.inSampleSize = BitmapScaler.calculateInSampleSize(options.outWidth, options.outHeight, maxSide);
            Bitmap decoded = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions);
            // A null here means the stream could not be decoded as an image. The method returns
            // before any Matrix or path lookup is done.
            if (decoded == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // Exact scaling runs only when a side still exceeds maxSide after subsampling. Width
            // and height get separate factors, target size over decoded size, taken from
            // getScaledDimensions.
            if (decoded.getWidth() > maxSide || decoded.getHeight() > maxSide) {
                BitmapFactory.Options scaledOptions = BitmapScaler.getScaledDimensions(decoded.getWidth(), decoded.getHeight(), maxSide);
                matrix.postScale(((float) scaledOptions.outWidth) / ((float) decoded.getWidth()), ((float) scaledOptions.outHeight) / ((float) decoded.getHeight()));
            }
            // The path is needed only for reading the rotation. It comes from the Uri through
            // BitmapScaler before the version check below.
            String imagePath = BitmapScaler.getPathFromUri(imageUri, context);
            // Build.VERSION.SDK is the API level as a String, so it is parsed before comparing.
            // Rotation is read only on API level 5 and above.
            if (new Integer(Build.VERSION.SDK).intValue() > 4) {
                int rotation = BaseActivity.getImageRotation(imagePath);
                if (rotation != 0) {
                    // postRotate is applied after any postScale, so the image is scaled first and
                    // then rotated. With a rotation of 90 or 270, the returned bitmap's width and
                    // height are swapped compared with the decoded one.
                    matrix.postRotate((float) rotation);
                }
            }
            // Scale and rotation are applied in a single copy, with filtering on for smoother
            // resampling. If the matrix is still identity, createBitmap may return the decoded
            // bitmap itself rather than a copy.
            return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        } catch (OutOfMemoryError error) {
            // Only OutOfMemoryError is handled here, turned into a null result. IOException and
            // other exceptions still reach the caller, after the finally block closes the
            // descriptor.
            error.printStackTrace();
            return null;
        } finally {
            // The descriptor is closed only after both decodes have read from it, on every path.
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        }
    }

    /**
     * A new Typeface is created from the asset on every call. The method below loads the same
     * asset the same way.
     */
    public static Typeface loadRalewayTypeface(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "font/ralewaymedium.ttf");
    }

    /**
     * Builds a File under the public DCIM directory in a folder whose name starts with a dot.
     * Nothing is created on disk here, and a stickerName containing slashes leads into subfolders.
     */
    public static File stickerFile(String stickerName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/" + stickerName);
    }

    public static Typeface getRalewayTypeface(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "font/ralewaymedium.ttf");
    }

    public static CharSequence getStyledText(Context context, Typeface typeface, int resId) {
        SpannableString spannableString = new SpannableString(context.getResources().getString(resId));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder.subSequence(0, spannableStringBuilder.length());
    }

    public static Bitmap createPatternBitmap(Activity activity, int patternResId, Bitmap bitmap, SeekBar seekBar) {
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();

        // Adding 10 keeps each tile at least 10 pixels wide even when the SeekBar reads 0. For
        // example, progress 40 gives 50 by 50 pixel tiles.
        int tileSize = seekBar.getProgress() + 10;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes the pattern at its stored pixel size without density scaling. The
        // scale to tileSize right after is then the only resize.
        options.inScaled = false;
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        Bitmap tile = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), patternResId, options), tileSize, tileSize, true);
        // REPEAT on both axes tiles the pattern horizontally and vertically. Drawing one rectangle
        // with this paint therefore fills the whole area with copies of the tile.
        paint.setShader(new BitmapShader(tile, tileMode, tileMode));
        // The input bitmap supplies only the output width and height; its pixels are never read.
        // The result is a new bitmap filled entirely with the pattern.
        Bitmap patternBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(patternBitmap).drawRect(rect, paint);

        return patternBitmap;
    }
    /**
     * The new bitmap starts fully transparent, so only the grid lines are visible when it is laid
     * over other content. The lines divide it into quarters both ways.
     */
    public static Bitmap createGridBitmap(Activity activity, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint dashLinesPaint = new Paint();
        dashLinesPaint.setColor(Color.WHITE);
        // The stroke is 2 dp, turned into pixels through BitmapScaler.dpToPx, so lines look the
        // same thickness across screen densities.
        dashLinesPaint.setStrokeWidth(BitmapScaler.dpToPx(activity, 2));
        // Intervals of 5 on and 5 off, with a phase of 1, make the dashes. The second paint below
        // uses the same dash pattern.
        dashLinesPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
        dashLinesPaint.setStyle(Paint.Style.STROKE);

        Paint solidLinesPaint = new Paint();
        solidLinesPaint.setColor(Color.BLACK);
        solidLinesPaint.setStrokeWidth(BitmapScaler.dpToPx(activity, 2));
        solidLinesPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
        solidLinesPaint.setStyle(Paint.Style.STROKE);

        // Integer division sets the line positions. For example, width 1001 gives lines at x =
        // 250, 500 and 750; 1001 times 3 is 3003, and 3003 divided by 4 truncates to 750.
        int quarterWidth = width / 4;
        canvas.drawLine(quarterWidth, 0, quarterWidth, height, dashLinesPaint);
        int halfWidth = width / 2;
        canvas.drawLine(halfWidth, 0, halfWidth, height, dashLinesPaint);
        // Multiplying before dividing keeps the three-quarter line precise. Computing width / 4 *
        // 3 would truncate first.
        int threeQuarterWidth = (width * 3) / 4;
        canvas.drawLine(threeQuarterWidth, 0, threeQuarterWidth, height, dashLinesPaint);

        int quarterHeight = height / 4;
        canvas.drawLine(0, quarterHeight, width, quarterHeight, dashLinesPaint);
        int halfHeight = height / 2;
        canvas.drawLine(0, halfHeight, width, halfHeight, dashLinesPaint);
        int threeQuarterHeight = (height * 3) / 4;
        canvas.drawLine(0, threeQuarterHeight, width, threeQuarterHeight, dashLinesPaint);

        // A second set of black lines sits 2 pixels right of, and below, each white line. Paired
        // with the white ones, the grid stays visible on both light and dark images.
        canvas.drawLine(quarterWidth + 2, 0, quarterWidth + 2, height, solidLinesPaint);
        canvas.drawLine(halfWidth + 2, 0, halfWidth + 2, height, solidLinesPaint);
        canvas.drawLine(threeQuarterWidth + 2, 0, threeQuarterWidth + 2, height, solidLinesPaint);

        canvas.drawLine(0, quarterHeight + 2, width, quarterHeight + 2, solidLinesPaint);
        canvas.drawLine(0, halfHeight + 2, width, halfHeight + 2, solidLinesPaint);
        canvas.drawLine(0, threeQuarterHeight + 2, width, threeQuarterHeight + 2, solidLinesPaint);
        return bitmap;
    }

    /**
     * Returns the absolute path of the written PNG, or null after showing a toast when the folder,
     * stream or compression fails.
     */
    public static String saveDesignThumbnail(Activity activity, Bitmap bitmap) {
        // mkdirs is called without checking its result. If the folder still does not exist,
        // opening the stream fails and the catch block handles it.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/Mydesigns");
        file.mkdirs();
        // The current time in milliseconds is part of the name, so saves made at different times
        // get different files.
        File pngFile = new File(file, "thumb-" + System.currentTimeMillis() + ".png");
        String absolutePath = pngFile.getAbsolutePath();
        // Deletes any file already at this name before writing, so the new PNG replaces it.
        if (pngFile.exists()) {
            pngFile.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(pngFile)) {
            // compress reports failure by returning false instead of throwing. Raising an
            // IOException sends that case down the same catch path, so the caller gets null either
            // way.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                throw new IOException("PNG compress failed");
            }
            return absolutePath;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("MAINACTIVITY", "Exception" + e.getMessage());
            // The toast needs an Activity context and must run on a thread that can show UI, so
            // this method should be called from the main thread.
            Toast.makeText(activity, activity.getResources().getString(R.string.save_err), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Writes the bitmap as a PNG at the given path. It returns the result of compress, or false if
     * file creation or writing throws.
     */
    public static boolean saveBitmapToPath(Activity activity, Bitmap bitmap, String path) {
        // The PNG is written from a mutable copy, and only the copy is recycled afterwards. The
        // caller's bitmap stays usable after the call.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        File file = new File(path);
        try {
            // createNewFile does not create parent folders. If the parent is missing, it throws
            // and the method returns false.
            if (!file.exists()) {
                file.createNewFile();
            }
            boolean compress;
            // Try-with-resources closes the stream before the finally block runs. The copy is
            // therefore recycled only after writing has finished, even when compress or flush
            // throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                compress = copy.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                copy.recycle();
            }
            // Asks the media scanner to index the file so gallery apps can list it. This broadcast
            // is sent even when compress returned false, as long as nothing threw.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return compress;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("testing", "Exception" + e.getMessage());
            return false;
        }
    }
    /**
     * Saves into a folder built by stickerFile("category1"), used here as a directory. It returns
     * the absolute path on success and an empty string on failure, unlike the null returned by
     * saveDesignThumbnail.
     */
    public static String saveRawBitmap(Bitmap bitmap) {
        // stickerFile only builds the path; mkdirs below creates the folder and any missing
        // parents.
        File file = stickerFile("category1");
        file.mkdirs();
        // System.nanoTime makes the name differ between calls made in quick succession within one
        // process.
        File pngFile = new File(file, "raw1-" + System.nanoTime() + ".png");
        String absolutePath = pngFile.getAbsolutePath();
        if (pngFile.exists()) {
            pngFile.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(pngFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                throw new IOException("PNG compress failed");
            }
            return absolutePath;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("testing", "Exception" + e.getMessage());
            // Callers must check for the empty string rather than null to detect a failed save.
            return "";
        }
    }

    public static void showMoreOptionHint(View view, Activity activity) {
        ((TextView) activity.getLayoutInflater().inflate(R.layout.tooltip_hint_more_option, null).findViewById(R.id.txthint)).setTypeface(getRalewayTypeface(activity));
    }

    public static void showLayerViewHint(View view, Activity activity) {
        ((TextView) activity.getLayoutInflater().inflate(R.layout.tooltip_hint_layerview, null).findViewById(R.id.txthint)).setTypeface(getRalewayTypeface(activity));
    }

    public static void showLayerScrollHint(View view, Activity activity) {
        ((TextView) activity.getLayoutInflater().inflate(R.layout.tooltip_hint_layerscroll, null).findViewById(R.id.txthint)).setTypeface(getRalewayTypeface(activity));
    }

    /**
     * These are plain string constants, and each is the exact text any lookup uses. The fields are
     * public and not final, so a reassignment changes the value for every later reader.
     */
    public static String firstRunKey = "appfirts";
    public static int[] birthdayResIds = {R.drawable.birthday_1, R.drawable.birthday_2, R.drawable.birthday_3};
    public static int[] businessResIds = {R.drawable.bussiness_1, R.drawable.bussiness_2, R.drawable.bussiness_3};
    public static int[] doodleResIds = {R.drawable.doodle_1, R.drawable.doodle_2, R.drawable.doodle_3};
    public static int[] elementResIds = {R.drawable.elements_1, R.drawable.elements_2, R.drawable.elements_3, R.drawable.elements_4, R.drawable.elements_5};
    public static int[] frameResIds = {R.drawable.frames_1, R.drawable.frames_2, R.drawable.frames_3, R.drawable.frames_4, R.drawable.frames_5};
    public static int[] geometryResIds = {R.drawable.geometery_1, R.drawable.geometery_2, R.drawable.geometery_3};
    public static int[] lineResIds = {R.drawable.line_1, R.drawable.line_2, R.drawable.line_3, R.drawable.line_4, R.drawable.line_5, R.drawable.line_6, R.drawable.line_7, R.drawable.line_8, R.drawable.line_9, R.drawable.line_10};
    public static int[] loveResIds = {R.drawable.love_1, R.drawable.love_2, R.drawable.love_3};
    public static int[] shapeResIds = {R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3};
    public static int[] stationeryResIds = {R.drawable.stationery_1, R.drawable.stationery_2, R.drawable.stationery_3};
    public static int[] vintageResIds = {R.drawable.vintage_1, R.drawable.vintage_2, R.drawable.vintage_3};
    /**
     * Position i in this table, in pressedIconResIds and in categoryNames all describe the same
     * category. Each of the three tables holds 11 entries, so adding a category means inserting at
     * the same index in all three.
     */
    public static int[] unpressedIconResIds = {R.drawable.ic_shapes_unpress, R.drawable.ic_line_unpress, R.drawable.ic_vintage_unpress, R.drawable.ic_quotes_unpress, R.drawable.ic_elements_unpress, R.drawable.ic_love_unpress, R.drawable.ic_birthday_unpress, R.drawable.ic_business_unpress, R.drawable.ic_doodle_unpress, R.drawable.ic_stationary_unpress, R.drawable.ic_geometry_unpress};
    public static int[] pressedIconResIds = {R.drawable.ic_shapes_pressed, R.drawable.ic_line_pressed, R.drawable.ic_vintage_pressed, R.drawable.ic_quotes_pressed, R.drawable.ic_elements_pressed, R.drawable.ic_love_pressed, R.drawable.ic_birthday_pressed, R.drawable.ic_business_pressed, R.drawable.ic_doodle_pressed, R.drawable.ic_stationary_pressed, R.drawable.ic_geometry_pressed};
    /**
     * Holds display labels in the same order as the two icon tables above. The text is used
     * exactly as written.
     */
    public static String[] categoryNames = {"Shape", "Line", "Vintage", "Quote", "Element", "Love", "Birthday", "Bussiness", "Doodle", "Stationary", "Geomentry"};
    public static String offlineDataKey = "offlineData";
    public static String onTimeHintKey = "onTimeHint";
    public static String onTimeLayerScrollKey = "onTimeLayerScroll";
    public static String onTimeRecentHintKey = "onTimeRecentHint";
    /**
     * Holds 44 drawable ids, numbered 1 through 44 in order. An index into this table is the
     * resource's number minus one.
     */
    public static int[] osResIds = {R.drawable.os1, R.drawable.os2, R.drawable.os3, R.drawable.os4, R.drawable.os5, R.drawable.os6, R.drawable.os7, R.drawable.os8, R.drawable.os9, R.drawable.os10, R.drawable.os11, R.drawable.os12, R.drawable.os13, R.drawable.os14, R.drawable.os15, R.drawable.os16, R.drawable.os17, R.drawable.os18, R.drawable.os19, R.drawable.os20, R.drawable.os21, R.drawable.os22, R.drawable.os23, R.drawable.os24, R.drawable.os25, R.drawable.os26, R.drawable.os27, R.drawable.os28, R.drawable.os29, R.drawable.os30, R.drawable.os31, R.drawable.os32, R.drawable.os33, R.drawable.os34, R.drawable.os35, R.drawable.os36, R.drawable.os37, R.drawable.os38, R.drawable.os39, R.drawable.os40, R.drawable.os41, R.drawable.os42, R.drawable.os43, R.drawable.os44};
    public static int[] animalResIds = {R.drawable.ic_animal_1, R.drawable.ic_animal_2, R.drawable.ic_animal_3};
    public static int[] bannerResIds = {R.drawable.ic_banner_1, R.drawable.ic_banner_2, R.drawable.ic_banner_3};
    public static int[] blackStickerResIds = {R.drawable.ic_black_sticker_1, R.drawable.ic_black_sticker_2, R.drawable.ic_black_sticker_3};
    public static int[] birthdayStickerResIds = {R.drawable.ic_birthday_1, R.drawable.ic_birthday_2, R.drawable.ic_birthday_3, R.drawable.ic_birthday_4, R.drawable.ic_birthday_5, R.drawable.ic_birthday_6};
    public static int[] butterflyResIds = {R.drawable.ic_butterfly_1, R.drawable.ic_butterfly_2, R.drawable.ic_butterfly_3};
    public static int[] carResIds = {R.drawable.ic_car_1, R.drawable.ic_car_2, R.drawable.ic_car_3};
    public static int[] cartoonResIds = {R.drawable.ic_cartoon_1, R.drawable.ic_cartoon_2, R.drawable.ic_cartoon_3};
    /**
     * The 28 names line up by index with unpressedStickerResIds and pressedStickerResIds, which
     * also hold 28 entries each. A reorder in one table must be repeated in the others.
     */
    public static String[] stickerCategoryNames = {"Offer", "Sale", "Stricker", "Banner", "Ribbon", "Arrow", "Decoration", "Word", "Vintage", "Celebration", "Party", "Love", "Music", "Birthday", "Valentine", "Festival", "Nature", "Sport", "Car", "Emoji", "College", "Coffe", "Halloween", "Black Stricker", "Animal", "Butterfly", "Cartton", "Kitty"};
    public static int[] celebrationResIds = {R.drawable.ic_celebration_1, R.drawable.ic_celebration_2, R.drawable.ic_celebration_3};
    public static int[] circleResIds = {R.drawable.ic_circle_1, R.drawable.ic_circle_2, R.drawable.ic_circle_3};
    public static int[] coffeeResIds = {R.drawable.ic_coffe_1, R.drawable.ic_coffe_2, R.drawable.ic_coffe_3};
    public static int[] collegeResIds = {R.drawable.ic_college_1, R.drawable.ic_college_2, R.drawable.ic_college_3};
    public static int[] emojiResIds = {R.drawable.ic_emoji_1, R.drawable.ic_emoji_2, R.drawable.ic_emoji_3};
    public static int[] arrowResIds = {R.drawable.ic_arrow_1, R.drawable.ic_arrow_2, R.drawable.ic_arrow_3};
    public static int[] festivalResIds = {R.drawable.ic_festival_1, R.drawable.ic_festival_2, R.drawable.ic_festival_3};
    public static int[] halloweenResIds = {R.drawable.ic_halloween_1, R.drawable.ic_halloween_2, R.drawable.ic_halloween_3};
    /**
     * Entry i here is the idle icon for the category at stickerCategoryNames[i].
     * pressedStickerResIds holds the selected icon at the same index.
     */
    public static int[] unpressedStickerResIds = {R.drawable.ic_offer_unpress, R.drawable.ic_sale_unpress, R.drawable.ic_sticker_unpress, R.drawable.ic_banner_unpress, R.drawable.ic_ribbon_unpress, R.drawable.ic_arrow_unpress, R.drawable.ic_decoration_unpress, R.drawable.ic_words_unpress, R.drawable.ic_vintage_unpress, R.drawable.ic_cebration_days_unpress, R.drawable.ic_party_unpress, R.drawable.ic_love_unpress, R.drawable.ic_music_unpress, R.drawable.ic_birthday_unpress, R.drawable.ic_velentine_unpress, R.drawable.ic_festival_unpress, R.drawable.ic_nature_unpress, R.drawable.ic_sports_unpress, R.drawable.ic_car_unpress, R.drawable.ic_emoji_unpress, R.drawable.ic_college_unpress, R.drawable.ic_coffee_unpress, R.drawable.ic_halloween_unpress, R.drawable.ic_black_sticker_unpress, R.drawable.ic_animal_unpress, R.drawable.ic_butterfly_unpress, R.drawable.ic_cartoon_unpress, R.drawable.ic_cat_unpress};
    public static int[] pressedStickerResIds = {R.drawable.ic_offer_pressed, R.drawable.ic_sale_pressed, R.drawable.ic_sticker_pressed, R.drawable.ic_banner_pressed, R.drawable.ic_ribbon_pressed, R.drawable.ic_arrow_pressed, R.drawable.ic_decoration_pressed, R.drawable.ic_words_pressed, R.drawable.ic_vintage_pressed, R.drawable.ic_cebration_days_pressed, R.drawable.ic_party_pressed, R.drawable.ic_love_pressed, R.drawable.ic_music_pressed, R.drawable.ic_birthday_pressed, R.drawable.ic_velentine_pressed, R.drawable.ic_festival_pressed, R.drawable.ic_nature_pressed, R.drawable.ic_sports_pressed, R.drawable.ic_car_pressed, R.drawable.ic_emoji_pressed, R.drawable.ic_college_pressed, R.drawable.ic_coffee_pressed, R.drawable.ic_halloween_pressed, R.drawable.ic_black_sticker_pressed, R.drawable.ic_animal_pressed, R.drawable.ic_butterfly_pressed, R.drawable.ic_cartoon_pressed, R.drawable.ic_cat_pressed};
    public static int[] loveStickerResIds = {R.drawable.ic_love_1, R.drawable.ic_love_2, R.drawable.ic_love_3};
    public static int[] musicResIds = {R.drawable.ic_music_1, R.drawable.ic_music_2, R.drawable.ic_music_3};
    public static int[] natureResIds = {R.drawable.ic_nature_1, R.drawable.ic_nature_2, R.drawable.ic_nature_3};
    public static int[] offerResIds = {R.drawable.ic_offer_1, R.drawable.ic_offer_2, R.drawable.ic_offer_3};
    public static int[] partyResIds = {R.drawable.ic_party_1, R.drawable.ic_party_2, R.drawable.ic_party_3, R.drawable.ic_party_4, R.drawable.ic_party_5, R.drawable.ic_party_6};
    public static int[] ribbonResIds = {R.drawable.ic_ribbon_1, R.drawable.ic_ribbon_2, R.drawable.ic_ribbon_3};
    public static int[] saleResIds = {R.drawable.ic_sale_1, R.drawable.ic_sale_2, R.drawable.ic_sale_3, R.drawable.ic_sale_4};
    public static int[] catResIds = {R.drawable.ic_cat_1, R.drawable.ic_cat_2, R.drawable.ic_cat_3};
    public static int[] sportResIds = {R.drawable.ic_sport_1, R.drawable.ic_sport_2, R.drawable.ic_sport_3};
    public static int[] strickerResIds = {R.drawable.ic_stricker_1, R.drawable.ic_stricker_2, R.drawable.ic_stricker_3};
    public static int[] valentineResIds = {R.drawable.ic_valentine_1, R.drawable.ic_valentine_2, R.drawable.ic_valentine_3};
    public static int[] decorationResIds = {R.drawable.ic_decoration_1, R.drawable.ic_decoration_2, R.drawable.ic_decoration_3};
    public static int[] wordResIds = {R.drawable.ic_word_1, R.drawable.ic_word_2, R.drawable.ic_word_3};
}
