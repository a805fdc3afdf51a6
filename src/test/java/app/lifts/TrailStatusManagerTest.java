package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.welriria.apis.TrailViewController;

import model.JsonArray;
import model.JsonObject;

import app.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trail status from the stand-in's trails.json (Trails.plist urls) in the manager and on the Trails screen. */
@RunWith(RobolectricTestRunner.class)
public class TrailStatusManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        FeedScreens.chooseWinter();
        TrailStatusManager.instance = null;
    }

    private static TrailStatusManager loaded() throws Exception {
        TrailStatusManager manager = TrailStatusManager.getInstance();
        FeedScreens.await(() -> !manager.loading && manager.openCount != null);
        return manager;
    }

    @Test
    public void trailFeedReachesTheTrailsScreenAndItsSearch() throws Exception {
        loaded();
        TrailViewController screen = (TrailViewController) FeedScreens.open("Trails");
        int all = FeedScreens.rowCount(screen);
        assertTrue(all >= 3);

        screen.onQueryTextChange("SUMMIT");
        assertTrue(FeedScreens.rowCount(screen) < all);
    }

    @Test
    public void trailsAreMatchedToThePlistGroupedAndCounted() throws Exception {
        TrailStatusManager manager = loaded();

        // Two of three runs open, one of them groomed.
        assertEquals(2, manager.openCount.intValue);
        assertEquals(1, manager.groomedCount.intValue);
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
}
