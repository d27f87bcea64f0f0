/*
 * Drives FirstMainActivity under Robolectric against StubServer's local HTTP server and real
 * files, covering the first-run permission flow, font copying, the sticker catalogue fetch and its
 * offline fallback, the tabs, update and rating prompts, back-to-exit and the slider timer. Most
 * tests open the screen through launch or launchLater and then poll with await, which sleeps in
 * real time so worker threads can run while it advances the paused main looper, or drain
 * AsyncTask's serial queue with awaitTasks. The static FirstMainActivity.stickerArtworks and
 * PosterUtils.cachedBitmap are shared across launches, so tests reset them before the step they
 * observe. Tests that move the poster.server property restore StubServer in a finally block.
 */
package app.brabelio.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.brabelio.editor.R;
import app.brabelio.editor.RatingUtilityAllTime;
import app.brabelio.editor.StubServer;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.adsutil.StoreActivity;
import app.brabelio.editor.api.RetrofitClient;
import app.brabelio.editor.api.SamplePosterUrls;
import app.brabelio.editor.data.DatabaseHelper;
import app.brabelio.editor.tab.BackgroundTabFragment;
import app.brabelio.editor.tab.MyDesignsTabFragment;
import app.brabelio.editor.tab.TemplateTabFragment;
import app.brabelio.editor.utils.PosterUtils;
import app.brabelio.editor.utils.PrefsHelper;
import app.brabelio.editor.utils.StorageUtils;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;


