/*
 * Runs the app inside Robolectric as a launcher tap would and walks through its screens. It builds
 * the requested activity from an intent, then for each screen advances the main looper in 250 ms
 * steps for up to -Dseconds (15 by default), granting every new permission request, tapping the
 * chosen button once on each new dialog, and watching for the next started activity. Once a start
 * is seen or the time runs out, it prints the texts of the showing dialog or activity window and
 * saves a picture of it, then builds the started activity and repeats. The walk stops after eight
 * screens or when nothing was started.
 */
package app.brabelio.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start command (README): launches an activity by intent as Android would (the launcher by
 * default, or -Dactivity=NAME), with the stand-in server; follows the activities it starts,
 * grants what it asks, taps the -Dtap=ID button (default "ok") of a dialog it shows, and leaves target/screen-N-NAME.png of each screen and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // A short name is taken relative to the app's package, so the default becomes
        // app.brabelio.editor.activity.welcomeskip; a name starting with "app." is used as given.
        String name = System.getProperty("activity", "activity.welcomeskip");
        Intent intent = new Intent().setClassName("app.brabelio.editor",
                name.startsWith("app.") ? name : "app.brabelio.editor." + name);
        // Each second gives four ticks of 250 ms looper time, so the default 15 allows 60 ticks
        // per screen.
        int seconds = Integer.getInteger("seconds", 15);
        String tap = System.getProperty("tap", "ok");
        // Android creates the manifest's content providers at process start; Robolectric does not
        for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                "app.brabelio.editor", PackageManager.GET_PROVIDERS).providers) {
            // Each provider is built by reflection from its manifest class name and attached with
            // its ProviderInfo, so its authority resolves before the first activity asks for it.
            ContentProviderController.of((ContentProvider) Class.forName(provider.name).newInstance()).create(provider);
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The cap of eight keeps activities that start one another from looping forever.
        for (int screen = 1; activity != null && screen <= 8; screen++) {
            Intent next = null;
            ShadowActivity.PermissionsRequest answered = null;
            Dialog tapped = null;
            // The loop ends at the first started activity, so a screen that moves on quickly is
            // pictured without waiting out the full time.
            for (int tick = 0; tick < seconds * 4 && next == null; tick++) {
                // The real sleep lets background threads make progress while the looper's clock
                // moves on by 250 ms per tick.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                // Comparing identity means each request object is answered once, and a fresh
                // request from the same screen is answered again.
                if (request != null && request != answered) {
                    answered = request;
                    // The grant is recorded in the application first, so later permission checks
                    // agree with the results handed to the callback.
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A missing, hidden or already tapped dialog is skipped; the tap id is looked up
                // by name among the app's resources.
                View button = dialog == null || !dialog.isShowing() || dialog == tapped ? null
                        : dialog.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
                if (button != null) {
                    // Remembering the dialog means it is clicked at most once, even if it stays
                    // showing on later ticks.
                    tapped = dialog;
                    button.performClick();
                }
                next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    next = null; // the system's permission request (answered above) is no screen
                }
            }
            show(activity, screen);
            // When no activity was started, the loop ends right after this screen has been shown.
            activity = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is pictured in place of the activity, because it is drawn on top of the
        // activity.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        // The "(dialog)" suffix appears only when the root is not the activity's own decor view.
        System.out.println("== screen " + screen + ": " + name + (root == activity.getWindow().getDecorView() ? "" : " (dialog)"));
        printTexts(root);
        // A view that was never laid out has zero size, and createBitmap rejects zero, so both
        // sides are clamped to at least 1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named by screen index and class, for example target/screen-2-HomeActivty.png;
        // the target folder must already exist.
        File png = new File("target", "screen-" + screen + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts the user cannot see
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels and empty fields add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
