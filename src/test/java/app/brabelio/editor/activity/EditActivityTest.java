/*
 * Robolectric tests run EditActivity started the ways its callers start it. open builds it from an
 * Intent of extras with an explicit class name and drains the main looper. openOnCrop first puts a
 * bitmap in PosterUtils.cachedBitmap, the static the crop screens hand over through. pickFirst
 * taps a toolbar button and then the first row of the list shown in the fragment container, and
 * await covers work that finishes off the main thread by sleeping in real time and running the
 * looper in turn. Tests check the editor's fields (layers, backgroundView, canvasLayout,
 * selectedLayer, categoryStrip) and the files, database rows and intents it leaves behind.
 */
package app.brabelio.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.StubServer;
import app.brabelio.editor.api.SamplePosterUrls;
import app.brabelio.editor.data.DatabaseHelper;
import app.brabelio.editor.data.DesignItem;
import app.brabelio.editor.fragment.MainArtFragment;
import app.brabelio.editor.fragment.MainStickerFragment;
import app.brabelio.editor.utils.PosterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The poster editor as its callers start it (a crop, a template, a saved design): art, stickers,
 * backgrounds, crops and save.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Before
    public void serve() throws Exception {
        // Started before every test so templates and images fetched by URL are answered from the
        // stub files.
        StubServer.start();
    }

    private static EditActivity open(Intent extras) {
        // Only the extras are copied from the argument; the component is set here by package and
        // class name, so callers pass a bare Intent of extras.
        Intent intent = new Intent().putExtras(extras);
        intent.setClassName("app.brabelio.editor", EditActivity.class.getName());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Drains posted work from setup so the editor's views and fields are filled before the
        // test reads them.
        idle();
        return editor;
    }

    private static EditActivity openOnCrop(Bitmap bitmap) {
        PosterUtils.cachedBitmap = bitmap;
        // The extras the crop screens send on done (ratio cropImg, loadUserFrame true), with the
        // bitmap placed in the static first.
        return open(new Intent().putExtra("ratio", "cropImg").putExtra("loadUserFrame", true));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 100 ms real sleep, so other threads can progress, then 100 ms of
        // looper time, so their posted results run; about 10 s in all.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a timeout fails the test instead of falling
        // through.
        assertTrue(done.getAsBoolean());
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the view shows a BitmapDrawable; any other drawable throws ClassCastException
        // here.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Opens a panel with its button and taps the first item of the fragment it shows. */
    private static void pickFirst(EditActivity editor, int button) throws InterruptedException {
        editor.findViewById(button).performClick();
        idle();
        // Looked up inside fragment_container, so only the list of the panel now on screen is
        // found.
        RecyclerView list = editor.findViewById(R.id.fragment_container).findViewById(R.id.overlay_artwork);
        // Rows bind asynchronously, so the tap waits until row 0 has a view holder.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    /** Touches the view and drags it dx to the right. */
    private static void touch(View view, float dx) {
        // All three events share one timestamp: down at (5,5), a move dx to the right, then up; dx
        // 0 makes a plain tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5 + dx, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5 + dx, 5, 0));
    }

    @Test
    public void cropHandsItsBitmapAsBackground() {
        Bitmap crop = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        EditActivity editor = openOnCrop(crop);
        // assertSame requires the very bitmap object that was handed over, not a copy of it.
        assertSame(crop, shown(editor.backgroundView));
    }

    @Test
    public void templateFromServerOpensWithBackgroundAndLayers() throws Exception {
        // Set before open so the template load reads this stub poster.json.
        SamplePosterUrls.posterJsonUrl = StubServer.BASE + "android_stuff/new_poster_maker/categories/1sales/poster1/poster.json";
        EditActivity editor = open(new Intent().putExtra("pos_id", 1).putExtra("cat_id", 2)
                .putExtra("loadUserFrame", false).putExtra("Temp_Type", "MY_TEMP"));
        await(() -> editor.layers.size() == 2);
        assertNotNull(editor.backgroundView.getDrawable());
        int width = editor.canvasLayout.getWidth();
        // Layer size and place are fractions of the canvas width, truncated by the int casts: on a
        // canvas 500 wide the first layer is 400 wide and sits at x 50.
        assertEquals((int) (0.8f * width), editor.layers.get(0).getLayoutParams().width);
        assertEquals((int) (0.1f * width), (int) editor.layers.get(0).getX());
    }

    @Test
    public void artAndStickerSelectionsEachAddALayer() throws Exception {
        EditActivity editor = openOnCrop(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        pickFirst(editor, R.id.btn_art);
        // The strip holds one child per category name of the panel just opened.
        assertEquals(PosterUtils.categoryNames.length, editor.categoryStrip.getChildCount());
        assertEquals(1, editor.layers.size());
        pickFirst(editor, R.id.btn_sticker);
        assertEquals(PosterUtils.stickerCategoryNames.length, editor.categoryStrip.getChildCount());
        assertEquals(2, editor.layers.size());
        ImageView sticker = editor.layers.get(1);
        assertSame(editor.canvasLayout, sticker.getParent());
        float x = sticker.getX();
        touch(sticker, 30);
        // A 30 px drag must move the sticker exactly 30 px, and touching it makes it the selected
        // layer.
        assertEquals(x + 30, sticker.getX(), 0.01);
        assertSame(sticker, editor.selectedLayer);
    }

    @Test
    public void backgroundFragmentBroadcastReplacesBackground() throws Exception {
        Bitmap crop = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        EditActivity editor = openOnCrop(crop);
        pickFirst(editor, R.id.btn_background);
        // The pick must replace the crop, and the new background is the very bitmap the fragment
        // left in cachedBitmap.
        assertTrue(shown(editor.backgroundView) != crop);
        assertSame(PosterUtils.cachedBitmap, shown(editor.backgroundView));
    }

    @Test
    public void stickerCropReplacesTheLayer() throws Exception {
        EditActivity editor = openOnCrop(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        pickFirst(editor, R.id.btn_sticker);
        ImageView layer = editor.layers.get(0);
        // A tap with no drag selects the layer, so the crop button acts on it.
        touch(layer, 0);
        editor.findViewById(R.id.btn_crop).performClick();
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropActivityTwo.class.getName(), crop.getComponent().getClassName());
        assertEquals("sticker", crop.getStringExtra("value"));
        // Built from the editor's own intent, so the cropper receives exactly the extras the
        // editor sent.
        CropActivityTwo cropper = Robolectric.buildActivity(CropActivityTwo.class, crop).setup().get();
        // The cropper takes the size it sets itself in onLayout at the next layout pass.
        cropper.findViewById(R.id.cropimage).requestLayout();
        idle();
        cropper.findViewById(R.id.done).performClick();
        // After done, the layer shows the bitmap the cropper left in cachedBitmap.
        assertSame(PosterUtils.cachedBitmap, shown(layer));
    }

    @Test
    public void saveWritesPosterAndAUserDesignThatReopens() throws Exception {
        EditActivity editor = openOnCrop(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        pickFirst(editor, R.id.btn_art);
        pickFirst(editor, R.id.btn_sticker);
        // The DCIM/Poster Maker folder where saved posters are expected.
        File posters = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Poster Maker");
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        assertEquals(1, posters.listFiles().length);
        // Reads the USER designs back from the database and reopens the first with Temp_Type USER
        // and its pos_id.
        ArrayList<DesignItem> designs = DatabaseHelper.getInstance(editor).getTemplatesByType("USER");
        DesignItem design = designs.get(0);
        EditActivity reopened = open(new Intent().putExtra("pos_id", design.getPosId()).putExtra("cat_id", 0)
                .putExtra("loadUserFrame", false).putExtra("Temp_Type", "USER").putExtra("position", 0));
        assertEquals(2, reopened.layers.size());
        assertNotNull(reopened.backgroundView.getDrawable());
        for (int i = 0; i < 2; i++) {
            // sameAs compares pixels, so each reopened layer must show the same image at the same
            // width as the saved one.
            assertTrue(shown(reopened.layers.get(i)).sameAs(shown(editor.layers.get(i))));
            assertEquals(editor.layers.get(i).getLayoutParams().width, reopened.layers.get(i).getLayoutParams().width);
        }
    }

    @Test
    public void typesMapToTheirCategoryArrays() {
        // bundledResId maps a type number and an index to an entry of one PosterUtils array; a
        // type with no mapping, such as 61, yields 0.
        assertEquals(PosterUtils.shapeResIds[0], EditActivity.bundledResId(22, 0));
        assertEquals(PosterUtils.birthdayResIds[0], EditActivity.bundledResId(28, 0));
        assertEquals(PosterUtils.geometryResIds[1], EditActivity.bundledResId(32, 1));
        assertEquals(PosterUtils.offerResIds[0], EditActivity.bundledResId(33, 0));
        assertEquals(PosterUtils.birthdayStickerResIds[0], EditActivity.bundledResId(46, 0));
        assertEquals(PosterUtils.catResIds[0], EditActivity.bundledResId(60, 0));
        assertEquals(0, EditActivity.bundledResId(61, 0));
    }

    @Test
    public void missingTemplateOrDesignLeavesEditorUsable() throws Exception {
        // A URL with no stub file behind it, so the template load fails.
        SamplePosterUrls.posterJsonUrl = StubServer.BASE + "android_stuff/new_poster_maker/categories/none/poster.json";
        EditActivity template = open(new Intent().putExtra("Temp_Type", "MY_TEMP"));
        // A fixed 2 s of real time instead of await: a failed load leaves no condition to wait
        // for.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle();
        }
        pickFirst(template, R.id.btn_art);
        assertEquals(1, template.layers.size());
        // No template loaded, so no background, yet art can still be added.
        assertNull(template.backgroundView.getDrawable());
        // A pos_id with no saved design behind it; the sticker panel must still add a layer.
        EditActivity design = open(new Intent().putExtra("Temp_Type", "USER").putExtra("pos_id", 9999));
        pickFirst(design, R.id.btn_sticker);
        assertEquals(1, design.layers.size());
    }

    @Test
    public void panelStripsStayStripsWhenTheHostTakesARotation() {
        EditActivity editor = openOnCrop(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        // A copy of the current configuration with only the orientation changed to landscape.
        Configuration landscape = new Configuration(editor.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        for (int button : new int[]{R.id.btn_art, R.id.btn_sticker, R.id.btn_background}) {
            editor.findViewById(button).performClick();
            idle();
            // Called directly, so the activity is not recreated; the open panel must keep a
            // horizontal linear list, not switch to a grid.
            editor.onConfigurationChanged(landscape);
            RecyclerView list = editor.findViewById(R.id.fragment_container).findViewById(R.id.overlay_artwork);
            assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
            assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        }
    }

    @Test
    public void aCategoryPastTheListShowsAnEmptyPanel() {
        EditActivity editor = openOnCrop(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        // The second argument equals the number of categories, which the test name treats as past
        // the end of the list.
        for (Fragment fragment : new Fragment[]{new MainArtFragment(1, PosterUtils.categoryNames.length),
                new MainStickerFragment(1, PosterUtils.stickerCategoryNames.length)}) {
            editor.showFragment(fragment);
            idle();
            // Such a category shows the panel without an adapter instead of failing.
            assertNull(((RecyclerView) fragment.getView().findViewById(R.id.overlay_artwork)).getAdapter());
        }
    }

    @Test
    public void aChosenBackgroundIsFittedToTheCanvas() throws Exception {
        EditActivity editor = openOnCrop(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        pickFirst(editor, R.id.btn_background);
        Bitmap background = PosterUtils.cachedBitmap;
        int width = editor.canvasLayout.getWidth();
        int height = editor.canvasLayout.getHeight();
        // Fitted means inside the canvas and touching at least one edge: for a 400x600 canvas a
        // square image becomes 400x400.
        assertTrue(background.getWidth() <= width && background.getHeight() <= height);
        assertTrue(background.getWidth() == width || background.getHeight() == height);
    }

    @Test
    public void savingLeavesNoImageFileOpen() throws Exception {
        EditActivity editor = openOnCrop(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        pickFirst(editor, R.id.btn_sticker);
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(editor.isFinishing());
        // Only this test's own folder: files of earlier tests may still be open elsewhere.
        String folder = PosterUtils.stickerFile("").getPath();
        // On Linux /proc/self/fd lists this process's open descriptors as symbolic links to their
        // files.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String target = Files.readSymbolicLink(fd.toPath()).toString();
                // The failure message is the path of the file still open.
                assertFalse(target, target.startsWith(folder));
            } catch (IOException closed) {
                // closed since the listing
            }
        }
    }
}
