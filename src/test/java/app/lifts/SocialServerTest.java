package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;
import com.welriria.apis.MapScrollViewController;
import com.welriria.app.TappedApp;

import model.DateValue;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The leaderboard, groups and Strava driven as the app drives them, against the server stand-in:
 * a posted day shows on the leaderboard, a created group is listed and a member's posted location
 * comes back to it, and a Strava upload is polled until it is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialServerTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(Path.of("stubs/feeds"), 0);
        System.setProperty("stubserver.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("stubserver.url");
    }

    /** Runs the main looper until the condition holds, while the replies arrive. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** A signed-in user with a leaderboard profile and its own token. */
    private static LeaderboardManager signedIn(String email, String name) throws InterruptedException {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret12");
        waitFor(() -> AccountManager.getInstance().getUserId() != null);
        AccountManager.getInstance().profile.putString(email, "email_address");
        AccountManager.getInstance().profile.putString(name, "display_name");
        LeaderboardManager manager = LeaderboardManager.getInstance();
        waitFor(() -> manager.leaderData.getString("appToken") != null);
        manager.syncProfile(false);
        waitFor(manager::isSignedIn);
        return manager;
    }

    private static JsonObject dayLog() {
        JsonObject run = new JsonObject();
        run.put(new NumberValue((System.currentTimeMillis() - DateValue.REFERENCE_MILLIS) / 1000.0), "trackStartTime");
        run.put(new NumberValue(600.0), "trackDuration");
        run.put(new NumberValue(420.0), "trackDrop");
        run.put(new NumberValue(1800.0), "trackDistance");
        run.put(new NumberValue(14.0), "trackMaxSpeed");
        JsonObject log = new JsonObject();
        log.put(new DateValue(new Date()), "logDate");
        log.put(new JsonArray(run), "logRuns");
        return log;
    }

    @Test
    public void aPostedDayShowsOnTheLeaderboard() throws Exception {
        LeaderboardManager manager = signedIn("ann@example.com", "Ann");
        manager.queueLog(dayLog(), false);
        waitFor(() -> PreferenceStore.getString("leadPendingLog") == null);

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        manager.leaderboardParams.putString(today, "start_date");
        manager.leaderboardParams.putString(today, "end_date");
        manager.leaderboardParams.putString("total_distance_vertical", "order_by");
        manager.fetchLeaderboard();
        waitFor(() -> manager.lastLocation != null);

        JsonObject first = ((JsonArray) manager.lastLocation.get("leaderboard")).getObject(0);
        assertEquals("Ann", first.getString("display_name"));
        assertEquals(420.0, first.getDouble("total"), 0.01);
        assertNotNull(manager.lastLocation.get("user"));
    }

    @Test
    public void aCreatedGroupIsListedAndAPostedLocationComesBack() throws Exception {
        LeaderboardManager manager = signedIn("bo@example.com", "Bo");
        JsonObject group = new JsonObject();
        group.putString("Ridge Riders", "name");
        JsonObject body = new JsonObject();
        body.put(group, "user_group");
        manager.sendRequest(body, String.format("resorts/%s/user_groups", TappedApp.resortState.getContactsId()), "POST");
        waitFor(() -> manager.leaderEntries.items.size() == 1);

        manager.syncUserGroups();
        waitFor(() -> manager.lastLogDate != null);
        JsonObject membership = manager.leaderEntries.getObject(0);
        assertEquals("Ridge Riders", membership.getString("group_name"));

        manager.updateGroupSharing(membership);
        waitFor(() -> manager.leaderEntries.getObject(0).getBoolean("is_sharing_location"));
        JsonObject location = new JsonObject();
        location.put(new NumberValue(-36.40), "latitude");
        location.put(new NumberValue(148.41), "longitude");
        JsonObject post = new JsonObject();
        post.put(location, "urr_location");
        manager.sendRequest(post, String.format("users/%s/urr_locations", AccountManager.getInstance().getUserId()), "POST");

        JsonArray[] received = new JsonArray[1];
        manager.setLocationSource(new MapScrollViewController() {
            @Override
            public void updateFollowedUsers(JsonArray users) {
                received[0] = users;
            }
        });
        waitFor(() -> received[0] != null && received[0].items.size() == 1);
        assertEquals(-36.40, received[0].getObject(0).getDouble("latitude"), 1e-6);
        assertEquals("Bo", received[0].getObject(0).getString("name"));
        manager.setLocationSource(null);
    }

    @Test
    public void aStravaUploadIsPolledUntilReady() throws Exception {
        StravaController strava = StravaController.getInstance();
        strava.connect();
        waitFor(() -> strava.tokenData != null && strava.tokenData.getString("access_token") != null);

        strava.upload(dayLog());
        waitFor(() -> strava.lastPost.getString("id_str") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> "Strava Activity Posted".equals(ShadowToast.getTextOfLatestToast()));
    }
}
