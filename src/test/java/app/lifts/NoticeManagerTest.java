/*
 * Checks that NoticeManager fetches the notice when the app comes to the foreground, fills the
 * home page banner from it, and keeps it for the next start. It also checks that a second
 * foreground within the hour does not fetch again. The stored keys and the singleton are cleared
 * before each test, so the hourly check and the kept notice start empty. The fetch is triggered by
 * broadcasting ".appToForeground", not by calling the manager.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import com.welriria.cells.BannerCell;

import model.JsonObject;
import app.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice feed of the server stand-in (stubs/feeds/feeds.example/getNotice) as the home page shows it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The last check time, ETag and stored notices are removed, so neither the once-an-hour
        // rule nor a kept notice carries over from another test.
        for (String key : new String[] {"lastNoticeCheck", "lastNoticeETag", "tileDictionary", "popupDictionary"}) {
            PreferenceStore.remove(key);
        }
        NoticeManager.instance = null;
    }

    @Test
    public void noticeFetchedOnForegroundIsShownByTheBanner() throws Exception {
        NoticeManager manager = NoticeManager.getInstance();
        // The foreground broadcast is what starts the fetch.
        TappedApp.broadcast(".appToForeground");
        await(() -> manager.tileDictionary != null && !manager.loading);

        assertTrue(manager.isAvailable());
        assertTrue(manager.hasPopupNotice());
        assertEquals("Fireworks Night", manager.popupDictionary.getString("title"));
        // The ETag is stored for later conditional fetches.
        assertTrue(PreferenceStore.getString("lastNoticeETag") != null);

        JsonObject cell = new JsonObject();
        cell.put("BannerCell", "cellType");
        // The banner fills the cell with the notice's url and shortName as it is built.
        BannerCell banner = new BannerCell(TappedApp.appContext, cell);
        TextView message = banner.findViewById(R.id.message);
        assertEquals("Welcome to the new season. Tap for more information\u2026", message.getText().toString());
        assertEquals("https://feeds.example/perisher/index.html", cell.getString("url"));
        assertEquals("Welcome", cell.getString("shortName"));

        // The notice is kept: a manager made afresh (the next start) holds it before any fetch.
        NoticeManager.instance = null;
        // The new manager reads the kept notice from storage before any fetch.
        assertEquals("Welcome", NoticeManager.getInstance().tileDictionary.getString("title"));
    }

    @Test
    public void noticeIsCheckedAtMostOnceAnHour() throws Exception {
        NoticeManager manager = NoticeManager.getInstance();
        TappedApp.broadcast(".appToForeground");
        await(() -> manager.tileDictionary != null && !manager.loading);

        // The notice is cleared, so any second fetch would show up by filling it again.
        manager.tileDictionary = null;
        TappedApp.broadcast(".appToForeground");
        // Only the looper is idled, with no wait: a fetch would leave loading set or
        // tileDictionary filled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!manager.loading);
        assertEquals(null, manager.tileDictionary);
    }
}