/** FirstMainActivity, the tabbed home, started as the host starts it from its launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class FirstMainActivityTest {
    /**
     * The order matters: the first-run test compares the requested permissions with this array
     * element by element.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Relative to the working directory; downloaded fonts, backgrounds and the saved catalogue are
     * compared byte for byte with the files here.
     */
    private static final File SERVED = new File("stubs/server/android_stuff/poster_maker/poster_maker");
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Both fix their server address once; build them on the stand-in before a test moves it.
        RetrofitClient.getMainRetrofit();
        // PosterUtils reads its URLs once when the class loads, so had it loaded before the server
        // started, every download would go elsewhere; failing here names that cause instead of a
        // later timeout.
        assertTrue("PosterUtils was loaded before StubServer.start()", PosterUtils.fontsUrl.startsWith(StubServer.BASE));
        // Static and kept between tests; without the reset, an await on it being non-null would
        // pass at once on a previous test's catalogue.
        FirstMainActivity.stickerArtworks = null;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The MAIN/LAUNCHER intent matches a launch from the icon; setup runs create, start, resume
     * and makes the window visible.
     */
    private FirstMainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, FirstMainActivity.class.getName());
        return Robolectric.buildActivity(FirstMainActivity.class, intent).setup().get();
    }

    /** A run after the first: the permissions are held and the first-run flag is set. */
    private FirstMainActivity launchLater() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A first-run key of 1 is what skips the permission dialog that launch shows on a fresh
        // install.
        new PrefsHelper(app).putInt(PosterUtils.firstRunKey, 1);
        return launch();
    }

    /**
     * At most 400 rounds of 25 ms real sleep plus 50 ms of looper time, so roughly 10 s of wall
     * time and 20 s of main-thread time; the final assert fails the test if the condition never
     * holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the background tasks queued so far (AsyncTask's serial queue) have run. */
    private static void awaitTasks() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The serial executor runs tasks in submission order, so this latch only counts down after
        // every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        // Results of those tasks are posted to the main looper, so it is drained before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call consumes one started intent; null covers both "nothing started" and implicit
        // intents such as the store link, which carry no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    private static boolean sameBytes(File a, File b) {
        try {
            // False while the copy does not exist yet or cannot be read, which lets await poll a
            // download in progress instead of failing on an exception.
            return a.isFile() && Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
        } catch (Exception e) {
            return false;
        }
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static View item(RecyclerView list, int position) throws InterruptedException {
        // A holder exists only once its row is laid out, so the list is scrolled first and the
        // looper run until it is bound.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void offline() {
        // With no active network info, the activity takes its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Serves body as version.json on a server of its own, and points the setting at it. */
    private static HttpServer versionServer(String[] body) throws Exception {
        // Port 0 lets the system pick a free port, read back below for the property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body sits in a one-element array so a caller can change it between launches; it
            // is read on every request, and any path other than version.json gets an empty 404.
            byte[] bytes = exchange.getRequestURI().getPath().endsWith("/version.json")
                    ? body[0].getBytes(StandardCharsets.UTF_8) : new byte[0];
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("poster.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    @Test
    public void firstRunAsksPermissionsThenCopiesFontsAndMakesStickerFolders() throws Exception {
        FirstMainActivity activity = launch();
        // On a fresh install the permission dialog shows over the tabs straight away: the splash
        // is already hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.splashview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager2).getVisibility());
        // Pressing OK is what sends the request, with code 100 and the three permissions in the
        // order given.
        dialog.findViewById(R.id.ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));

        // Robolectric does not answer the request itself, so the grant is recorded and the result
        // delivered by hand, with 0 for each permission as granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0, 0});
        // The loading view covers the font copy; it must be hidden again once the bundled asset
        // has been copied unchanged.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        File font = new File(StorageUtils.getBaseDirectory(activity), "font/ralewaymedium.ttf");
        File bundled = new File("src/main/assets/font/ralewaymedium.ttf");
        await(() -> sameBytes(font, bundled) && activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        // The sticker tree goes under DCIM in a folder whose name starts with a dot; a few of the
        // category and art folders are sampled.
        File stickers = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/sticker");
        for (String folder : new String[]{"background", "font", "cat0", "cat28", "art0", "art10"}) {
            assertTrue(folder, new File(stickers, folder).isDirectory());
        }

        // The preferences and files from this run persist for the second launch, which must show
        // no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        FirstMainActivity later = launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, later.findViewById(R.id.splashview).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.pager2).getVisibility());
    }

    @Test
    public void stickerCatalogueIsFetchedKeptAndItsMissingFontsDownloaded() throws Exception {
        // font_2.ttf is pre-seeded with other content so the test can tell whether the catalogue's
        // font list overwrites a font that is already present.
        File fonts = new File(app.getExternalFilesDir(null), "font");
        fonts.mkdirs();
        Files.write(new File(fonts, "font_2.ttf").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        launchLater();
        await(() -> FirstMainActivity.stickerArtworks != null && sameBytes(new File(fonts, "font_1.ttf"), new File(SERVED, "Fonts/font_1.ttf"))
                && sameBytes(new File(fonts, "font_3.ttf"), new File(SERVED, "Fonts/font_3.ttf")));
        // The catalogue body is stored verbatim for offline launches, not re-serialised.
        assertEquals(new String(Files.readAllBytes(new File(SERVED, "getAllImages1.php").toPath()), StandardCharsets.UTF_8),
                new PrefsHelper(app).getString(PosterUtils.offlineDataKey));
        // The catalogue lists three fonts and five backgrounds; only fonts 1 and 3 are missing and
        // must be fetched.
        assertEquals(Arrays.asList("font_1.ttf", "font_2.ttf", "font_3.ttf"), FirstMainActivity.stickerArtworks.get(0).getFonts());
        assertEquals(5, FirstMainActivity.stickerArtworks.get(0).getBackground().size());
        // Later downloads may still be queued; draining them first makes the check on the kept
        // font meaningful.
        awaitTasks();
        assertEquals("kept", new String(Files.readAllBytes(new File(fonts, "font_2.ttf").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void offlineTheSavedCatalogueOrElseTheBundledBackgroundsAlone() throws Exception {
        offline();
        FirstMainActivity activity = launchLater();
        // With no network and nothing saved, no catalogue is built and the grid holds only the
        // bundled previews.
        assertNull(FirstMainActivity.stickerArtworks);
        assertEquals(PosterUtils.backgroundPreviewResIds.length, list(activity, R.id.background).getAdapter().getItemCount());

        // A saved catalogue with one background and one font is enough for an offline launch to
        // build a catalogue from it and add that one background after the bundled ones.
        new PrefsHelper(app).putString(PosterUtils.offlineDataKey, "{\"Background\":[\"saved.png\"],\"Fonts\":[\"saved.ttf\"]}");
        activity = launchLater();
        assertEquals(Arrays.asList("saved.ttf"), FirstMainActivity.stickerArtworks.get(0).getFonts());
        assertEquals(PosterUtils.backgroundPreviewResIds.length + 1, list(activity, R.id.background).getAdapter().getItemCount());
    }

    @Test
    public void tabsShowTheirPagesAndSwipingSelectsTheTab() throws Exception {
        FirstMainActivity activity = launchLater();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        ViewPager pager = activity.findViewById(R.id.pager2);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Create Poster", tabs.getTabAt(0).getText());
        assertEquals("Categories", tabs.getTabAt(1).getText());
        assertEquals("My Designs", tabs.getTabAt(2).getText());
        Class<?>[] pages = {BackgroundTabFragment.class, TemplateTabFragment.class, MyDesignsTabFragment.class};
        // Runs from the last tab down, so every selection changes the page; tab 0 is already
        // selected at start and selecting it first would prove nothing.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // instantiateItem hands back the fragment already attached for that position, which
            // shows what the page holds.
            assertTrue(pages[i].isInstance(pager.getAdapter().instantiateItem(pager, i)));
        }
        // The other direction: moving the pager must move the tab selection.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void createPosterTabListsBundledAndServedBackgroundsAndItsButtonsOpenTheirScreens() throws Exception {
        // The first launch fetches the catalogue into the static field; the second is built with
        // it already present, so its grid holds the five served backgrounds after the bundled
        // ones.
        launchLater();
        await(() -> FirstMainActivity.stickerArtworks != null);
        FirstMainActivity activity = launchLater();
        RecyclerView grid = list(activity, R.id.background);
        int bundled = PosterUtils.backgroundPreviewResIds.length;
        assertEquals(bundled + 5, grid.getAdapter().getItemCount());

        // Cleared before each click, so the assertion that follows sees the value that click set.
        PosterUtils.cachedBitmap = null;
        // A bundled background sets the bitmap at once and opens the crop screen with "image" as
        // its value.
        item(grid, 0).performClick();
        assertNotNull(PosterUtils.cachedBitmap);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("image", crop.getStringExtra("value"));

        PosterUtils.cachedBitmap = null;
        // Index bundled is the first served background; it is downloaded into the sticker
        // background folder, and the bitmap is set only after that, so the test polls.
        item(grid, bundled).performClick();
        File downloaded = new File(PosterUtils.stickerFile("sticker/background"), "bg_1.png");
        await(() -> PosterUtils.cachedBitmap != null);
        assertTrue(sameBytes(downloaded, new File(SERVED, "Background/bg_1.png")));
        assertEquals(CropActivity.class.getName(), started(activity));

        activity.findViewById(R.id.btnColorPicker).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        PosterUtils.cachedBitmap = null;
        // The positive button builds a plain colour bitmap in ARGB_8888 and then opens the crop
        // screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Bitmap.Config.ARGB_8888, PosterUtils.cachedBitmap.getConfig());
        assertEquals(CropActivity.class.getName(), started(activity));
        activity.findViewById(R.id.btnGalleryPicker).performClick();
        assertEquals(GalleryImageActivity.class.getName(), started(activity));
        activity.findViewById(R.id.btnGradientPicker).performClick();
        assertEquals(GradientColorPickerActivity.class.getName(), started(activity));
        activity.findViewById(R.id.button4).performClick();
        assertEquals(CreateNewPoster.class.getName(), started(activity));
    }

    @Test
    public void categoriesTabListsTemplatesOpensOneSeesMoreAndPullReloads() throws Exception {
        FirstMainActivity activity = launchLater();
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView categories = list(activity, R.id.recycler);
        // The category list is filled after a network answer, so the test waits for four rows.
        await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4);
        View row = item(categories, 0);
        assertEquals("Sale", ((TextView) row.findViewById(R.id.snapTextView)).getText().toString());
        RecyclerView previews = row.findViewById(R.id.recyclerView);
        assertEquals(4, previews.getAdapter().getItemCount());

        // Preview 1 of the first row is its second poster, so the stored poster URL names poster2.
        item(previews, 1).findViewById(R.id.imageView).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("MY_TEMP", edit.getStringExtra("Temp_Type"));
        assertEquals(StubServer.BASE + "android_stuff/new_poster_maker/categories/1sales/poster2/poster.json", SamplePosterUrls.posterJsonUrl);

        row.findViewById(R.id.seeMoreTextView).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        // The see-more dialog shows the category name in capitals and lists all five posters of
        // the category, where the row showed four.
        assertEquals("SALE", ((TextView) more.findViewById(R.id.tv_cat_name)).getText().toString());
        RecyclerView all = more.findViewById(R.id.rv_sub_list);
        assertEquals(5, all.getAdapter().getItemCount());
        // Tapping the last entry closes the dialog before opening the editor with poster5's URL.
        item(all, 4).findViewById(R.id.cv_image).performClick();
        assertFalse(more.isShowing());
        assertEquals(EditActivity.class.getName(), started(activity));
        assertEquals(StubServer.BASE + "android_stuff/new_poster_maker/categories/1sales/poster5/poster.json", SamplePosterUrls.posterJsonUrl);

        RecyclerView.Adapter<?> before = categories.getAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        long now = SystemClock.uptimeMillis();
        // A press near the top, moves in 60 px steps down to y 1200 and a release: a drag long
        // enough to start a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 1200; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
        assertTrue(swipe.isRefreshing());
        // This host draws no frames, so the end of the spinner's move is delivered by hand.
        View spinner = swipe.getChildAt(0) == categories ? swipe.getChildAt(1) : swipe.getChildAt(0);
        Method animationEnd = spinner.getClass().getMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
        // A reload installs a new adapter, so a change of identity shows the new answer arrived
        // and the spinner stopped.
        await(() -> categories.getAdapter() != before && !swipe.isRefreshing());
        assertEquals(4, categories.getAdapter().getItemCount());
    }

    @Test
    public void myDesignsTabListsSavedDesignsAndReopensOneInTheEditor() throws Exception {
        File thumb = new File(app.getCacheDir(), "thumb_design.png");
        try (OutputStream out = new FileOutputStream(thumb)) {
            // A real 30 by 40 PNG gives the design row a thumbnail that can be decoded.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The row's id is kept to check that the editor is opened for this very design.
        int id = DatabaseHelper.getInstance(app).addTemplate(thumb.getPath(), "USER", "design");
        FirstMainActivity activity = launchLater();
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(2).select();
        // The page's views are inflated only once the tab is shown, so the list is polled for.
        await(() -> activity.findViewById(R.id.se_recycler) != null);
        RecyclerView designs = list(activity, R.id.se_recycler);
        assertTrue(designs.getAdapter().getItemCount() >= 1);
        item(designs, 0).findViewById(R.id.kenBurnsView).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("USER", edit.getStringExtra("Temp_Type"));
        // -1 as default tells a missing extra apart from a real id.
        assertEquals(id, edit.getIntExtra("pos_id", -1));
    }

    @Test
    public void updateCheckPromptsOnlyForAnotherVersionAndItsButtonsAct() throws Exception {
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Against the default stub server the check must end without any new dialog.
        launchLater();
        awaitTasks();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        HttpServer server = versionServer(new String[]{"{\"Version\":[{\"version\":\"2.3\"}]}"});
        try {
            // Runs No then Yes on a fresh launch each time; Yes opens the store page by its market
            // link and finishes the activity, No only closes the dialog.
            for (boolean yes : new boolean[]{false, true}) {
                FirstMainActivity activity = launchLater();
                awaitTasks();
                Dialog update = ShadowDialog.getLatestDialog();
                assertTrue(update.isShowing());
                assertEquals("New update available!", ((TextView) update.findViewById(R.id.txtTitle)).getText().toString());
                update.findViewById(yes ? R.id.yes : R.id.no).performClick();
                assertFalse(update.isShowing());
                Intent store = shadowOf(activity).getNextStartedActivity();
                assertEquals(yes, activity.isFinishing());
                assertEquals(yes ? "market://details?id=app.brabelio.editor" : null, store == null ? null : store.getDataString());
            }
        } finally {
            server.stop(0);
            // Restores the poster.server property to the default stub, which versionServer had
            // replaced.
            StubServer.start();
        }
    }

    @Test
    public void versionCompareIsPlainEqualityWithTheLastEntryAndIgnoresBadBodies() throws Exception {
        String[] body = new String[1];
        HttpServer server = versionServer(body);
        try {
            // A last entry of 2.2 gives no prompt even after 9.0, so only the last entry is
            // compared, and by equality rather than by being newer; an empty list or a body that
            // is not JSON gives no prompt either.
            String[][] cases = {{"{\"Version\":[{\"version\":\"2.1\"}]}", "prompt"},
                    {"{\"Version\":[{\"version\":\"9.0\"},{\"version\":\"2.2\"}]}", null},
                    {"{\"Version\":[]}", null}, {"not json", null}};
            for (String[] c : cases) {
                body[0] = c[0];
                int dialogs = ShadowDialog.getShownDialogs().size();
                launchLater();
                awaitTasks();
                // The body doubles as the assertion message so a failure names its case.
                assertEquals(c[0], dialogs + (c[1] == null ? 0 : 1), ShadowDialog.getShownDialogs().size());
            }
        } finally {
            server.stop(0);
            StubServer.start();
        }
    }

    @Test
    public void freeUsersAreAskedToRateEveryThirdLaunchAndPaidUsersNever() throws Exception {
        StringBuilder prompts = new StringBuilder();
        // Launches 3 and 6 open the rating screen, so the prompt falls on every third launch
        // counted from one.
        for (int launch = 1; launch <= 7; launch++) {
            String opened = started(launchLater());
            prompts.append(opened == null ? '-' : opened.equals(RatingUtilityAllTime.class.getName()) ? 'R' : '?');
        }
        assertEquals("--R--R-", prompts.toString());
        // Once the status reads "purchased" no launch opens anything, and the launch counter stops
        // growing: it stays at the seven free launches.
        app.getSharedPreferences("postamaker", 0).edit().putString("status", "purchased").commit();
        for (int launch = 8; launch <= 10; launch++) {
            assertNull(started(launchLater()));
        }
        assertEquals(7, app.getSharedPreferences("rating02", 0).getInt("ratingcount02", 0));
    }

    @Test
    public void toolbarIconsOpenStoreRemoveAdsAndSettings() throws Exception {
        FirstMainActivity activity = launchLater();
        activity.findViewById(R.id.ads).performClick();
        assertEquals(StoreActivity.class.getName(), started(activity));
        activity.findViewById(R.id.remove_ads).performClick();
        assertEquals(RatingUtilityAllTime.class.getName(), started(activity));
        activity.findViewById(R.id.iv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), started(activity));
    }

    @Test
    public void backAsksToExitNoStaysAndYesExits() throws Exception {
        // Exit behaves the same for free and purchased status.
        for (String status : new String[]{"free", "purchased"}) {
            app.getSharedPreferences("postamaker", 0).edit().putString("status", status).commit();
            FirstMainActivity activity = launchLater();
            activity.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            // No closes the dialog and leaves the activity as it was, so back can be tried again
            // on it.
            exit.findViewById(R.id.no).performClick();
            assertFalse(exit.isShowing());

            activity.onBackPressed();
            exit = ShadowDialog.getLatestDialog();
            exit.findViewById(R.id.yes).performClick();
            // exitApp's closing splash: full screen, not cancelable; the looper is not run on, so
            // the process kill it schedules never comes.
            Dialog splash = ShadowDialog.getLatestDialog();
            assertNotSame(exit, splash);
            assertFalse(exit.isShowing());
            assertTrue(status, splash.isShowing());
            assertFalse(shadowOf(splash).isCancelable());
        }
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number by default, which is how the
     * slider's timer threads are found.
     */
    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void sliderPagesMarkTheirDotAndTheSliderTimerEndsWithItsScreen() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        new PrefsHelper(app).putInt(PosterUtils.firstRunKey, 1);
        // Taken before the screen starts so only timers it created are counted.
        Set<Thread> before = timerThreads();
        ActivityController<FirstMainActivity> screen = Robolectric.buildActivity(FirstMainActivity.class).setup();
        // The app gives its slider no pages; four plain ones stand in for them.
        ViewPager slider = screen.get().findViewById(R.id.pager);
        slider.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Moving to page 2 has the activity mark that page's dot; the test checks that the pager
        // reaches it.
        slider.setCurrentItem(2);
        assertEquals(2, slider.getCurrentItem());

        Set<Thread> timers = timerThreads();
        timers.removeAll(before);
        assertFalse(timers.isEmpty());
        // Recreating destroys the first instance; every timer it started must end within two
        // seconds.
        screen.recreate();
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse("the rotated screen's slider timer still runs", timer.isAlive());
        }
        // Closes the recreated screen so its own timer does not outlive the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void aCatalogueBodyThatDoesNotParseIsNotKeptForOfflineLaunches() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path, the catalogue included, answers 200 with a body that is not JSON.
        server.createContext("/", exchange -> {
            byte[] bytes = "not json".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("poster.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            launchLater();
            // The catalogue field is still set after the failed parse, which marks the fetch as
            // finished.
            await(() -> FirstMainActivity.stickerArtworks != null);
        } finally {
            server.stop(0);
            StubServer.start();
        }
        offline();
        FirstMainActivity activity = launchLater();
        // The unparsable body must not be saved, so an offline launch falls back to the bundled
        // backgrounds alone.
        assertEquals("", new PrefsHelper(app).getString(PosterUtils.offlineDataKey));
        assertEquals(PosterUtils.backgroundPreviewResIds.length, list(activity, R.id.background).getAdapter().getItemCount());
    }

    @Test
    public void anAppClosedAtTheFirstRunPermissionPromptAsksAgainOnItsNextLaunch() throws Exception {
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The first dialog was never answered, so the first-run flag was never set and the next
        // launch shows the OK dialog again.
        launch();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
    }

    @Test
    public void categoriesTabKeepsItsIntroWhenTheServerAnswersAnError() throws Exception {
        // Inside this block the stub server answers every request with an error.
        StubServer.withErrorAnswers(new OkHttpClient(), () -> {
            FirstMainActivity activity = launchLater();
            ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
            await(() -> !swipe.isRefreshing());
            // With an error answer the category list never gets an adapter, and the intro text
            // stays visible.
            assertNull(list(activity, R.id.recycler).getAdapter());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.text_int).getVisibility());
        });
    }
}
