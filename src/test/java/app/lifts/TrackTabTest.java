/*
 * Drives tracking through the UI: the Track tab is selected, its first-run dialog answered, the
 * switch tapped on, LocationService started by hand, and 84 fixes along two lifts of the bundled
 * Lifts plist delivered through the shadow LocationManager. An OkHttp interceptor on
 * FeedLoader.httpClient records the test server's replies to wait-time reports, which the test
 * waits for. Tapping the switch off saves the day; the test then reads the summary text, picks a
 * season in the picker and opens the day's runs. collect and shownTexts walk the view tree, so
 * controls are found by type and text rather than by id.
 */
package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welriria.activity.TabViewController;
import com.welriria.PERISHER.R;
import com.welriria.apis.ContactViewControllerTest;
import com.welriria.apis.IndexPath;
import com.welriria.apis.ListDialogFragment;
import com.welriria.apis.ListRowHolder2;
import com.welriria.apis.TrackViewController;
import com.welriria.app.LocationService;
import com.welriria.app.TappedApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import model.JsonArray;
import model.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import app.TestServer;

/**
 * Tracking as the user starts it: the Track tab's switch is tapped, fixes inside the trail map
 * (the resort's own map transform) come from Android's LocationManager, the switch is tapped
 * off, and the day shows on the Track tab's list with its runs, also once its season is picked.
 * The rides up two lifts of the bundled Lifts plist are recorded to their tops, send the server
 * stand-in the waits at their bases, and name the runs.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackTabTest {

    /**
     * Pre-order, depth first: a parent comes before its children and earlier children before later
     * ones, so the loops below that keep the last match take the last one in layout order.
     */
    private static void collect(View view, ArrayList<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** The app's HTTP client, built at its start, sends to the server stand-in. */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void theTrackTabsSwitchRecordsADayOntoItsList() throws Exception {
        // The server's replies to the app's lift wait-time reports.
        ArrayList<String> waitReplies = new ArrayList<>();
        FeedLoader.httpClient = FeedLoader.httpClient.newBuilder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            // Only 201 replies to paths ending in /wait_times are kept; peekBody copies up to 4096
            // bytes without consuming the body, so the app still reads the full reply.
            if (chain.request().url().encodedPath().endsWith("/wait_times") && response.code() == 201) {
                waitReplies.add(response.peekBody(4096).string());
            }
            return response;
        }).build();

        // A tracker left by an earlier test holds that test's LocationManager.
        LocationTracker.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // Runs the tasks that setup posted before the season is forced below.
        shadowOf(Looper.getMainLooper()).idle();
        // A ski day, whatever the season on the real date.
        TappedApp.resortState.summer = false;
        TappedApp.resortState.loggingDownhill = false;

        // The tab is matched by controllerName, so the test follows whatever order the bar items
        // are in.
        for (int i = 0; i < activity.barItems.items.size(); i++) {
            if ("TrackViewController".equals(((JsonObject) activity.barItems.get(i)).getString("controllerName"))) {
                activity.bottomNavigation.setSelectedItemId(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getVisibleFragment() instanceof TrackViewController);
        // The tab first asks where the logs go: this device.
        ((AlertDialog) ((DialogFragment) activity.fragmentManager.findFragmentByTag("DriveAlert")).getDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        View screen = activity.getVisibleFragment().getView();
        ArrayList<View> views = new ArrayList<>();
        collect(screen, views);
        // The last CompoundButton in the walk is taken as the tracking switch; if the screen had
        // none, toggle would stay null and the click below would throw.
        CompoundButton toggle = null;
        for (View view : views) {
            if (view instanceof CompoundButton) {
                toggle = (CompoundButton) view;
            }
        }
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationTracker tracker = LocationTracker.getInstance();
        assertEquals(4, tracker.trackingMode & 4);
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // As in the other tracking test, Robolectric only records the intent, so the service is
        // created and given a start command here.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        // Village Quad, then Summit Express, where the bundled Lifts plist puts them: a fix 26 and
        // 28 m short of the lift's base, one at the base two minutes later (the platform sends none
        // while the queue stands within 20 m), up the lift's line to its top (20 fixes, 10 m of
        // height each) and back down the line to the base, 5 s apart.
        Coordinates[][] lines = new Coordinates[2][];
        for (JsonObject lift : (ArrayList<JsonObject>) LiftStatusManager.getInstance().lifts.elements) {
            int ride = Arrays.asList("Village Quad", "Summit Express").indexOf(lift.getString("name"));
            if (ride >= 0) {
                lines[ride] = new Coordinates[] {(Coordinates) lift.getValue("basePoint"), (Coordinates) lift.getValue("topPoint")};
            }
        }
        double[] shortOfBase = {-0.04, -0.06};
        // Worked timeline: 84 fixes take 82 steps of 5 s and two of 120 s, 650 s in all, so
        // starting 660 s back puts the last fix 10 s before the clock.
        long time = System.currentTimeMillis() - 84 * 5000L - 2 * 120000L;
        for (int i = 0; i < 84; i++) {
            int step = i % 42;
            Coordinates base = lines[i / 42][0];
            Coordinates top = lines[i / 42][1];
            // Each ride has 42 fixes: step 0 lies a fraction short of the base (along -0.04 or
            // -0.06), steps 1 to 21 climb from along 0 to 1 in twentieths, and steps 22 to 41 come
            // back from 19/20 to 0. For example, step 11 is halfway up at 1800 m, and step 41 is
            // the base again.
            double along = step == 0 ? shortOfBase[i / 42] : step < 22 ? (step - 1) / 20.0 : (41 - step) / 20.0;
            // The two-minute gap falls between the fix short of the base and the fix at the base;
            // every other fix comes 5 s after the one before.
            time += step == 1 ? 120000L : 5000L;
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // The lift's points keep the plist's {longitude,latitude} order.
            fix.setLatitude(base.longitude + along * (top.longitude - base.longitude));
            fix.setLongitude(base.latitude + along * (top.latitude - base.latitude));
            fix.setAltitude(1700 + along * 200);
            fix.setAccuracy(5.0F);
            fix.setVerticalAccuracyMeters(3.0F);
            fix.setTime(time);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locations.simulateLocation(fix);
            // The clock advances 5 s per fix, not two minutes at step 1, so only the fix times
            // carry the wait.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        }
        // Every fix is on the map and recorded, the tops of both lifts too.
        assertEquals(84, tracker.currentTrack.items.size());
        // Each ride leaving the base reports the wait there, the first from the fix before the base.
        ContactViewControllerTest.await(() -> waitReplies.size() == 2);
        // The reply body is the assertion message, so a failure shows what the server sent.
        assertTrue(waitReplies.get(0), waitReplies.get(0).contains("\"lift_id\":\"101\""));
        // In this timeline the fixes at steps 0, 1, 2 and 3 of the first ride are stamped 0, 120,
        // 125 and 130 s, so 130 is the span from the fix short of the base to the third fix along
        // the line; the trailing comma keeps the match to the whole value.
        assertTrue(waitReplies.get(0), waitReplies.get(0).contains("\"duration\":130,"));
        assertTrue(waitReplies.get(1), waitReplies.get(1).contains("\"lift_id\":\"201\""));

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        // The second tap switches tracking off, and bit 4 is clear once the looper has run.
        assertEquals(0, tracker.trackingMode & 4);
        String name = TrackManager.fileNameFor(tracker.sessionStart);
        assertTrue(new File(TappedApp.filesDir, name).exists());
        // The test expects the recorded day first among the logs, with two runs, one per descent.
        JsonObject day = (JsonObject) TrackManager.instance.getLogs().get(0);
        assertEquals(name, day.getString("name"));
        assertEquals(2, ((JsonArray) day.get("logRuns")).items.size());

        // shownTexts keeps only visible TextViews, so the summary has to be on screen, not just
        // present in the view tree.
        assertTrue(shownTexts(screen).contains("Vertical: 590 m, Distance: 1.8 km, Lifts/Runs: 2"));

        // The current season picked in the season picker (the row above the days) still lists it.
        ((TrackViewController) activity.getVisibleFragment()).tappedAt(new IndexPath(1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ListView seasons = ((ListDialogFragment) activity.fragmentManager.findFragmentByTag("dialog")).getView().findViewById(R.id.listView);
        // getView(1, null, …) builds a fresh row 1 from the adapter, and clicking its checkbox
        // reaches the listener the adapter set on it, which picks that season.
        seasons.getAdapter().getView(1, null, seasons).findViewById(R.id.checkBox).performClick();
        // After the pick, the logs hold only this day's file name.
        assertEquals(Collections.singletonList(name), TrackManagerTest.logNames(TrackManager.instance));
        shadowOf(Looper.getMainLooper()).idle();

        // The day's accessory (the last row's) opens its runs, each from the lift ridden before it.
        views.clear();
        collect(screen, views);
        androidx.recyclerview.widget.RecyclerView list = null;
        for (View view : views) {
            if (view instanceof androidx.recyclerview.widget.RecyclerView) {
                list = (androidx.recyclerview.widget.RecyclerView) view;
            }
        }
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // The row is scrolled into view and the looper idled so the RecyclerView lays it out and
        // binds it; findViewHolderForAdapterPosition gives null for a row that has no holder.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        ((ListRowHolder2) list.findViewHolderForAdapterPosition(last)).imageView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> runs = shownTexts(activity.getVisibleFragment().getView());
        // A run text starting with "From Village Quad" and a line break shows the run was named
        // from the lift ridden before it; the message lists all shown texts on failure.
        assertTrue(runs.toString(), runs.stream().anyMatch(text -> text.startsWith("From Village Quad\n")));
    }

    /**
     * Walks the tree afresh, so it reflects the views at the time of the call; isShown is true
     * only when the view and all its ancestors are visible and it is attached to a window, and
     * Buttons and other TextView subclasses count too.
     */
    private static ArrayList<String> shownTexts(View screen) {
        ArrayList<View> views = new ArrayList<>();
        collect(screen, views);
        ArrayList<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }
}
