/*
 * Runs the splash screen welcomeskip through its launch paths under Robolectric, with StubServer
 * answering its requests and static state reset around each test. The helpers waitFor and started,
 * shared with HomeTest, poll background work against the scheduled main looper and pick a screen's
 * intent out of those an activity started. Tests steer the path with the first-run preference and
 * the shadow connectivity manager.
 */
package app.brabelio.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.brabelio.editor.activity.FirstMainActivity;
import app.brabelio.editor.activity.HomeActivty;
import app.brabelio.editor.activity.welcomeskip;
import app.brabelio.editor.model.AllStickerArtwork;
import app.brabelio.editor.utils.AppConfig;
import app.brabelio.editor.utils.PosterUtils;
import app.brabelio.editor.utils.PrefsHelper;
import app.brabelio.editor.utils.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Job 1: the splash (welcomeskip) on a first and a later launch, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Lets background work and the main looper run until done holds; at most about seconds long. */
    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // Each pass sleeps 100 ms of real time for background threads and advances the main looper
        // 100 ms, so 20 seconds allow up to 200 passes.
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a condition that turns true on the last pass still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** An intent the given activity started for that screen, or null; drains its started intents. */
    static Intent started(Activity from, Class<?> screen) {
        Intent found = null;
        // Reads until the queue is empty, so every intent is consumed even after a match; a second
        // call for the same screen finds nothing unless it was started again.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Only the first match is kept; intents with no component, such as implicit views, are
            // skipped.
            if (found == null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found = i;
            }
        }
        return found;
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Cleared so the first-launch test can tell the catalogue and ad ids have freshly arrived,
        // since statics survive between tests.
        FirstMainActivity.stickerArtworks = null;
        AppConfig.firstInterstitialAdUnitId = AppConfig.thirdInterstitialAdUnitId = null;
    }

    @After
    public void tearDown() {
        // Puts every ad flag back to 0, off, so ad settings served in one test do not reach the
        // next.
        AppConfig.splashStatus = AppConfig.mainStatus = AppConfig.exitStatus = 0;
        AppConfig.nativeAdFlag = AppConfig.bannerAdFlag = AppConfig.appOpenStatus = 0;
    }

    @Test
    public void firstLaunchAsksPermissionsThenFetchesAndOpensHome() throws Exception {
        welcomeskip splash = Robolectric.buildActivity(welcomeskip.class).setup().get();
        // A first launch must show the permission dialog and hold back Home.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(started(splash, HomeActivty.class));

        dialog.findViewById(R.id.ok).performClick();
        // Tapping ok must request camera and storage access, in that order, with request code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[3];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The grant goes into the shadow application and into the activity's callback, as the
        // system would do both.
        splash.onRequestPermissionsResult(100, request.requestedPermissions, granted);

        // Holds Home's intent once found, because started drains the queue and would return null
        // on later polls.
        Intent[] home = new Intent[1];
        File fonts = new File(StorageUtils.getBaseDirectory(splash), "font");
        // Waits up to 30 seconds for Home to start, the catalogue and ad ids to arrive, and both a
        // bundled and a downloaded font to appear in the font folder.
        waitFor(() -> (home[0] != null || (home[0] = started(splash, HomeActivty.class)) != null)
                && FirstMainActivity.stickerArtworks != null && AppConfig.firstInterstitialAdUnitId != null
                && new File(fonts, "ralewaymedium.ttf").isFile() && new File(fonts, "font_3.ttf").isFile(), 30);
        // the served catalogue and ad settings arrived; the bundled font is copied, the served ones downloaded
        AllStickerArtwork catalogue = FirstMainActivity.stickerArtworks.get(0);
        assertEquals(Arrays.asList("font_1.ttf", "font_2.ttf", "font_3.ttf"), catalogue.getFonts());
        assertEquals(5, catalogue.getBackground().size());
        assertEquals("ca-app-pub-0000000000000000/0000000001", AppConfig.firstInterstitialAdUnitId);
        assertEquals("ca-app-pub-0000000000000000/0000000003", AppConfig.thirdInterstitialAdUnitId);
        File stickers = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".Poster Maker Stickers/sticker");
        assertTrue(new File(stickers, "cat28").isDirectory() && new File(stickers, "art10").isDirectory());
        // A completed first launch stores 1 under the first-run key, which sends the next launch
        // down the short path.
        assertEquals(1, new PrefsHelper(splash).getInt(PosterUtils.firstRunKey, 0));
    }

    @Test
    public void laterLaunchOpensHomeAfterItsDelay() throws Exception {
        // Marking the first run as done skips the permission dialog.
        new PrefsHelper(RuntimeEnvironment.getApplication()).putInt(PosterUtils.firstRunKey, 1);
        welcomeskip splash = Robolectric.buildActivity(welcomeskip.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Home must start between 6.9 and 7.1 seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
        assertNull(started(splash, HomeActivty.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(started(splash, HomeActivty.class));
    }

    @Test
    public void offlineTheCatalogueComesFromTheSavedCopy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network and types 0 and 1, mobile and Wi-Fi, disconnected, so the app sees
        // itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type = 0; type < 2; type++) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        String saved = new String(Files.readAllBytes(Paths.get(
                "stubs/server/android_stuff/poster_maker/poster_maker/getAllImages1.php")), "UTF-8");
        PrefsHelper prefs = new PrefsHelper(context);
        // Swapping in saved.ttf marks the saved copy, so seeing that name proves the catalogue
        // came from preferences, not the server.
        prefs.putString(PosterUtils.offlineDataKey, saved.replace("font_1.ttf", "saved.ttf"));
        prefs.putInt(PosterUtils.firstRunKey, 1);

        welcomeskip splash = Robolectric.buildActivity(welcomeskip.class).setup().get();
        // Checked right after setup with no waiting, so the saved catalogue is loaded
        // synchronously during launch.
        assertEquals("saved.ttf", FirstMainActivity.stickerArtworks.get(0).getFonts().get(0));
        // without a network Home opens after the delay with no interstitial to wait for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7100));
        assertNotNull(started(splash, HomeActivty.class));
    }

    @Test
    public void closingTheAppAtThePermissionDialogAsksAgainOnTheNextLaunch() throws Exception {
        ActivityController<welcomeskip> first = Robolectric.buildActivity(welcomeskip.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tears the first splash down while its dialog is still open.
        first.pause().stop().destroy();

        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(welcomeskip.class).setup();
        // Exactly one more dialog, the one with the ok button, shows on the next launch, since the
        // permission step was never finished.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
    }
}
