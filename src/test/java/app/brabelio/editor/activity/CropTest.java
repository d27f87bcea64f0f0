/*
 * Robolectric tests drive the crop screens with native graphics. Each test opens a screen through
 * open or openUserFrame, which build the activity from fixed extras and then run the main looper
 * so posted work finishes. It then taps the done button or every ratio row, and checks the outcome
 * with assertEditorOpenedOnTheCrop or assertRowsLockTheirLabels. Screens and editor share state
 * only through the static PosterUtils.cachedBitmap and EditActivity.stickerBitmap, so setUp
 * refills cachedBitmap before each test and tests that swap these statics put them back.
 */
package app.brabelio.editor.activity;

import static app.brabelio.editor.activity.BackgroundFlowTest.assertColor;
import static app.brabelio.editor.activity.BackgroundFlowTest.center;
import static app.brabelio.editor.activity.BackgroundFlowTest.classOf;
import static app.brabelio.editor.activity.BackgroundFlowTest.item;
import static app.brabelio.editor.activity.BackgroundFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.StubServer;
import app.brabelio.editor.activity.design.CropActivityTexture;
import app.brabelio.editor.utils.PosterUtils;

import com.edmodo.cropper.CropImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/** Issue 5, job 6: the crop screens, their ratio rows, and the hand-over to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * Fill colour of the 300x400 bitmap setUp puts in PosterUtils.cachedBitmap; any crop of that
     * one-colour image must show it at its centre.
     */
    private static final int PICKED = 0xff336699;
    /**
     * The image_url of the first category of the first logo entry in the served local.json, passed
     * as the profile extra so CropActivitynew loads a served image.
     */
    private String servedUrl;
    /**
     * Centre pixel of that same image, decoded straight from the stub files: the colour a crop of
     * it must carry.
     */
    private int servedColor;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Refilled before every test because the done tap replaces this static with its crop;
        // without it a test would crop whatever the previous test left.
        PosterUtils.cachedBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        PosterUtils.cachedBitmap.eraseColor(PICKED);
        // Reads local.json from disk and walks logo[0].category_list[0].image_url to get the URL
        // the screen will load.
        servedUrl = new JSONObject(new String(Files.readAllBytes(Paths.get(BackgroundFlowTest.SERVED + "local.json"))))
                .getJSONArray("logo").getJSONObject(0).getJSONArray("category_list").getJSONObject(0).getString("image_url");
        // The URL's path is appended to stubs/server to find the served file on disk, so the
        // expected colour comes from the same bytes the stub server hands out.
        servedColor = center(BitmapFactory.decodeFile("stubs/server" + new URL(servedUrl).getPath()));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Every screen is opened with value "image" and taken through setup, so it is created,
        // started and resumed before the test touches it.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("value", "image")).setup().get();
        // Advances the looper clock 200 ms so delayed posts from setup run before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** CropActivitynew as the background picker opens it on a served image (or a colour), once the image shows. */
    private static CropActivitynew openUserFrame(String profile, String hex) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Same extras the background picker sends: position 0, a served image as profile or a
        // colour as hex, and loadUserFrame true.
        CropActivitynew screen = Robolectric.buildActivity(CropActivitynew.class, new Intent(context, CropActivitynew.class)
                .putExtra("value", "image").putExtra("position", 0).putExtra("profile", profile)
                .putExtra("hex", hex).putExtra("loadUserFrame", true)).setup().get();
        CropImageView crop = screen.findViewById(R.id.cropimage);
        // Loading is asynchronous, so this polls (waitFor with 20) until the cropper's first child
        // ImageView has a drawable; before that a done tap or a ratio row would act on an empty
        // frame.
        waitFor(() -> ((ImageView) crop.getChildAt(0)).getDrawable() != null, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return screen;
    }

    /**
     * Checks the hand-over: one started activity that is EditActivity with ratio cropImg and
     * loadUserFrame true, the crop screen finishing, and the new cachedBitmap's centre matching
     * color.
     */
    private static void assertEditorOpenedOnTheCrop(Activity screen, int color) throws Exception {
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditActivity.class, classOf(editor));
        assertEquals("cropImg", editor.getStringExtra("ratio"));
        assertTrue(editor.getBooleanExtra("loadUserFrame", false));
        // A second started intent would show that the done tap launched the editor twice.
        assertNull("the editor opens once", shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
        assertColor(color, center(PosterUtils.cachedBitmap));
    }

    @Test
    public void eachCropScreenHandsItsCropToTheEditor() throws Exception {
        for (Class<? extends Activity> screen : List.of(CropActivity.class, CropActivityTexture.class)) {
            Activity crop = open(screen);
            Bitmap shown = PosterUtils.cachedBitmap;
            crop.findViewById(R.id.done).performClick();
            // Compares identity, not pixels: the done tap must store a new bitmap, and the colour
            // check then shows it was cut from the picked image.
            assertTrue(PosterUtils.cachedBitmap != shown);
            assertEditorOpenedOnTheCrop(crop, PICKED);
            // Restores the picked bitmap so the second screen crops the same 300x400 source rather
            // than the first screen's crop.
            PosterUtils.cachedBitmap = shown;
        }
        // CropActivitynew on the served image with an empty hex; its crop must carry servedColor.
        CropActivitynew served = openUserFrame(servedUrl, "");
        served.findViewById(R.id.done).performClick();
        assertEditorOpenedOnTheCrop(served, servedColor);
    }

    @Test
    public void aPaidUserGetsTheEditorOnce() throws Exception {
        // Writes status "paid" into the postamaker preferences with commit, so the value is stored
        // before the screen opens; the done tap must still start the editor exactly once.
        RuntimeEnvironment.getApplication().getSharedPreferences("postamaker", 0).edit().putString("status", "paid").commit();
        CropActivitynew served = openUserFrame(servedUrl, "");
        served.findViewById(R.id.done).performClick();
        assertEditorOpenedOnTheCrop(served, servedColor);
    }

    /** Taps every row of the list and checks the crop frame then has the width:height its label names. */
    private static void assertRowsLockTheirLabels(Activity screen, int listId) throws InterruptedException {
        RecyclerView list = screen.findViewById(listId);
        CropImageView crop = screen.findViewById(R.id.cropimage);
        // Walks the adapter's full item count, so rows added to a list are checked without
        // changing the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            String label = ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
            row.performClick();
            // The Custom row names no width:height, so only labelled rows are measured.
            if (!label.equals("Custom")) {
                String[] ratio = label.split(":");
                RectF frame = crop.getActualCropRect();
                // For a 16:9 row expected is 16/9 ≈ 1.778 and the allowed error is 3% of that,
                // about 0.053; a frame measured at 1.75 passes.
                float expected = Float.parseFloat(ratio[0]) / Float.parseFloat(ratio[1]);
                assertEquals(screen.getClass().getSimpleName() + " row " + i + " " + label, expected,
                        frame.width() / frame.height(), expected * 0.03f);
            }
        }
    }

    @Test
    public void eachRatioRowLocksTheFrameToTheRatioItsLabelNames() throws Exception {
        // CropActivity and CropActivityTwo have two ratio lists each, CropActivityTexture one, and
        // every list is checked.
        CropActivity crop = open(CropActivity.class);
        assertRowsLockTheirLabels(crop, R.id.my_recycler_view);
        assertRowsLockTheirLabels(crop, R.id.my_recycler_view2);
        assertRowsLockTheirLabels(open(CropActivityTexture.class), R.id.my_recycler_view);
        CropActivityTwo editorCrop = open(CropActivityTwo.class);
        assertRowsLockTheirLabels(editorCrop, R.id.my_recycler_view);
        assertRowsLockTheirLabels(editorCrop, R.id.my_recycler_view2);
        // a 720x960 colour: the served placeholders are too small for the cropper's 40px minimum at 4:1
        CropActivitynew colour = openUserFrame("", "#336699");
        assertRowsLockTheirLabels(colour, R.id.my_recycler_view);
        assertRowsLockTheirLabels(colour, R.id.my_recycler_view2);
    }

    @Test
    public void cropActivitynewWithoutAUserFrameCropsThePickedImageOrSticker() throws Exception {
        // A sticker bitmap of a different colour, so the centre colour tells which source the crop
        // was cut from.
        EditActivity.stickerBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        EditActivity.stickerBitmap.eraseColor(0xff993366);
        Bitmap picked = PosterUtils.cachedBitmap;
        for (String value : List.of("image", "sticker")) {
            // Reset on each pass because the image pass replaces cachedBitmap with its crop.
            PosterUtils.cachedBitmap = picked;
            // Only the value extra is set (no profile, hex or loadUserFrame), so value alone picks
            // between the picked image and the sticker.
            CropActivitynew crop = Robolectric.buildActivity(CropActivitynew.class, new Intent(RuntimeEnvironment.getApplication(),
                    CropActivitynew.class).putExtra("value", value)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            crop.findViewById(R.id.done).performClick();
            assertEditorOpenedOnTheCrop(crop, value.equals("image") ? PICKED : 0xff993366);
        }
        // Cleared so later tests do not find a leftover sticker bitmap.
        EditActivity.stickerBitmap = null;
    }
}
