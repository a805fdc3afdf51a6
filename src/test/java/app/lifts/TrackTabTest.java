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
import com.welriria.apis.IndexPath;
import com.welriria.apis.ListDialogFragment;
import com.welriria.apis.TrackViewController;
import com.welriria.app.LocationService;
import com.welriria.app.TappedApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import model.JsonArray;
import model.JsonObject;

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
 */
@RunWith(RobolectricTestRunner.class)
public class TrackTabTest {

    private static void collect(View view, ArrayList<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void theTrackTabsSwitchRecordsADayOntoItsList() throws Exception {
        TestServer.start();
        // A tracker left by an earlier test holds that test's LocationManager.
        LocationTracker.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A ski day, whatever the season on the real date.
        TappedApp.resortState.summer = false;
        TappedApp.resortState.loggingDownhill = false;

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
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        // Twice up a lift and down a run (0.0005 degree, about 55 m, and 10 m of height a fix).
        long start = System.currentTimeMillis() - 80 * 10000L;
        for (int i = 0; i < 80; i++) {
            int step = i % 40;
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(step < 20 ? -36.4100 + step * 0.0005 : -36.4005 - (step - 20) * 0.0005);
            fix.setLongitude(148.4110);
            fix.setAltitude(step < 20 ? 1700 + step * 10 : 1890 - (step - 20) * 10);
            fix.setAccuracy(5.0F);
            fix.setVerticalAccuracyMeters(3.0F);
            fix.setTime(start + i * 10000L);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locations.simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        }
        // A fix at the very place of the one before replaces it (the tops and the bottom turn).
        assertEquals(77, tracker.currentTrack.items.size());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        assertEquals(0, tracker.trackingMode & 4);
        String name = TrackManager.fileNameFor(tracker.sessionStart);
        assertTrue(new File(TappedApp.filesDir, name).exists());
        JsonObject day = (JsonObject) TrackManager.instance.getLogs().get(0);
        assertEquals(name, day.getString("name"));
        assertEquals(2, ((JsonArray) day.get("logRuns")).items.size());

        ArrayList<String> texts = new ArrayList<>();
        views.clear();
        collect(screen, views);
        for (View view : views) {
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        assertTrue(texts.toString(), texts.contains("Vertical: 380 m, Distance: 2.1 km, Lifts/Runs: 2"));

        // The current season picked in the season picker (the row above the days) still lists it.
        ((TrackViewController) activity.getVisibleFragment()).tappedAt(new IndexPath(1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ListView seasons = ((ListDialogFragment) activity.fragmentManager.findFragmentByTag("dialog")).getView().findViewById(R.id.listView);
        seasons.getAdapter().getView(1, null, seasons).findViewById(R.id.checkBox).performClick();
        assertEquals(Collections.singletonList(name), TrackManagerTest.logNames(TrackManager.instance));
    }
}
