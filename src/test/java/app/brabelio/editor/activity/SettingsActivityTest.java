/*
 * Checks the settings screen the way a user reaches it, and checks two screens that are only built
 * directly. Home's setting tile fires an intent that Robolectric records instead of launching.
 * That same intent then builds SettingsActivity, so its title and back button can be checked. The
 * other test builds HashTagActivity and NewHomeActivity and checks that their content is on
 * screen.
 */
package app.brabelio.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.brabelio.editor.R;
import app.brabelio.editor.StubServer;
import app.brabelio.editor.activity.newactivity.HashTagActivity;
import app.brabelio.editor.activity.newactivity.NewHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings (from Home's tile) and the two small screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void serve() throws Exception {
        // Runs before each test, so the StubServer is started before any activity below is built.
        StubServer.start();
    }

    @Test
    public void homeSettingTileOpensSettingsAndBackCloses() {
        HomeActivty home = Robolectric.buildActivity(HomeActivty.class).setup().get();
        home.findViewById(R.id.setting).performClick();
        // Robolectric records started activities instead of launching them, and
        // getNextStartedActivity takes the first recorded intent, so the tile must be clicked
        // before this call.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        // Building from the captured intent gives Settings whatever extras Home put in it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        assertEquals(settings.getString(R.string.settings), ((TextView) settings.findViewById(R.id.txtTitle)).getText().toString());
        settings.findViewById(R.id.btn_back).performClick();
        // isFinishing turns true once finish has been called, even though Robolectric does not
        // destroy the activity here.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void hashTagAndNewHomeShowTheirLayouts() {
        HashTagActivity hashTag = Robolectric.buildActivity(HashTagActivity.class).setup().get();
        assertTrue(hashTag.findViewById(R.id.recy_single).isShown());
        NewHomeActivity newHome = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The root view is taken as the content frame's first child, so NewHomeActivity's layout
        // must be a ViewGroup whose first child is a TextView showing the app name.
        View shown = ((ViewGroup) newHome.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown.isShown());
        assertEquals(newHome.getString(R.string.app_name), ((TextView) ((ViewGroup) shown).getChildAt(0)).getText().toString());
    }
}
