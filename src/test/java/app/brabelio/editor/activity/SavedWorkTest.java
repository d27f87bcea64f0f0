/*
 * Tests the saved-poster screen, which lists PNG files from DCIM's Poster Maker folder newest
 * first and opens a viewer or a delete sheet, the design lists that read "USER" rows from
 * DatabaseHelper, the my-work hub, and the helper's queries. freshInstall clears the helper
 * singleton and MyPosterActivity's static file array before and after every test, so no rows or
 * files list carry over. poster writes real PNG files with chosen modification times, and design
 * writes a serialized SavedDesign and registers it, returning the row id the editor intent must
 * carry. await polls in real time while running the paused main looper, and awaitReload waits for
 * the wait dialog that every reload of the saved-poster list shows.
 */
package app.brabelio.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.RatingUtilityAllTime;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.activity.design.My_Creations;
import app.brabelio.editor.activity.newactivity.MyWork;
import app.brabelio.editor.data.DatabaseHelper;
import app.brabelio.editor.data.DesignItem;
import app.brabelio.editor.data.SavedDesign;
import app.brabelio.editor.utils.PosterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Saved posters (and their viewer and delete sheet), the design lists and the my-work hub. */
@RunWith(RobolectricTestRunner.class)
public class SavedWorkTest {
    /**
     * Saved posters are read from this folder under the public DCIM directory.
     */
    private final File posters = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Poster Maker");

