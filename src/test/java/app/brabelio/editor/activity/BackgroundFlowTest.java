/*
 * Exercises the poster background flows under Robolectric with native graphics: the new-poster
 * chooser, the background picker with bundled and served backgrounds, ready-made posters, the
 * device gallery, the gradient and colour pickers, and the camera, each of which ends at the crop
 * or editor screen. Expected counts, names and URLs come from the same files StubServer serves, so
 * the assertions follow those files. Most flows hand their image over through the static
 * PosterUtils.cachedBitmap. setUp clears that field, and it also saves and clears
 * FirstMainActivity.stickerArtworks, which tearDown restores, so one test's picks never reach
 * another test.
 */
package app.brabelio.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.StubServer;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.activity.newactivity.CreatePosterActivityNew;
import app.brabelio.editor.activity.newactivity.CreatePosterActivityNewInside;
import app.brabelio.editor.activity.newactivity.RadyMatePoster;
import app.brabelio.editor.api.RetrofitClient;
import app.brabelio.editor.api.SamplePosterUrls;
import app.brabelio.editor.model.AllStickerArtwork;
import app.brabelio.editor.model.ImageModel;
import app.brabelio.editor.utils.PosterUtils;
import app.brabelio.editor.utils.PrefsHelper;

import com.edmodo.cropper.CropImageView;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Issue 5, jobs 1-5: new poster, background picker, ready-made posters, gallery and gradient, up to the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundFlowTest {
    /**
     * Folder on disk holding the files that StubServer answers with, so tests can read the same
     * JSON the app receives.
     */
    static final String SERVED = "stubs/server/android_stuff/poster_maker/";
    /**
     * The catalogue that was present before the test; tearDown puts it back.
     */
    private ArrayList<AllStickerArtwork> savedCatalogue;

    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // Each step sleeps 50 ms so worker threads can run, then advances the main looper by 100
        // ms; 20 seconds allows up to 400 steps.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked once more here, so running out of steps fails with "timed out"
        // and not with a later null.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The item view at pos of a list, scrolled into view and laid out. */
    static View item(RecyclerView list, int pos) throws InterruptedException {
        // A position off screen has no view holder until layout has run, so the test scrolls first
        // and then waits for the holder to appear.
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null, 10);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static Class<?> classOf(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    static Class<?> next(Activity from) throws ClassNotFoundException {
        return classOf(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Integer division picks the centre pixel; for a 60x80 bitmap that is (30, 40).
     */
    static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Same colour within what decoding to RGB_565 with dithering (Glide's default) can change. */
    static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red, each within 16, and alpha is ignored;
        // expected 0x0000FF against actual 0x0008F8 passes, with differences of 7 and 8.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 255, (actual >> shift) & 255, 16);
        }
    }

    static void write(int width, int height, int color, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The extension chooses the encoder: ".png" is lossless and anything else becomes JPEG
            // at quality 95, which can shift colours slightly within assertColor's tolerance.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(SERVED + path)));
    }

    /** Starts the crop screen as the intent asks and returns the centre colour of what it crops. */
    static int cropCenter(Intent intent) {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // The 200 ms of looper time lets the crop view take in its image before the cropped bitmap
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return center(((CropImageView) crop.findViewById(R.id.cropimage)).getCroppedImage());
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Clearing the bitmap lets later assertions, including the null check after a cancelled
        // capture, see only what this test produced.
        PosterUtils.cachedBitmap = null;
        savedCatalogue = FirstMainActivity.stickerArtworks;
        FirstMainActivity.stickerArtworks = null;
    }

    @After
    public void tearDown() {
        FirstMainActivity.stickerArtworks = savedCatalogue;
    }

    @Test
    public void newPosterOpensGalleryGradientAndCameraPhotoToCrop() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Context context = RuntimeEnvironment.getApplication();
        String authority = context.getPackageName() + ".provider";
        // The FileProvider is attached with the manifest's info for the "<package>.provider"
        // authority, so getUriForFile can build the capture URI.
        ContentProviderController.of(new FileProvider()).create(context.getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA));
        CreateNewPoster screen = Robolectric.buildActivity(CreateNewPoster.class).setup().get();
        screen.findViewById(R.id.gallery).performClick();
        assertEquals(GalleryImageActivity.class, next(screen));
        screen.findViewById(R.id.gradient).performClick();
        assertEquals(GradientColorPickerActivity.class, next(screen));

        screen.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(800, capture.requestCode);
        // The camera is expected to write into .temp.jpg in external storage, given as a provider
        // URI in EXTRA_OUTPUT.
        File photo = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        assertEquals(FileProvider.getUriForFile(context, authority, photo), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The photo is written as 200x100 landscape and tagged as rotated by 90 degrees, so an
        // upright result must be taller than it is wide.
        write(200, 100, Color.BLUE, photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Data is null because the photo arrives through the file, not through the result intent.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropActivity.class, classOf(crop));
        assertEquals("image", crop.getStringExtra("value"));
        assertTrue("photo turned upright", PosterUtils.cachedBitmap.getHeight() > PosterUtils.cachedBitmap.getWidth());
        assertColor(Color.BLUE, cropCenter(crop));
    }

    @Test
    public void backgroundPickerOpensBundledAndServedBackgrounds() throws Exception {
        // The number of entries in the served "logo" array is the number of category rows the
        // picker must show.
        JSONArray served = new JSONObject(read("local.json")).getJSONArray("logo");
        JSONArray first = served.getJSONObject(0).getJSONArray("category_list");
        CreatePosterActivityNew screen = Robolectric.buildActivity(CreatePosterActivityNew.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The rows arrive from the server asynchronously, so the test waits until the adapter
        // holds every category.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == served.length(), 20);

        RecyclerView grid = screen.findViewById(R.id.background);
        // With the catalogue cleared in setUp, the grid lists only the bundled backgrounds.
        assertEquals(PosterUtils.backgroundResIds.length, grid.getAdapter().getItemCount());
        item(grid, 0).performClick();
        assertEquals(CropActivity.class, next(screen));
        // This checks that the cached bitmap keeps the 200:300 shape of b1: 200*height and
        // 300*width may differ by 600, about 3 pixels of height.
        assertEquals("b1 is 200x300", 200 * PosterUtils.cachedBitmap.getHeight(), 300 * PosterUtils.cachedBitmap.getWidth(), 600);

        screen.findViewById(R.id.moreimg).performClick();
        View row = item(rows, 0);
        assertEquals(served.getJSONObject(0).getString("category_name").toUpperCase(),
                ((TextView) row.findViewById(R.id.snapTextView)).getText().toString());
        item((RecyclerView) row.findViewById(R.id.recyclerView), 0).findViewById(R.id.imageView).performClick();
        Intent thumb = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropActivitynew.class, classOf(thumb));
        // A served thumbnail opens CropActivitynew with its image URL as "profile", an empty "hex"
        // and loadUserFrame set to true.
        assertEquals(first.getJSONObject(0).getString("image_url"), thumb.getStringExtra("profile"));
        assertEquals("", thumb.getStringExtra("hex"));
        assertTrue(thumb.getBooleanExtra("loadUserFrame", false));

        row.findViewById(R.id.seeMoreTextView).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        RecyclerView all = more.findViewById(R.id.rv_sub_list);
        // The "see more" dialog fills its list on its own, so the test waits for the first
        // category's full count.
        waitFor(() -> all.getAdapter().getItemCount() == first.length(), 5);
        item(all, 3).findViewById(R.id.iv_thumb).performClick();
        // Tapping a thumbnail closes the dialog and starts the crop with that item's URL; item 3
        // is used so that the index is not simply the first.
        assertFalse(more.isShowing());
        assertEquals(first.getJSONObject(3).getString("image_url"), shadowOf(screen).getNextStartedActivity().getStringExtra("profile"));

        screen.findViewById(R.id.button4).performClick();
        assertEquals(CreateNewPoster.class, next(screen));
        RecyclerView.Adapter<?> before = rows.getAdapter();
        // A refresh must install a new adapter and load the full list of categories again.
        screen.onRefresh();
        assertTrue(rows.getAdapter() != before && rows.getAdapter().getItemCount() == served.length());
    }

    @Test
    public void readyMadePostersOpenTheEditorOnTheTemplate() throws Exception {
        JSONArray served = new JSONObject(read("template/get_thumb_poster.json")).getJSONArray("data");
        JSONArray first = served.getJSONObject(0).getJSONArray("category_list");
        RadyMatePoster screen = Robolectric.buildActivity(RadyMatePoster.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == served.length(), 20);
        assertEquals(View.GONE, screen.findViewById(R.id.nonet).getVisibility());
        View row = item(rows, 0);
        RecyclerView strip = row.findViewById(R.id.recyclerView);
        // Each row's strip shows at most four posters, even when its category has more.
        assertEquals(Math.min(4, first.length()), strip.getAdapter().getItemCount());
        item(strip, 0).findViewById(R.id.imageView).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditActivity.class, classOf(editor.intent));
        assertEquals(1124, editor.requestCode);
        // The tapped poster's post_id reaches the editor through the static
        // SamplePosterUrls.posterJsonUrl, not through an extra, and is checked on the next line.
        assertEquals("MY_TEMP", editor.intent.getStringExtra("Temp_Type"));
        assertEquals(first.getJSONObject(0).getString("post_id"), SamplePosterUrls.posterJsonUrl);

        row.findViewById(R.id.seeMoreTextView).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        RecyclerView all = more.findViewById(R.id.rv_sub_list);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == first.length(), 5);
        int last = first.length() - 1;
        View poster = item(all, last);
        // The holder's private progressBar is read by reflection to check that it is the spinner
        // inside this item's own view.
        Field spinner = all.getChildViewHolder(poster).getClass().getDeclaredField("progressBar");
        spinner.setAccessible(true);
        assertSame("the item's own spinner", poster.findViewById(R.id.progress), spinner.get(all.getChildViewHolder(poster)));
        poster.findViewById(R.id.cv_image).performClick();
        assertFalse(more.isShowing());
        assertEquals(1124, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertEquals(first.getJSONObject(last).getString("post_id"), SamplePosterUrls.posterJsonUrl);

        screen.findViewById(R.id.newposter).performClick();
        assertEquals(CreateNewPoster.class, next(screen));
    }

    /** The device's MediaStore images table, answered by SQLite in the order the caller asks. */
    public static class Images extends ContentProvider {
        /**
         * In-memory database created in onCreate; rows live only as long as this provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order go straight to SQLite, so any ordering comes
            // from what the caller asks for.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI, as a media provider returns it.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public String getType(Uri uri) { return null; }
    }

    @Test
    public void galleryListsDeviceImagesNewestFirstAndCropsTheTappedOne() throws Exception {
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        // Four rows are inserted but only three files are written; row 3 has the newest date,
        // 9999, and no file behind it.
        for (int i = 0; i < 4; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "photo" + i + ".png");
            if (i < 3) {
                write(60, 80, colors[i], file);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            // Dates 1000, 1001 and 1002 make photo2 the newest existing image, so the grid must
            // list photo2, photo1, photo0 and leave out the missing file.
            row.put(MediaStore.Images.Media.DATE_ADDED, i == 3 ? 9999 : 1000 + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        GalleryImageActivity screen = Robolectric.buildActivity(GalleryImageActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 20);
        for (int i = 0; i < 3; i++) {
            assertTrue(((ImageModel) grid.getAdapter().getItem(i)).getPath().endsWith("photo" + (2 - i) + ".png"));
        }
        // Position 0 is photo2, which is blue, so the crop's centre must be blue.
        grid.performItemClick(null, 0, 0);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropActivity.class, classOf(crop));
        assertColor(Color.BLUE, cropCenter(crop));
    }

    @Test
    public void gradientDoneDrawsThePreviewIntoTheCropScreen() throws Exception {
        GradientColorPickerActivity screen = Robolectric.buildActivity(GradientColorPickerActivity.class).setup().get();
        // Flipping swaps the two colours, and a radial gradient shows its first colour at the
        // centre, so the centre is expected to show the former end colour colorArr[1].
        int end = screen.colorArr[1];
        screen.findViewById(R.id.img_3).performClick();
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, screen.orientation);
        // img_3 set the orientation to LEFT_RIGHT, but the radial choice that follows decides what
        // is drawn.
        screen.findViewById(R.id.img_flip).performClick();
        screen.findViewById(R.id.radio_radial).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_radius).getVisibility());
        // A radius change shows up only once the radius row is visible, which the radial choice
        // made it.
        screen.seekbarRadius.setProgress(80);
        screen.findViewById(R.id.done).performClick();
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropActivity.class, classOf(crop));
        assertEquals("image1", crop.getStringExtra("value"));
        assertColor(end, center(PosterUtils.cachedBitmap));
        assertColor(end, cropCenter(crop));

        // FragmentGradient goes through the same steps on its own colors array; its result is
        // shown in img_result, and done starts no activity.
        FragmentGradient same = Robolectric.buildActivity(FragmentGradient.class).setup().get();
        int sameEnd = same.colors[1];
        same.findViewById(R.id.img_flip).performClick();
        same.findViewById(R.id.radio_radial).performClick();
        assertColor(sameEnd, center(((BitmapDrawable) ((ImageView) same.findViewById(R.id.img_result)).getDrawable()).getBitmap()));
        same.findViewById(R.id.done).performClick();
        assertNull(shadowOf(same).getNextStartedActivity());
    }

    @Test
    public void aPickedColourArrivesAsCachedBitmapAtTheCropScreen() throws Exception {
        float[] hsv = new float[3];
        // The expected colour goes through HSV and back, so it carries the same rounding as a
        // colour that was built from HSV.
        Color.colorToHSV(Color.parseColor("#4149b6"), hsv);
        int picked = Color.HSVToColor(hsv);
        for (Class<? extends Activity> type : List.of(CreateNewPoster.class, CreatePosterActivityNew.class,
                CreatePosterActivityNewInside.class, RadyMatePoster.class)) {
            // Cleared on each pass, so the centre check reads only this screen's bitmap.
            PosterUtils.cachedBitmap = null;
            Activity screen = Robolectric.buildActivity(type).setup().get();
            screen.findViewById(R.id.color).performClick();
            // Confirming straight away accepts the colour the dialog opens with.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent crop = shadowOf(screen).getNextStartedActivity();
            assertEquals(type.getSimpleName(), CropActivity.class, classOf(crop));
            assertColor(picked, center(PosterUtils.cachedBitmap));
            assertColor(picked, cropCenter(crop));
        }
    }

    @Test
    public void aServedBackgroundIsDownloadedAndArrivesAsCachedBitmapAtTheCropScreen() throws Exception {
        // The catalogue is built from the served JSON, so the grid lists the served backgrounds
        // after the bundled ones.
        FirstMainActivity.stickerArtworks = new ArrayList<>(List.of(new Gson().fromJson(read("poster_maker/getAllImages1.php"), AllStickerArtwork.class)));
        List<String> backgrounds = FirstMainActivity.stickerArtworks.get(0).getBackground();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreatePosterActivityNew screen = Robolectric.buildActivity(CreatePosterActivityNew.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.background);
        // Bundled backgrounds come first, so position backgroundResIds.length is the first served
        // background.
        assertEquals(PosterUtils.backgroundResIds.length + backgrounds.size(), grid.getAdapter().getItemCount());
        item(grid, PosterUtils.backgroundResIds.length).performClick();
        // The tapped background is downloaded before the crop starts, so the test waits for a
        // started activity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 20);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropActivity.class, classOf(crop));
        // The download is stored under the sticker/background folder with its served file name.
        assertTrue(new File(PosterUtils.stickerFile("sticker/background"), backgrounds.get(0)).isFile());
        // The expected colour is read from the served file itself, so the test holds whatever that
        // image contains.
        int servedColor = center(BitmapFactory.decodeFile(SERVED + "poster_maker/Background/" + backgrounds.get(0)));
        assertColor(servedColor, center(PosterUtils.cachedBitmap));
        assertColor(servedColor, cropCenter(crop));
    }

    @Test
    public void aStoragePermissionGrantIsAnsweredOnEachScreen() throws Exception {
        for (Class<? extends Activity> type : List.of(CreateNewPoster.class, CreatePosterActivityNew.class,
                CreatePosterActivityNewInside.class, RadyMatePoster.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            screen.findViewById(R.id.gallery).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // The answer grants two permissions, one for each permission the screens are expected
            // to request.
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            assertEquals(type.getSimpleName(), "Permission granted.", ShadowToast.getTextOfLatestToast());
            // Resetting the toasts makes each pass check only the toast its own screen raised.
            ShadowToast.reset();
        }
    }

    @Test
    public void offlineReadyMadeShowsNoNetAndThePickerUsesTheStoredCatalogue() throws Exception {
        Field main = RetrofitClient.class.getDeclaredField("mainRetrofit");
        main.setAccessible(true);
        Object kept = main.get(null);
        // Nothing listens on port 1 of loopback, so the request fails and the screen must show its
        // no-network view.
        main.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create()).build());
        try {
            RadyMatePoster ready = Robolectric.buildActivity(RadyMatePoster.class).setup().get();
            waitFor(() -> ready.findViewById(R.id.nonet).getVisibility() == View.VISIBLE, 20);
        } finally {
            main.set(null, kept);
        }

        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the picker takes its catalogue from the JSON stored under
        // offlineDataKey.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrefsHelper prefs = new PrefsHelper(context);
        prefs.putString(PosterUtils.offlineDataKey, read("poster_maker/getAllImages1.php"));
        CreatePosterActivityNew stored = Robolectric.buildActivity(CreatePosterActivityNew.class).setup().get();
        // The activity loads the catalogue into the static stickerArtworks, so the expected count
        // is read back from it.
        int servedCount = FirstMainActivity.stickerArtworks.get(0).getBackground().size();
        assertTrue(servedCount > 0);
        assertEquals(PosterUtils.backgroundResIds.length + servedCount,
                ((RecyclerView) stored.findViewById(R.id.background)).getAdapter().getItemCount());
        // An empty stored string leaves only the bundled backgrounds in the grid.
        prefs.putString(PosterUtils.offlineDataKey, "");
        CreatePosterActivityNew none = Robolectric.buildActivity(CreatePosterActivityNew.class).setup().get();
        assertEquals(PosterUtils.backgroundResIds.length, ((RecyclerView) none.findViewById(R.id.background)).getAdapter().getItemCount());
    }

    /** FileProvider keeps each authority's root folder for the process; each test has its own. */
    @After
    public void forgetProviderFolders() throws Exception {
        // sCache maps each authority to its folders for the whole process, so clearing it makes
        // the next test resolve its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The camera's FileProvider, as the app declares it. */
    static void cameraProvider() {
        Context context = RuntimeEnvironment.getApplication();
        ContentProviderController.of(new FileProvider()).create(context.getPackageManager()
                .resolveContentProvider(context.getPackageName() + ".provider", PackageManager.GET_META_DATA));
    }

    /** A cancelled capture opens no crop screen, even with an earlier photo left in the temp file. */
    @Test
    public void aCancelledCameraOpensNoCropOnEachScreen() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        cameraProvider();
        // An earlier red photo is left in the temp file; a cancelled capture must not pick it up.
        write(100, 300, Color.RED, new File(Environment.getExternalStorageDirectory(), ".temp.jpg"));
        for (Class<? extends Activity> type : List.of(CreatePosterActivityNew.class, CreatePosterActivityNewInside.class, RadyMatePoster.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            screen.findViewById(R.id.camera).performClick();
            ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
            // The capture intent is also queued as a plain start, and taking it here means the
            // null check below sees only what the cancelled result starts.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivity().getAction());
            // With no cached bitmap afterwards, nothing was decoded for the crop.
            shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
            assertNull(type.getSimpleName(), shadowOf(screen).getNextStartedActivity());
            assertNull(PosterUtils.cachedBitmap);
        }
    }

    /** A portrait photo is bounded by the screen, as every other background is, not by a width square. */
    @Test
    public void aCameraPhotoIsScaledToTheScreen() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        cameraProvider();
        // A 100x300 portrait photo is used, so bounding it by width alone would give a different
        // height than bounding it by the screen.
        write(100, 300, Color.RED, new File(Environment.getExternalStorageDirectory(), ".temp.jpg"));
        CreatePosterActivityNew screen = Robolectric.buildActivity(CreatePosterActivityNew.class).setup().get();
        screen.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(CropActivity.class, next(screen));
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        screen.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height must equal the display height, which shows the photo was scaled to fit the
        // screen.
        assertEquals(metrics.heightPixels, PosterUtils.cachedBitmap.getHeight());
    }

    /** An error status from the server shows the no-network view instead of crashing. */
    @Test
    public void readyMadePostersShowNoNetOnAnErrorStatus() throws Exception {
        // A fresh client sends the requests to /missing/, where the server answers 404.
        StubServer.withErrorAnswers(new OkHttpClient(), () -> {
            RadyMatePoster ready = Robolectric.buildActivity(RadyMatePoster.class).setup().get();
            waitFor(() -> ready.findViewById(R.id.nonet).getVisibility() == View.VISIBLE, 20);
        });
    }

    /** A media provider that answers no cursor, as one does while storage is unavailable. */
    public static class NoImages extends Images {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null cursor in place of an empty one; the gallery must cope with both.
            return null;
        }
    }

    @Test
    public void galleryWithoutAMediaStoreAnswerShowsAnEmptyGrid() throws Exception {
        Robolectric.setupContentProvider(NoImages.class, MediaStore.AUTHORITY);
        GalleryImageActivity screen = Robolectric.buildActivity(GalleryImageActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter() != null, 10);
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void gradientScreensOpenOnTheSettingsTheyAreGiven() throws Exception {
        GradientColorPickerBackgroundActivity picker = Robolectric.buildActivity(GradientColorPickerBackgroundActivity.class).setup().get();
        // After the flip, the start swatch is expected to show the picker's former second colour.
        int start = picker.gradientColors[1];
        picker.findViewById(R.id.img_flip).performClick();
        picker.findViewById(R.id.radio_radial).performClick();
        picker.radialSeekBar.setProgress(30);
        picker.findViewById(R.id.done).performClick();
        // The result's extras carry the chosen colours, the radial mode and the radius of 30 to
        // the screens below.
        Intent chosen = shadowOf(picker).getResultIntent();

        List<String> atDefaults = new ArrayList<>();
        for (Class<? extends Activity> type : List.of(GradientColorPickerBackgroundActivity.class,
                GradientColorPickerActivity.class, FragmentGradient.class)) {
            Activity screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtras(chosen.getExtras())).setup().get();
            View swatch = screen.findViewById(R.id.img_start);
            // A screen is listed when it does not open radial, at progress 30, with the start
            // swatch in that colour.
            if (!((RadioButton) screen.findViewById(R.id.radio_radial)).isChecked()
                    || ((SeekBar) screen.findViewById(R.id.seek_radial)).getProgress() != 30
                    || !(swatch.getBackground() instanceof ColorDrawable) || ((ColorDrawable) swatch.getBackground()).getColor() != start) {
                atDefaults.add(type.getSimpleName());
            }
        }
        // Comparing with an empty list names every failing screen in one assertion.
        assertEquals(List.of(), atDefaults);
    }

    @Test
    public void aFileThatIsNoImageDecodesToNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File text = new File(context.getCacheDir(), "note.jpg");
        // Text saved under a .jpg name, so only the content, not the name, can tell it is no
        // image.
        Files.write(text.toPath(), "not an image".getBytes());
        assertNull(PosterUtils.decodeScaledBitmap(context, Uri.fromFile(text), 320, 470));
    }
}
