/*
 * Checks how EventManager groups events into month sections, both from the JSON feed the test
 * server returns and from ICS text passed straight to onDataLoaded. The singleton is cleared
 * before each test, so getInstance starts a new load. loadIcs waits out any load in progress and
 * resets the manager's parse state before passing it a calendar body. The results are read from
 * eventGroups, where each section holds a sectionTitle and an events array.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.welriria.PERISHER.R;
import com.welriria.apis.EventRowViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.JsonArray;
import model.JsonObject;

import app.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Events from the stand-in's events.json (Events.plist urls) on the Events screen, and an ICS feed; drawn as the start draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes getInstance in each test build a manager and start its own
        // load.
        EventManager.instance = null;
    }

    private static int eventCount(EventManager manager) {
        int count = 0;
        // Events are counted across sections, so an event listed under several months counts once
        // for each month.
        for (Object group : manager.eventGroups.items) {
            count += ((JsonArray) ((JsonObject) group).get("events")).items.size();
        }
        return count;
    }

    /** Whether the first row's picture shows the colour of the served image. */
    private static boolean firstPictureIs(RecyclerView list, int colour) {
        // Position 0 is treated as the section header, so position 1 is the first event row.
        EventRowViewHolder row = (EventRowViewHolder) list.findViewHolderForAdapterPosition(1);
        BitmapDrawable picture = (BitmapDrawable) row.pictureView.getDrawable();
        // A null drawable means the image has not been set yet. Pixel (0, 0) stands for the whole
        // uniformly coloured image.
        return picture != null && picture.getBitmap().getPixel(0, 0) == colour;
    }

    /** Hands the manager an ICS feed's calendar holding the given events, as its last feed. */
    private static EventManager loadIcs(String events) throws Exception {
        EventManager manager = EventManager.getInstance();
        // Waiting for the automatic load from getInstance to finish keeps it from overwriting the
        // ICS result later.
        await(() -> !manager.refreshing);
        // The state is set as a load in progress would leave it: ICS mode, no date format, an
        // empty pending list, urlIndex 1 and refreshing. onDataLoaded then treats the body as the
        // reply to that load.
        manager.useIcs = true;
        manager.dateFormat = null;
        manager.pendingEvents = new JsonArray();
        manager.urlIndex = 1;
        manager.refreshing = true;
        // The lines are joined with CRLF, so the events string passed in must end each of its own
        // lines with CRLF as well.
        manager.onDataLoaded("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n" + events
                + "END:VCALENDAR\r\n", "https://feeds.example/perisher/events.ics");
        return manager;
    }

    @Test
    public void eventFeedReachesTheEventsScreen() throws Exception {
        EventManager manager = EventManager.getInstance();
        // The test waits both for the load to finish and for at least one section to exist, since
        // a failed load could also end with refreshing false.
        await(() -> !manager.refreshing && manager.eventGroups.items.size() > 0);

        // Tours run from January to 2030, so they are listed under every month they span.
        assertEquals("January", ((JsonObject) manager.eventGroups.get(0)).getString("sectionTitle"));
        assertTrue(eventCount(manager) >= 2);
        RecyclerView list = FeedScreens.open("Events").getView().findViewById(R.id.recycle);
        // The adapter counts headers as rows too, so this is only a lower bound on events.
        assertTrue(list.getAdapter().getItemCount() >= 2);
        // The tours' served image (green) is fetched, cached and read back in place of the placeholder.
        await(() -> firstPictureIs(list, 0xff2e6b3a));
    }

    @Test
    public void icsFeedFinishesWithItsEvents() throws Exception {
        EventManager manager = loadIcs("BEGIN:VEVENT\r\nUID:1\r\nDTSTART:20300105T090000Z\r\nDTEND:20300105T120000Z\r\n"
                + "SUMMARY:Night Skiing\r\nDESCRIPTION:Lights on the front valley.\r\nEND:VEVENT\r\n");

        // refreshing is already false when onDataLoaded returns, so an ICS body is parsed with no
        // further looper work.
        assertTrue(!manager.refreshing);
        JsonObject january = (JsonObject) manager.eventGroups.get(0);
        assertEquals("January", january.getString("sectionTitle"));
        assertEquals("Night Skiing", ((JsonObject) ((JsonArray) january.get("events")).get(0)).getString("eventTitle"));
    }

    /**
     * An ICS event without a description, from January 31 into March, is listed under January,
     * February and March, and the next event is kept.
     */
    @Test
    public void icsEventWithoutDescriptionSpansEveryMonthItRuns() throws Exception {
        // Snow Camp runs from the last day of January into early March. Night Skiing falls within
        // February.
        EventManager manager = loadIcs("BEGIN:VEVENT\r\nUID:1\r\nDTSTART:20300131T090000Z\r\nDTEND:20300302T120000Z\r\n"
                + "SUMMARY:Snow Camp\r\nEND:VEVENT\r\n"
                + "BEGIN:VEVENT\r\nUID:2\r\nDTSTART:20300205T090000Z\r\nDTEND:20300205T120000Z\r\n"
                + "SUMMARY:Night Skiing\r\nDESCRIPTION:Lights on the front valley.\r\nEND:VEVENT\r\n");

        List<String> titles = new ArrayList<>();
        for (Object group : manager.eventGroups.items) {
            titles.add(((JsonObject) group).getString("sectionTitle"));
        }
        // The sections appear once each in month order; the second event adds no duplicate
        // February section.
        assertEquals(Arrays.asList("January", "February", "March"), titles);
        JsonArray february = (JsonArray) ((JsonObject) manager.eventGroups.get(1)).get("events");
        // In February, the spanning Snow Camp comes before Night Skiing, which is also listed
        // there.
        assertEquals("Snow Camp", ((JsonObject) february.get(0)).getString("eventTitle"));
        assertEquals("Night Skiing", ((JsonObject) february.get(1)).getString("eventTitle"));
    }
}
