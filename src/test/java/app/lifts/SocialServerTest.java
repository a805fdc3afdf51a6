/*
 * Drives the leaderboard, group and Strava features through the app's own managers and screens
 * against TestServer, which is started once for the class with the shared HTTP client reset. Each
 * test begins signed out, with fresh LeaderboardManager and StravaController singletons, and signs
 * a new user up through signedIn, which returns only after the profile, token, user and groups
 * have all come back. Replies arrive on background threads and are handed to the main thread, so
 * the tests poll shared state with await and drain the main looper with settle or idle. The Strava
 * test wraps the shared client in an interceptor and reads the captured multipart upload field by
 * field.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.apis.ContactViewControllerTest;
import com.welriria.apis.IndexPath;
import com.welriria.apis.ListDialogFragment;
import com.welriria.apis.MapScrollViewController;
import com.welriria.apis.TrackDetailController;
import com.welriria.apis.TrackViewController;
import com.welriria.app.TappedApp;

import model.DateValue;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okio.Buffer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.TestServer;
import app.main.ActionClickListener;

/**
 * The leaderboard, groups and Strava driven as the app drives them, against the server stand-in:
 * a posted day shows on the leaderboard, a created group is listed and a member's posted location
 * comes back to it, and a day posted to Strava from its detail screen goes as the ticked activity
 * type with the day's GPX export and is polled until it is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialServerTest {
    /**
     * The app builds its HTTP client once, at the first start in the JVM, and another test class
     * may have built it (or set its own) before the server setting was on: this class's first
     * start builds it afresh, with the setting pointing it at the shared server stand-in.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
        FeedLoader.httpClient = null;
    }

    /**
     * A user another test left signed in signs out through the account menu, as a person would;
     * the managers are made once per app, and this test's app gets its own, listening to its
     * broadcasts.
     */
    @Before
    public void startAfresh() {
        AccountManager accounts = AccountManager.getInstance();
        // getUserId() is null when nobody is signed in, so the sign-out runs only for a session
        // left behind by an earlier test.
        if (accounts.getUserId() != null) {
            // Builds the account menu's listener and clicks option 1 with no dialog, so sign-out
            // goes through the same code a tap in that menu would.
            new DialogClickListener(new ActionClickListener(accounts, null), 1).onClick(null, 0);
        }
        LeaderboardManager.instance = null;
        StravaController.instance = null;
        // Runs whatever the sign-out posted to the main thread now, so its callbacks can't land in
        // the middle of the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A user signed up through the profile dialog's path, with a leaderboard profile, its own
     * token, and the user and its groups loaded: the sign-up's requests are all answered.
     */
    private static LeaderboardManager signedIn(String email, String name) throws InterruptedException {
        LeaderboardManager manager = LeaderboardManager.getInstance();
        // The manager fetches its app token once it is created, and the sign-up requests depend on
        // it, so the test waits for the token before it creates the account.
        await(() -> manager.leaderData.getString("appToken") != null);
        AccountManager accounts = AccountManager.getInstance();
        // Account creation completes asynchronously; ProfileUpdateListener runs on completion and
        // carries the display name that the assertion below reads back from the leaderboard user.
        accounts.auth.createUserWithEmailAndPassword(email, "secret12")
                .addOnCompleteListener(new ProfileUpdateListener(accounts, name, email, "secret12"));
        // Each of the three conditions is set by a different reply, so waiting on fewer could
        // return while a sign-up request is still in flight.
        await(() -> manager.isSignedIn() && manager.user != null && manager.lastLogDate != null);
        assertEquals(name, manager.user.getString("display_name"));
        // Drains the remaining callbacks so that the test's own requests do not interleave with
        // sign-up traffic.
        ContactViewControllerTest.settle();
        return manager;
    }

    /**
     * Builds a one-run day log dated now. trackStartTime is measured in seconds from
     * DateValue.REFERENCE_MILLIS: current millis minus that reference, divided by 1000. The run's
     * 420 trackDrop is the total the leaderboard test expects back.
     */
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
        // The queued log waits under the leadPendingLog preference until it has been sent, so this
        // wait ends only after the post has gone through.
        await(() -> PreferenceStore.getString("leadPendingLog") == null);
        ContactViewControllerTest.settle();

        // Formatted as yyyy-MM-dd with the US locale so the date string does not depend on the
        // device locale; it matches the logDate that dayLog sets to now.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        manager.leaderboardParams.putString(today, "start_date");
        manager.leaderboardParams.putString(today, "end_date");
        // With this ordering the total field is the summed trackDrop, here the single run's 420.
        manager.leaderboardParams.putString("total_distance_vertical", "order_by");
        manager.fetchLeaderboard();
        ContactViewControllerTest.settle();

        // The reply is stored in lastLocation, with the ranked rows under leaderboard and the
        // caller's own entry under user.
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
        // Groups belong to the resort, so the path is built from the resort's contacts id.
        manager.sendRequest(body, String.format("resorts/%s/user_groups", TappedApp.resortState.getContactsId()), "POST");
        // Each test signs up a new user, so exactly one entry means this create has been applied
        // to leaderEntries.
        await(() -> manager.leaderEntries.items.size() == 1);

        // The groups reload, each with its members, as the group screen shows them.
        Date loaded = manager.lastLogDate;
        manager.syncUserGroups();
        // loaded is compared by reference, so only a new date object from the sync's reply ends
        // the wait; the date left by sign-up does not.
        await(() -> manager.lastLogDate != loaded && manager.leaderEntries.getObject(0).get("leadGroupMembers") != null);
        JsonObject membership = manager.leaderEntries.getObject(0);
        assertEquals("Ridge Riders", membership.getString("group_name"));

        // Location sharing is turned on for this membership first, and the wait confirms the flag
        // before the location is posted.
        manager.updateGroupSharing(membership);
        await(() -> manager.leaderEntries.getObject(0).getBoolean("is_sharing_location"));
        JsonObject location = new JsonObject();
        location.put(new NumberValue(-36.40), "latitude");
        location.put(new NumberValue(148.41), "longitude");
        JsonObject post = new JsonObject();
        post.put(location, "urr_location");
        // The location is posted under the signed-in user's id, the same member who now shares
        // with the group.
        manager.sendRequest(post, String.format("users/%s/urr_locations", AccountManager.getInstance().getUserId()), "POST");

        JsonArray[] received = new JsonArray[1];
        // A one-element array carries the result out because the anonymous class can capture only
        // effectively final locals.
        manager.setLocationSource(new MapScrollViewController() {
            @Override
            public void updateFollowedUsers(JsonArray users) {
                received[0] = users;
            }
        });
        // Waits for a list holding exactly one user, the member whose coordinates and name are
        // checked next.
        await(() -> received[0] != null && received[0].items.size() == 1);
        assertEquals(-36.40, received[0].getObject(0).getDouble("latitude"), 1e-6);
        assertEquals("Bo", received[0].getObject(0).getString("name"));
        // Detaching the source stops further pushes to a controller that outlives the test.
        manager.setLocationSource(null);
    }

    @Test
    public void aDayPostedToStravaGoesAsTheTickedTypeWithTheDaysGpxExport() throws Exception {
        // What the app sends to the server stand-in.
        List<Request> sent = new CopyOnWriteArrayList<>();
        // Every request the app makes goes through this shared client, so the interceptor records
        // the Strava upload as it was sent and then passes it on unchanged.
        FeedLoader.httpClient = FeedLoader.httpClient.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        }).build();
        // A ski day, whatever the season on the real date (a season switch, as the settings make it).
        TappedApp.resortState.applySeason(false);
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        TrackViewController tracks = new TrackViewController();
        activity.showFragmentWithTitle(tracks, "Tracks");
        shadowOf(Looper.getMainLooper()).idle();
        // The day is two days (2 × 86400000 ms) after the date in seasonRange.b, the same day that
        // the 3D map test records.
        Date day = new Date(((Date) TappedApp.resortState.seasonRange.b).getTime() + 2 * 86400000L);
        // asTrack takes its start time as seconds since 2001, so the Unix seconds are shifted by
        // the same offset that recordADay names secondsSince2001.
        TrackManager.instance.addLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), day.getTime() / 1000.0 - 978307200.0), day);
        // Row 1 of section 1 is the day just added; its accessory opens the detail screen, which
        // then becomes the visible fragment.
        tracks.tappedAccessoryAt(new IndexPath(1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        TrackDetailController detail = (TrackDetailController) activity.getVisibleFragment();

        // The Strava row's accessory lists the activity types: Snowboard is ticked.
        detail.tappedAccessoryAt(new IndexPath(0, 4));
        shadowOf(Looper.getMainLooper()).idle();
        // The list dialog is found by its dialog tag; clicking the checkbox of adapter row 1 ticks
        // Snowboard, the type that the upload must carry.
        ListView types = ((ListDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.listView);
        types.getAdapter().getView(1, null, types).findViewById(R.id.checkBox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The day's GPX export, as its row mails it.
        detail.tappedAt(new IndexPath(0, 2));
        // Tapping the mail row starts a chooser; the send intent it wraps carries the export as a
        // stream URI, which is read back through the content resolver.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String export = new String(activity.getContentResolver().openInputStream(mail.getParcelableExtra(Intent.EXTRA_STREAM)).readAllBytes(), StandardCharsets.UTF_8);
        // The Strava row, consent given, connects and posts the day.
        detail.tappedAt(new IndexPath(0, 4));
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the latest dialog gives the consent, after which the controller
        // connects and uploads.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // id_str appears in lastPost once the upload has been accepted.
        await(() -> StravaController.getInstance().lastPost.getString("id_str") != null);
        // Advancing the main looper by five seconds runs the delayed status poll without waiting
        // that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> "Strava Activity Posted".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> fields = new HashMap<>();
        for (Request request : sent) {
            if (request.url().encodedPath().endsWith("api/v3/uploads")) {
                for (MultipartBody.Part part : ((MultipartBody) request.body()).parts()) {
                    Buffer value = new Buffer();
                    part.body().writeTo(value);
                    // The form name is cut from the Content-Disposition header, so a header of
                    // form-data; name="activity_type" gives the key activity_type.
                    fields.put(part.headers().get("Content-Disposition").replaceFirst("form-data; name=\"([^\"]*)\".*", "$1"), value.readUtf8());
                }
            }
        }
        assertEquals("Snowboard", fields.get("activity_type"));
        // The uploaded file must equal the mailed export as UTF-8 text, so the upload and the mail
        // row must produce the same GPX.
        assertEquals(export, fields.get("file"));
        assertTrue(export.contains("<speed>0.16</speed>"));
    }
}