    /** The helper and the poster array are process-wide; each test is a fresh install. */
    @Before
    @After
    public void freshInstall() throws Exception {
        // The singleton field is private, so reflection is the only way to drop it; the next
        // getInstance then builds a new helper.
        java.lang.reflect.Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The saved-poster screen keeps its file list in this static array; clearing it stops a
        // list from an earlier test being shown.
        MyPosterActivity.posterFiles = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 100 ms real sleep plus 100 ms of looper time, about 10 s in all,
        // before the final assertion fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the saved-poster screen's wait dialog (shown by each reload) to close. */
    private static MyPosterActivity openSavedPosters() throws InterruptedException {
        MyPosterActivity screen = Robolectric.buildActivity(MyPosterActivity.class).setup().get();
        awaitReload();
        return screen;
    }

    private static void awaitReload() throws InterruptedException {
        // Takes whatever dialog is latest at the call, so it must come straight after the action
        // that opened the wait dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
    }

    private File poster(String name, long modified) throws Exception {
        posters.mkdirs();
        File file = new File(posters, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modification time alone fixes the list order, since files are made out of order in
        // the tests.
        file.setLastModified(modified);
        return file;
    }

    /** A "USER" design as the editor stores it: a serialized SavedDesign in a "raw" file. */
    private static int design(String name) throws Exception {
        // The helper never writes the PNG named in imagePath; only the serialized design exists on
        // disk.
        File file = new File(PosterUtils.stickerFile("Mydesigns"), "raw-" + name + ".design");
        file.getParentFile().mkdirs();
        SavedDesign design = new SavedDesign();
        design.imagePath = file.getPath() + ".png";
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(design);
        }
        // Type and category are both "USER"; the returned id is what the editor intent must carry
        // as pos_id.
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).addTemplate(file.getPath(), "USER", "USER");
    }

    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Unlike a plain lookup, a missing start fails here, so every caller expects a screen to
        // open.
        assertNotNull(intent);
        return intent;
    }

    private static void assertOpensEditor(Activity activity, int posId) {
        Intent intent = started(activity);
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("USER", intent.getStringExtra("Temp_Type"));
        assertEquals(posId, intent.getIntExtra("pos_id", -1));
    }

    private static View recyclerItem(Activity activity, int position) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(R.id.se_recycler);
        await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        // The Ken Burns image is the part of a design row that takes the tap.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.kenBurnsView);
    }

    @Test
    public void savedPostersNewestFirstAndTapOpensViewer() throws Exception {
        // Created out of order, so the expected order (3, 2, 1) can only come from the
        // modification times.
        File old = poster("Poster_1.png", 1_000_000L);
        File newest = poster("Poster_3.png", 3_000_000L);
        File middle = poster("Poster_2.png", 2_000_000L);
        MyPosterActivity screen = openSavedPosters();
        GridView grid = screen.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(newest, grid.getAdapter().getItem(0));
        assertEquals(middle, grid.getAdapter().getItem(1));
        assertEquals(old, grid.getAdapter().getItem(2));
        assertEquals(View.GONE, screen.findViewById(R.id.rel_text).getVisibility());

        // Position 1 is the middle poster; its absolute path is passed as "uri", and the viewer
        // built from that intent must show it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = started(screen);
        assertEquals(PosterSavedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(middle.getAbsolutePath(), intent.getStringExtra("uri"));
        PosterSavedActivity viewer = Robolectric.buildActivity(PosterSavedActivity.class, intent).setup().get();
        assertNotNull(((ImageView) viewer.findViewById(R.id.poster_image)).getDrawable());
    }

    @Test
    public void deleteSheetCancelsOrDeletesAndReloads() throws Exception {
        File kept = poster("Poster_1.png", 1_000_000L);
        // The name with a space checks that deletion handles such a file.
        File gone = poster("Poster 2.png", 2_000_000L);
        MyPosterActivity screen = openSavedPosters();
        GridView grid = screen.findViewById(R.id.gridView);
        await(() -> grid.getChildCount() == 2);

        // Row 0 is the newest poster, the one with the space in its name; Cancel must leave its
        // file in place.
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btnCancel).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(gone.exists());

        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Delete removes the file and reloads the list, showing the wait dialog again.
        again.findViewById(R.id.btnDelete).performClick();
        awaitReload();
        assertFalse(again.isShowing());
        assertFalse(gone.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(kept, grid.getAdapter().getItem(0));

        await(() -> grid.getChildCount() == 1);
        // Deleting the last poster leaves an empty list, which brings up the empty message.
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        awaitReload();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_text).getVisibility());
    }

    @Test
    public void myDesignsListsUserDesignsAndTapReopensOne() throws Exception {
        int older = design("1");
        // A "FREE" row between the two designs must not show in a list that only holds "USER"
        // designs.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).addTemplate("/none/raw-x.design", "FREE", "FRIDAY");
        int newer = design("2");
        MyPosterDesign screen = Robolectric.buildActivity(MyPosterDesign.class).setup().get();
        RecyclerView recycler = screen.findViewById(R.id.se_recycler);
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, screen.findViewById(R.id.nodesign).getVisibility());
        // Newest first, so position 1 is the older design.
        recyclerItem(screen, 1).performClick();
        assertOpensEditor(screen, older);
        recyclerItem(screen, 0).performClick();
        assertOpensEditor(screen, newer);
    }

    @Test
    public void whatTheEditorSavesShowsInBothLists() throws Exception {
        // The editor starts from this bitmap when asked to load a user frame.
        PosterUtils.cachedBitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("loadUserFrame", true);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving both writes a poster file and adds a "USER" row, so both lists gain one entry.
        editor.findViewById(R.id.btn_save).performClick();

        MyPosterActivity saved = openSavedPosters();
        assertEquals(1, ((GridView) saved.findViewById(R.id.gridView)).getAdapter().getCount());
        MyPosterDesign designs = Robolectric.buildActivity(MyPosterDesign.class).setup().get();
        recyclerItem(designs, 0).performClick();
        assertOpensEditor(designs, DatabaseHelper.getInstance(editor).getTemplatesByType("USER").get(0).getPosId());
    }

    @Test
    public void threeColumnListTapReopensDesign() throws Exception {
        int posId = design("1");
        // The tab package's screen of the same simple name, which shows designs in three columns
        // instead of two.
        app.brabelio.editor.tab.MyPosterActivity screen = Robolectric.buildActivity(app.brabelio.editor.tab.MyPosterActivity.class).setup().get();
        RecyclerView recycler = screen.findViewById(R.id.se_recycler);
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        recyclerItem(screen, 0).performClick();
        assertOpensEditor(screen, posId);
    }

    @Test
    public void myCreationsGridAndListTapReopenDesign() throws Exception {
        int older = design("1");
        int newer = design("2");
        My_Creations screen = Robolectric.buildActivity(My_Creations.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridview);
        await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // With designs present the message area stays visible and shows the instruction text
        // instead of the no-designs text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_text).getVisibility());
        assertEquals(screen.getString(R.string.DesignOptionsInstruction), ((TextView) screen.findViewById(R.id.txt_message)).getText().toString());
        // The grid, newest first, opens the older design at position 1; the recycler in the same
        // screen opens the newer at 0.
        grid.performItemClick(null, 1, 1);
        assertOpensEditor(screen, older);
        recyclerItem(screen, 0).performClick();
        assertOpensEditor(screen, newer);
    }

    @Test
    public void emptyStatesOnAFreshInstall() throws Exception {
        MyPosterActivity saved = openSavedPosters();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.rel_text).getVisibility());
        // With no posters, the grid gets no adapter at all, not an empty one.
        assertNull(((GridView) saved.findViewById(R.id.gridView)).getAdapter());

        MyPosterDesign designs = Robolectric.buildActivity(MyPosterDesign.class).setup().get();
        assertEquals(View.VISIBLE, designs.findViewById(R.id.nodesign).getVisibility());

        My_Creations creations = Robolectric.buildActivity(My_Creations.class).setup().get();
        View empty = creations.findViewById(R.id.rel_text);
        // My creations loads in the background, so its empty message is polled for.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(creations.getString(R.string.NoDesigns), ((TextView) creations.findViewById(R.id.txt_message)).getText().toString());
        assertNull(((GridView) creations.findViewById(R.id.gridview)).getAdapter());
    }

    @Test
    public void myWorkOpensItsScreensAndFreeUsersSeeRemoveAds() {
        MyWork hub = Robolectric.buildActivity(MyWork.class).setup().get();
        View prem = hub.findViewById(R.id.prem);
        // With no status saved the user counts as free and sees the remove-ads button, which opens
        // the rating screen.
        assertEquals(View.VISIBLE, prem.getVisibility());
        hub.findViewById(R.id.saved_poster).performClick();
        assertEquals(MyPosterActivity.class.getName(), started(hub).getComponent().getClassName());
        hub.findViewById(R.id.mydesign).performClick();
        assertEquals(MyPosterDesign.class.getName(), started(hub).getComponent().getClassName());
        hub.findViewById(R.id.button11).performClick();
        assertEquals(CreateNewPoster.class.getName(), started(hub).getComponent().getClassName());
        prem.performClick();
        assertEquals(RatingUtilityAllTime.class.getName(), started(hub).getComponent().getClassName());

        // A status of "paid" hides the button on the next hub.
        hub.getSharedPreferences("postamaker", 0).edit().putString("status", "paid").commit();
        MyWork paid = Robolectric.buildActivity(MyWork.class).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.prem).getVisibility());
        paid.findViewById(R.id.saved_poster).performClick();
        assertEquals(MyPosterActivity.class.getName(), started(paid).getComponent().getClassName());
    }

    @Test
    public void queriesSelectByTypeOrCategoryNewestFirst() {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        int a = db.addTemplate("a", "USER", "USER");
        // The apostrophe in the category checks that the value reaches the query safely as text
        // rather than breaking its syntax.
        int b = db.addTemplate("b", "FREE", "kid's");
        int c = db.addTemplate("c", "USER", "kid's");
        // Both queries return rows newest first, by descending id.
        assertEquals(ids(c, a), ids(db.getTemplatesByType("USER")));
        assertEquals(ids(c, b), ids(db.getTemplatesByCategory("kid's")));
        assertTrue(db.getTemplatesByCategory("SALES").isEmpty());
        assertEquals("b", db.getTemplateById(b).getPath());
        // An id past the last inserted row gives null, not an empty item.
        assertNull(db.getTemplateById(c + 1));
    }

    /** A saved design whose file is gone shows the no-image picture; the list still opens. */
    @Test
    public void lostDesignFileShowsPlaceholder() throws Exception {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).addTemplate("/gone/raw-1.design", "USER", "USER");
        MyPosterDesign designs = Robolectric.buildActivity(MyPosterDesign.class).setup().get();
        // The design file does not exist, yet the row is built and gets a placeholder picture.
        assertNotNull(((ImageView) recyclerItem(designs, 0)).getDrawable());
        My_Creations creations = Robolectric.buildActivity(My_Creations.class).setup().get();
        GridView grid = creations.findViewById(R.id.gridview);
        await(() -> grid.getAdapter() != null);
        // My creations' adapter builds the same placeholder when asked for the first view
        // directly.
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
    }

    private static ArrayList<Integer> ids(int... ids) {
        // Builds the expected ids in the given order for comparison with a query result.
        ArrayList<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }

    private static ArrayList<Integer> ids(ArrayList<DesignItem> items) {
        // Maps query results to their ids, keeping their order.
        ArrayList<Integer> list = new ArrayList<>();
        for (DesignItem item : items) {
            list.add(item.getPosId());
        }
        return list;
    }

    /** A fresh install is asked for storage on opening my work; a granted one is not asked again. */
    @Test
    public void myWorkAsksForStorageUntilGranted() {
        MyWork hub = Robolectric.buildActivity(MyWork.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(hub).getLastRequestedPermission();
        assertNotNull(request);
        // The request asks for read and write storage, in that order.
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Once both are granted a new hub makes no request at all.
        assertNull(shadowOf(Robolectric.buildActivity(MyWork.class).setup().get()).getLastRequestedPermission());
    }

    /** My creations' background load leaves the list the screen shows alone until it hands over on the main thread. */
    @Test
    public void myCreationsLoadTouchesTheShownListOnlyOnTheMainThread() throws Exception {
        design("1");
        ArrayList<Runnable> background = new ArrayList<>();
        // Background tasks are collected instead of run, so the test decides on which thread and
        // when the load happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        My_Creations screen = Robolectric.buildActivity(My_Creations.class).setup().get();
        java.lang.reflect.Field templates = My_Creations.class.getDeclaredField("templates");
        templates.setAccessible(true);
        // The list object the screen shows before the load runs.
        Object shown = templates.get(screen);
        // The first collected task is the screen's load; it is run on a separate thread to stand
        // for a worker.
        Thread worker = new Thread(background.get(0));
        worker.start();
        worker.join();
        // The worker must not have replaced the shown list; the change may only arrive through the
        // main thread.
        assertSame(shown, templates.get(screen));
        GridView grid = screen.findViewById(R.id.gridview);
        // The hand-over posted to the main looper runs here, and only then does the grid get its
        // adapter with the one design.
        await(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
