/*
 * Checks TrailStatusManager against the test server's trails feed: the counts of open and groomed
 * runs, grouping and matching to the Trails plist, the Trails screen's rows and search, and which
 * screen a tapped trail opens. Before each test winter is chosen and the manager singleton
 * cleared, so getInstance loads afresh, and loaded() waits for that load to finish. tapRow and
 * views find rows by their shown text by walking the view tree.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welriria.PERISHER.R;
import com.welriria.apis.MapScrollViewController;
import com.welriria.apis.ResortDetailFragment;
import com.welriria.apis.TrailViewController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import model.JsonArray;
import model.JsonObject;

import app.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Trail status from the stand-in's trails.json (Trails.plist urls) in the manager and on the Trails
 * screen, and a trail's detail screen from the Trails plist's detail keys.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailStatusManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        FeedScreens.chooseWinter();
        // Without this, getInstance would return the manager, with its data, from an earlier test.
        TrailStatusManager.instance = null;
    }

    private static TrailStatusManager loaded() throws Exception {
        TrailStatusManager manager = TrailStatusManager.getInstance();
        // Both conditions are needed: a manager that has not begun loading also has loading false,
        // but its openCount is still null.
        await(() -> !manager.loading && manager.openCount != null);
        return manager;
    }

    @Test
    public void trailFeedReachesTheTrailsScreenAndItsSearch() throws Exception {
        loaded();
        TrailViewController screen = (TrailViewController) FeedScreens.open("Trails");
        int all = FeedScreens.rowCount(screen);
        // The three runs of the feed are listed before the search narrows them.
        assertTrue(all >= 3);

        screen.onQueryTextChange("SUMMIT");
        // Only a drop in the row count is checked, not which rows remain.
        assertTrue(FeedScreens.rowCount(screen) < all);
    }

    @Test
    public void trailsAreMatchedToThePlistGroupedAndCounted() throws Exception {
        TrailStatusManager manager = loaded();

        // Two of three runs open, one of them groomed.
        assertEquals(2, manager.openCount.intValue);
        assertEquals(1, manager.groomedCount.intValue);
        // Group 0 holds two trails and group 1 one, three in all, matching the three runs counted.
        JsonArray front = ((JsonObject) manager.trailGroups.get(0)).getArray("groupTrails");
        JsonArray summit = ((JsonObject) manager.trailGroups.get(1)).getArray("groupTrails");
        assertEquals(2, front.items.size());
        assertEquals(1, summit.items.size());
        // A matched trail takes the plist's level and map path, so it can be opened on the map.
        JsonObject chute = summit.getObject(0);
        assertEquals("Summit Chute", chute.getString("name"));
        assertEquals(6, chute.getInt("level"));
        assertTrue(chute.getBoolean("hasPath"));
    }

    /** Taps the row showing the text, a second after the last tap as the lists ask, and gives the screen it opens. */
    private static Fragment tapRow(Fragment list, String text) {
        RecyclerView rows = list.getView().findViewById(R.id.recycle);
        for (View view : views(rows)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                // Climbs from the matched TextView to the RecyclerView's direct child, the item
                // view, which is the view clicked.
                while (view.getParent() != rows) {
                    view = (View) view.getParent();
                }
                // Just over a second, so the tap comes a second after the previous one, as the
                // lists ask.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The screen opened is whatever fragmentContainer holds once the click has run.
                return list.getParentFragmentManager().findFragmentById(R.id.fragmentContainer);
            }
        }
        // Only an exact text match counts, and no match fails the test.
        throw new AssertionError("no row shows " + text);
    }

    private static ArrayList<View> views(View view) {
        ArrayList<View> views = new ArrayList<>(Collections.singletonList(view));
        // The loop condition also checks for ViewGroup, so a plain view ends the recursion with
        // only itself in the list.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    @Test
    public void aTrailWithThePlistsDetailsOpensItsDetailAndOneWithoutOpensTheMap() throws Exception {
        loaded();
        Fragment detail = tapRow(FeedScreens.open("Trails"), "Village Run");
        assertTrue(detail instanceof ResortDetailFragment);
        ArrayList<String> texts = new ArrayList<>();
        for (View view : views(detail.getView())) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        // The plist's metres and kilometres (SIUnits), shown in the metric units chosen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Gradient", "12%", "Easy", "1,970 m", "250 m", "1.6 km", "10-15 minutes")));
        RecyclerView rows = detail.getView().findViewById(R.id.recycle);
        // The description sits in the last row, so scrolling there and idling binds it before the
        // WebView is searched for.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        WebView description = null;
        for (View view : views(rows)) {
            if (view instanceof WebView) {
                description = (WebView) view;
            }
        }
        // ShadowWebView records the last loadDataWithBaseURL call, whose data holds the
        // description HTML.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("A wide groomed run from the top of Village Quad"));

        // A trail without the plist's detail keys opens the map instead of a detail screen.
        assertTrue(tapRow(FeedScreens.open("Trails"), "Valley Cruiser") instanceof MapScrollViewController);
    }
}
