package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welriria.apis.EventViewController;

import model.JsonArray;
import model.JsonObject;

import app.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events from the stand-in's events.json (Events.plist urls) on the Events screen, and an ICS feed. */
@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        EventManager.instance = null;
    }

    private static int eventCount(EventManager manager) {
        int count = 0;
        for (Object group : manager.eventGroups.items) {
            count += ((JsonArray) ((JsonObject) group).get("events")).items.size();
        }
        return count;
    }

    @Test
    public void eventFeedReachesTheEventsScreen() throws Exception {
        EventManager manager = EventManager.getInstance();
        FeedScreens.await(() -> !manager.refreshing && manager.eventGroups.items.size() > 0);

        // Tours run from January to 2030, so they are listed under every month they span.
        assertEquals("January", ((JsonObject) manager.eventGroups.get(0)).getString("sectionTitle"));
        assertTrue(eventCount(manager) >= 2);
        assertTrue(FeedScreens.rowCount((EventViewController) FeedScreens.open("Events")) >= 2);
    }

    @Test
    public void icsFeedFinishesWithItsEvents() throws Exception {
        EventManager manager = EventManager.getInstance();
        FeedScreens.await(() -> !manager.refreshing);
        manager.useIcs = true;
        manager.dateFormat = null;
        manager.pendingEvents = new JsonArray();
        manager.urlIndex = 1;
        manager.refreshing = true;
        manager.onDataLoaded("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n"
                + "BEGIN:VEVENT\r\nUID:1\r\nDTSTART:20300105T090000Z\r\nDTEND:20300105T120000Z\r\n"
                + "SUMMARY:Night Skiing\r\nDESCRIPTION:Lights on the front valley.\r\nEND:VEVENT\r\n"
                + "END:VCALENDAR\r\n", "https://feeds.example/perisher/events.ics");

        assertTrue(!manager.refreshing);
        JsonObject january = (JsonObject) manager.eventGroups.get(0);
        assertEquals("January", january.getString("sectionTitle"));
        assertEquals("Night Skiing", ((JsonObject) ((JsonArray) january.get("events")).get(0)).getString("eventTitle"));
    }
}
