/*
 * Drives HomeActivty under Robolectric against StubServer: the category list and its see-more
 * dialog down to the editor launch, each home tile's target screen, the back-to-exit flow, the
 * error path that leaves the spinner, and CenterLayoutManager's smooth scroll. Clicks are followed
 * by idling the main looper so posted work runs before the checks, and started intents are read
 * and drained through LaunchTest.started.
 */
package app.brabelio.editor;

import static app.brabelio.editor.LaunchTest.started;
import static app.brabelio.editor.LaunchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.activity.EditActivity;
import app.brabelio.editor.activity.ExitActivity;
import app.brabelio.editor.activity.HomeActivty;
import app.brabelio.editor.activity.MyPosterActivity;
import app.brabelio.editor.activity.MyPosterDesign;
import app.brabelio.editor.activity.SettingsActivity;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.activity.newactivity.CreatePosterActivityNew;
import app.brabelio.editor.activity.newactivity.MyWork;
import app.brabelio.editor.activity.newactivity.RadyMatePoster;
import app.brabelio.editor.api.SamplePosterUrls;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 2: Home (HomeActivty) with the served template categories, its tiles and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HomeActivty home;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, because building the activity already starts its
        // category fetch.
        StubServer.start();
        home = Robolectric.buildActivity(HomeActivty.class).setup().get();
    }

    private RecyclerView categories() throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.rv_catname);
        // The categories arrive asynchronously, so this polls for up to 20 seconds until all four
        // rows are laid out, and fails with timed out otherwise.
        waitFor(() -> list.getChildCount() == 4, 20);
        return list;
    }

    @Test
    public void categoryOpensItsTemplatesAndATemplateOpensTheEditor() throws Exception {
        RecyclerView list = categories();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name_cat)).getText().toString());
        }
        assertEquals(Arrays.asList("Sale", "Birthday", "Business", "Festival"), names);

        // Position 1 is Birthday; its dialog shows the name in capitals and a carousel of five
        // templates.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog seeMore = ShadowDialog.getLatestDialog();
        assertTrue(seeMore.isShowing());
        assertEquals("BIRTHDAY", ((TextView) seeMore.findViewById(R.id.tv_cat_name)).getText().toString());
        SnappingRecyclerView carousel = seeMore.findViewById(R.id.rv_sub_list);
        assertEquals(5, carousel.getAdapter().getItemCount());
        // the thumbnail comes from the served thumb_url
        ImageView thumb = carousel.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image);
        // The thumbnail loads in the background, so wait for the image view to get a drawable.
        waitFor(() -> thumb.getDrawable() != null, 20);

        // Tapping carousel position 1 must open the editor on the poster2 JSON of the 2birthday
        // category and close the dialog.
        carousel.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = started(home, EditActivity.class);
        assertNotNull(editor);
        assertEquals("MY_TEMP", editor.getStringExtra("Temp_Type"));
        assertEquals(StubServer.BASE + "android_stuff/new_poster_maker/categories/2birthday/poster2/poster.json",
                SamplePosterUrls.posterJsonUrl);
        assertFalse(seeMore.isShowing());
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        // Each pair is a tile id and the screen its tap should start.
        Object[][] tiles = {{R.id.savedposter, MyPosterActivity.class}, {R.id.draftposter, MyPosterDesign.class},
                {R.id.customposter, CreateNewPoster.class}, {R.id.brabelio, CreatePosterActivityNew.class},
                {R.id.redymateposter, RadyMatePoster.class}, {R.id.removeads, RatingUtilityAllTime.class},
                {R.id.setting, SettingsActivity.class}, {R.id.mywork, MyWork.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // started drains every queued intent, so each check sees only what that click started;
            // the class name labels a failure.
            assertNotNull(((Class<?>) tile[1]).getSimpleName(), started(home, (Class<?>) tile[1]));
        }
        // Also builds MyWork itself, so a crash while that screen sets up fails the test.
        Robolectric.buildActivity(MyWork.class).setup(); // the hub the tile leads to opens
    }

    @Test
    public void backOpensTheExitScreenWhoseNoReturnsAndYesQuits() throws Exception {
        // Back must open ExitActivity while Home stays open.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertNotNull(started(home, ExitActivity.class));

        // Each check gets a fresh ExitActivity, since btn_no finishes the first one.
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        ((RatingBar) exit.findViewById(R.id.ratingBar1)).setRating(5);
        // Setting a rating of 5 without any tap is enough to start the store page view intent, and
        // the screen stays open.
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=app.brabelio.editor", store.getDataString());
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void anUnsuccessfulCategoryAnswerLeavesTheSpinnerAndNoList() throws Exception {
        // A separate client is handed to withErrorAnswers, and its dispatcher shows when every
        // request of the failing launch is done.
        OkHttpClient client = new OkHttpClient();
        StubServer.withErrorAnswers(client, () -> {
            HomeActivty failed = Robolectric.buildActivity(HomeActivty.class).setup().get();
            // No queued or running calls left means every answer has come back; idling the main
            // looper then lets their callbacks run.
            waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0, 20);
            shadowOf(Looper.getMainLooper()).idle();
            // After a failed answer the spinner stays visible and the list never gets an adapter.
            assertEquals(View.VISIBLE, failed.findViewById(R.id.pro_cat).getVisibility());
            assertNull(((RecyclerView) failed.findViewById(R.id.rv_catname)).getAdapter());
        });
    }

    @Test
    public void centerLayoutManagerSmoothScrollsToAPosition() {
        // The list is never attached to a window or laid out; starting the smooth scroll is all
        // this checks.
        RecyclerView list = new RecyclerView(home);
        CenterLayoutManager manager = new CenterLayoutManager();
        list.setLayoutManager(manager);
        list.smoothScrollToPosition(3);
        assertTrue(manager.isSmoothScrolling());
    }
}
