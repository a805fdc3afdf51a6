/*
 * Robolectric tests of ConditionsManager against the stub server's weather feed. setUp selects the
 * winter screens and drops the singleton, so each test triggers a fresh load. loaded waits until
 * that load is complete. One test checks the parsed forecast and readings; the other checks that
 * the Conditions screen shows a forecast section and rows.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welriria.apis.ConditionsViewController;

import model.JsonObject;

import app.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Conditions and forecast from the stand-in's weather.xml (Resort.plist weatherURL) in the manager and on the Conditions screen. */
@RunWith(RobolectricTestRunner.class)
public class ConditionsManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        FeedScreens.chooseWinter();
        // A fresh instance means a fresh request; otherwise data loaded by an earlier test would
        // satisfy the wait.
        ConditionsManager.instance = null;
    }

    private static ConditionsManager loaded() throws Exception {
        ConditionsManager manager = ConditionsManager.getInstance();
        // Both conditions are needed: zero pending requests also holds before any request starts,
        // and a lastUpdated after the epoch shows a load has finished.
        await(() -> manager.pendingRequests == 0 && manager.lastUpdated.getTime() > 0);
        return manager;
    }

    @Test
    public void weatherFeedReachesTheConditionsScreen() throws Exception {
        loaded();
        ConditionsViewController screen = (ConditionsViewController) FeedScreens.open("Conditions");
        // A negative index means the screen has no forecast section.
        assertTrue(ConditionsViewController.findForecastSection(screen) >= 0);
        assertTrue(FeedScreens.rowCount(screen) >= 3);
    }

    @Test
    public void forecastDaysAndReadingsAreParsed() throws Exception {
        ConditionsManager manager = loaded();

        // These expected values come from the weather.xml served from stubs/feeds, so editing that
        // file changes them.
        assertEquals(3, manager.forecasts.items.size());
        JsonObject today = manager.forecasts.getObject(0);
        assertEquals("-4", today.getString("min"));
        assertEquals("1", today.getString("max"));
        assertEquals("Snow showers", today.getString("summary"));
        assertEquals("Today", today.getString("dayName"));
        // Readings of the conditions block go to the items whose sourceKey is the element's name.
        assertEquals("-2", manager.values.getObject("tempBase").getString("value"));
        assertEquals("85", manager.values.getObject("snowBase").getString("value"));
        // The bulletin HTML must carry the feed's bulletin text, checked here by one phrase.
        assertTrue(manager.getBulletinHtml().contains("good cover"));
    }
}
