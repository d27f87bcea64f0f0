/*
 * Checks StoreActivity against what the server serves. Before each test the StubServer is started
 * and the same applist.json it serves is read and keyed by category name, so each tab's rows can
 * be compared in order with the served app names. listedPage turns the pager and polls until the
 * page's list has rows. It sleeps on the real clock so the request can finish, and it advances the
 * main looper so the result is delivered. The last test swaps in a local HttpServer that answers
 * either an error or an empty object, and checks that every page hides its spinner and gets no
 * adapter.
 */
package app.brabelio.editor.adsutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.brabelio.editor.R;
import app.brabelio.editor.StubServer;
import app.brabelio.editor.api.RetrofitClient;
import app.brabelio.editor.api.ServerAddress;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app store screen: its tabs list the served applist.json categories. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    /**
     * Category name mapped to its apps as read from the served file; JUnit makes a new test
     * instance per test, so each test fills a fresh map.
     */
    private final Map<String, List<AppInfo>> served = new HashMap<>();

    @Before
    public void serve() throws Exception {
        StubServer.start();
        // The relative path resolves against the working directory, so the tests must run from the
        // directory that holds the stubs folder.
        try (Reader in = new FileReader("stubs/server/android_ads/sample_studio/applist.json")) {
            for (AppCategory category : new Gson().fromJson(in, AppListResponse.class).getCategories()) {
                served.put(category.getName(), category.getApps());
            }
        }
    }

    /** The list page i shows once the server answered (bounded wait). */
    private static RecyclerView listedPage(ViewPager pager, int i) throws InterruptedException {
        pager.setCurrentItem(i, false);
        RecyclerView list = null;
        // At most 300 rounds of a 50 ms sleep, about 15 s of real time. The sleep lets the
        // background request finish, and idleFor then runs whatever it posted to the main thread.
        for (int tick = 0; tick < 300; tick++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The page's view is null until its fragment has created it, which the null check
            // below allows for.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            list = page == null ? null : (RecyclerView) page.findViewById(R.id.recycler_view);
            // Stops only once an adapter is set and at least one row is laid out, since an adapter
            // alone may not have bound rows yet.
            if (list != null && list.getAdapter() != null && list.getChildCount() > 0) {
                break;
            }
        }
        // If the wait ran out this is null or an empty list, and the caller's asserts then fail.
        return list;
    }

    @Test
    public void eachTabListsItsServedCategoryAndIconOpensAppUrl() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        TabLayout tabs = store.findViewById(R.id.tabs);
        ViewPager pager = store.findViewById(R.id.viewpager);
        String[] labels = {"TRENDING", "NEW RELEASE", "TOP FREE"};
        // The category names as spelled in applist.json, matched by index to the tab labels above.
        String[] categories = {"Trending", "New Relieses", "Topfree"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
            RecyclerView list = listedPage(pager, i);
            List<String> names = new ArrayList<>();
            // Only laid-out rows are read, so the full comparison below needs every app of the
            // category to fit in the list's visible area.
            for (int row = 0; row < list.getChildCount(); row++) {
                names.add(((TextView) list.getChildAt(row).findViewById(R.id.appName)).getText().toString());
            }
            List<String> expected = new ArrayList<>();
            for (AppInfo app : served.get(categories[i])) {
                expected.add(app.getAppName());
            }
            assertEquals(labels[i], expected, names);

            // Row 1 is used, so each served category needs at least two apps; the click must start
            // ACTION_VIEW on that same app's URL.
            list.getChildAt(1).findViewById(R.id.appIcon).performClick();
            Intent opened = shadowOf(store).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(served.get(categories[i]).get(1).getAppUrl(), opened.getDataString());
        }
    }

    @Test
    public void upClosesTheStore() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        Toolbar toolbar = store.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found as an ImageButton child; clicking it must
        // finish the store.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(store.isFinishing());
    }

    @Test
    public void anErrorAnswerOrOneWithoutCategoriesLeavesEveryPageEmpty() throws Exception {
        // null: the server answers 404, so the body is null; "{}": a body without its category list
        for (String answer : new String[]{null, "{}"}) {
            // Port 0 lets the system pick a free port, which is read back below to build the base
            // URL.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
                // A length of -1 tells sendResponseHeaders there is no body at all, so the 404
                // goes out empty, while the 200 declares its exact byte count.
                exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            // Clearing timeoutRetrofit and setting timeoutBaseUrl point RetrofitClient at this
            // local server; the finally block resets both so later tests use the usual address
            // again.
            ReflectionHelpers.setStaticField(RetrofitClient.class, "timeoutRetrofit", null);
            ReflectionHelpers.setStaticField(RetrofitClient.class, "timeoutBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            try {
                StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
                ViewPager pager = store.findViewById(R.id.viewpager);
                for (int i = 0; i < 3; i++) {
                    pager.setCurrentItem(i, false);
                    View page = null;
                    // Waits until the page exists and its progress bar is GONE, which marks that
                    // the request has ended either way.
                    for (int tick = 0; tick < 300 && (page == null || page.findViewById(R.id.pbHeaderProgress).getVisibility() != View.GONE); tick++) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
                    }
                    // Runs any work still posted to the main thread before the page is checked.
                    shadowOf(Looper.getMainLooper()).idle();
                    assertEquals(View.GONE, page.findViewById(R.id.pbHeaderProgress).getVisibility());
                    // An empty or failed answer must leave the list with no adapter at all, not an
                    // adapter with zero rows.
                    assertNull(((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter());
                }
            } finally {
                server.stop(0);
                ReflectionHelpers.setStaticField(RetrofitClient.class, "timeoutRetrofit", null);
                ReflectionHelpers.setStaticField(RetrofitClient.class, "timeoutBaseUrl", ServerAddress.of("https://files.sample-host.example/"));
            }
        }
    }
}
