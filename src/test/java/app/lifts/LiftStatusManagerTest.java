package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welriria.PERISHER.R;
import com.welriria.apis.ListRowBinder;
import com.welriria.apis.LiftsViewController;
import com.welriria.app.TappedApp;

import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import app.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lift status from the stand-in's lifts.json (Lifts.plist urls) in the manager and on the Lifts screen. */
@RunWith(RobolectricTestRunner.class)
public class LiftStatusManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        LiftStatusManager.instance = null;
    }

    @Test
    public void liftFeedReachesTheManagerAndTheLiftsScreen() throws Exception {
        LiftStatusManager manager = LiftStatusManager.getInstance();
        await(() -> !manager.loading && LiftStatusManager.openLiftCount != null);

        LiftsViewController screen = (LiftsViewController) FeedScreens.open("Lifts");
        // Two groups (Front Valley, Summit) with their headers and three lifts.
        assertEquals(2, manager.liftGroups.items.size());
        assertTrue(FeedScreens.rowCount(screen) >= 3);
        // The first lift's status icon has room beside its padding: drawn as an icon, not squeezed to a line.
        RecyclerView list = screen.getView().findViewById(R.id.recycle);
        ImageView icon = ((ListRowBinder) list.findViewHolderForAdapterPosition(1)).accessoryView;
        RectF drawn = new RectF(icon.getDrawable().getBounds());
        icon.getImageMatrix().mapRect(drawn);
        assertTrue(drawn.width() >= 12 * TappedApp.density && drawn.height() >= 12 * TappedApp.density);
    }

    @Test
    public void openStandbyAndClosedLiftsAreCounted() throws Exception {
        LiftStatusManager manager = LiftStatusManager.getInstance();
        await(() -> !manager.loading && LiftStatusManager.openLiftCount != null);

        // StatusId 1 is open, 3 standby and 2 closed: one of three lifts is open.
        assertEquals(3, manager.liftCount);
        assertEquals(1, LiftStatusManager.openLiftCount.intValue);
        JsonObject tBar = null;
        for (Object lift : manager.lifts.items) {
            if ("Valley T-Bar".equals(((JsonObject) lift).getString("name"))) {
                tBar = (JsonObject) lift;
            }
        }
        assertEquals(2, ((NumberValue) tBar.get("status")).intValue);
        // The feed's "yyyy-MM-dd HH:mm" time stamps give the update time shown in the title.
        assertTrue(manager.parsedUpdate != null);
        assertEquals("2026-12-14 07:50", manager.latestUpdatedText);
    }

    @Test
    public void aCountedFeedLiftOutsideEveryGroupIsListedInTheUnnamedGroup() throws Exception {
        LiftStatusManager manager = LiftStatusManager.getInstance();
        await(() -> !manager.loading && LiftStatusManager.openLiftCount != null);

        // The next refresh's feed puts the Village Quad in an area that Lifts.plist doesn't group.
        manager.feedLifts = new JsonArray(20);
        manager.urlIndex = 0;
        manager.onDataLoaded("[{\"Name\": \"Village Quad\", \"Id\": \"101\", \"LocationId\": \"9\", \"Location\": \"Back Bowls\","
                + " \"TimeStamp\": \"2026-12-14 08:00\", \"StatusId\": 1}]", "https://feeds.example/perisher/lifts.json");

        JsonObject unnamed = manager.liftGroups.getObject(0);
        assertEquals(null, unnamed.getString("groupName"));
        assertEquals("Village Quad", unnamed.getArray("lifts").getObject(0).getString("name"));
    }
}
