/*
 * Checks that the webcam feed reaches the app after a foreground broadcast: WebcamManager fetches
 * it from the local TestServer, keeps two cams in camList and writes CamsList.plist into the app's
 * files directory, and the Webcams screen then shows rows for them. setUp clears the stored
 * check-time and ETag keys and nulls the singleton, so getInstance builds a new manager that has
 * neither.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welriria.apis.CamViewController;
import com.welriria.app.TappedApp;

import java.io.File;

import model.JsonObject;

import app.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cam list from the stand-in's webcam feed, fetched on foreground, in the manager and on the Webcams screen. */
@RunWith(RobolectricTestRunner.class)
public class WebcamManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        PreferenceStore.remove("lastCamsCheck");
        PreferenceStore.remove("lastCamsETag");
        // Without nulling the field, getInstance would return the manager from an earlier test,
        // and its list would already be filled.
        WebcamManager.instance = null;
    }

    @Test
    public void camFeedFetchedOnForegroundReachesTheWebcamsScreen() throws Exception {
        WebcamManager manager = WebcamManager.getInstance();
        TappedApp.broadcast(".appToForeground");
        // await polls for up to ten seconds and runs the main looper on each round, so the fetch's
        // reply can be handled while the test waits for both cams.
        await(() -> manager.camList.items.size() == 2);

        assertEquals("Village Cam", ((JsonObject) manager.camList.get(0)).getString("name"));
        assertTrue(new File(TappedApp.filesDir, "CamsList.plist").exists());
        // One section per cam: its header and its image.
        assertTrue(FeedScreens.rowCount((CamViewController) FeedScreens.open("Webcams")) >= 2);
    }
}
