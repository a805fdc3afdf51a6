/*
 * Exercises LocationTracker under Robolectric: live GPS fixes written to a day log, a tracked day
 * resumed after a restart, a suspended day resumed by the restoreGPS broadcast or ended by the
 * stop-tracking shortcut, and the heading listener removed when tracking stops. Every test clears
 * LocationTracker.instance, grants fine location, enables the shadow GPS provider and sets
 * TappedApp.currentActivity before calling getInstance, so the tracker is built against this
 * test's application. Bit 4 of trackingMode is read as tracking on: setTrackingMode(4) sets it,
 * and setTrackingMode(20) leaves the mode at 0, as the last test asserts. Static state in
 * TappedApp, PreferenceStore and TrackManager.instance carries over between tests, so each test
 * sets what it relies on.
 */
package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.welriria.activity.TabViewController;
import com.welriria.app.LocationService;
import com.welriria.app.TappedApp;

import java.io.File;

import model.JsonArray;
import model.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * Records a day the way the device does: tracking is switched on, the location service asks
 * Android's LocationManager for GPS updates, and a sequence of fixes (two lift rides, each followed
 * by a run down) is delivered through it. Switching tracking off writes the TrackLog plist, and
 * the day's log splits it into two runs.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackRecordingTest {

    @Test
    public void fixesFromTheLocationManagerAreRecordedIntoADayLogWithItsRuns() {
        // A tracker left by an earlier test holds that test's LocationManager.
        LocationTracker.instance = null;
        // A ski day (two lift rides, two runs), whatever the season on the real date.
        TappedApp.resortState.summer = false;
        TappedApp.resortState.loggingDownhill = false;
        Application app = RuntimeEnvironment.getApplication();
        // Permission and the enabled GPS provider are set up before the tracker is created and
        // tracking is switched on, since the location request follows from setTrackingMode.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLocationManager = shadowOf(locationManager);
        shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TappedApp.currentActivity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // The fixes of twoRideDay lie at latitudes -36.4100 to -36.4043 and longitudes 148.4200
        // and 148.4210, inside the grid laid over 148.40 to 148.50 and -36.45 to -36.35, so every
        // fix falls on the first map.
        TrackTestData.putTestAreaOnMap();

        LocationTracker tracker = LocationTracker.getInstance();
        tracker.setTrackingMode(4);
        assertEquals(4, tracker.trackingMode & 4);
        // The tracker asked for the location service; it starts and requests GPS updates.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric only records the startService intent, so the service is built here and given
        // a start command, which runs its onCreate and onStartCommand.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        double[][] fixes = TrackTestData.twoRideDay();
        // 80 fixes at 10 s each put start 800 s back, so fix i is stamped start + 10·i s and the
        // last one 10 s before the test's clock; no fix lies in the future.
        long start = System.currentTimeMillis() - fixes.length * 10000L;
        for (int i = 0; i < fixes.length; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(fixes[i][0]);
            fix.setLongitude(fixes[i][1]);
            fix.setAltitude(fixes[i][2]);
            fix.setAccuracy(5.0F);
            fix.setVerticalAccuracyMeters(3.0F);
            fix.setTime(start + i * 10000L);
            // Each idleFor below moves the shadow clock on by 10 s, so this elapsed-realtime stamp
            // also steps 10 s per fix, in line with setTime.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowLocationManager.simulateLocation(fix);
            // Also runs whatever the tracker posted to the main looper for this fix before the
            // next one arrives.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        }

        // Switching off is what writes the TrackLog plist checked below, under the name derived
        // from sessionStart.
        tracker.setTrackingMode(20);
        service.destroy();

        String name = TrackManager.fileNameFor(tracker.sessionStart);
        assertTrue(new File(TappedApp.filesDir, name).exists());
        JsonArray saved = (JsonArray) AppUtils.readPlist(TappedApp.filesDir, name);
        // One saved entry per delivered fix, 80 for twoRideDay, so no fix was dropped between the
        // LocationManager and the file.
        assertEquals(fixes.length, saved.items.size());
        JsonObject log = TrackManager.instance.getCachedLog(name);
        // Each ride up is followed by a descent, and the two descents give two runs.
        assertEquals(2, ((JsonArray) log.get("logRuns")).items.size());
    }

    @Test
    public void aDayBeingTrackedResumesAfterARestart() {
        LocationTracker.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TappedApp.currentActivity = Robolectric.buildActivity(TabViewController.class).setup().get();
        TappedApp.isInForeground = true;
        // Named from today's date, so the file written here is the one a session started today
        // uses, which the last assertion compares against.
        String name = TrackManager.fileNameFor(new java.util.Date());
        double[][] fixes = TrackTestData.twoRideDay();
        // The 80 fixes go to disk in asTrack's binary point form, as a day saved before the
        // restart would be.
        AppUtils.writeJsonToFile(TrackTestData.asTrack(fixes, 8.0e8), name);
        // runLogEnabled true marks tracking as left on; the stop-shortcut test expects it false
        // once nothing should resume at the next start.
        PreferenceStore.putBoolean("runLogEnabled", true);

        DailyRunLog.refresh();
        // Idling 3 s runs what refresh left on the main looper before the tracker is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        LocationTracker tracker = LocationTracker.getInstance();
        assertEquals(4, tracker.trackingMode & 4);
        // The day's points are kept, so new fixes go on the same log.
        assertEquals(fixes.length, tracker.currentTrack.items.size());
        // The same file name shows the resumed session kept the day's sessionStart rather than
        // starting a new day.
        assertEquals(name, TrackManager.fileNameFor(tracker.sessionStart));
    }

    @Test
    public void aSuspendedDayResumesFromTheNotificationsResumeButton() {
        LocationTracker.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        TappedApp.currentActivity = activity;
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.setTrackingMode(4);
        // The day's 80 points are put straight into the track, so the suspend has something to
        // save and the count after resuming can be checked.
        tracker.currentTrack = TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8);

        // The stationary check suspends tracking: the day is saved and tracking is kept resumable.
        tracker.suspendTracking("You had not moved in 15 min");
        assertEquals(0, tracker.trackingMode & 4);
        // loggingFlags keeps bit 4 after the suspend: tracking is off but remembered as resumable.
        assertEquals(4, tracker.loggingFlags);
        // The suspend saves the day immediately, under the file name of the session.
        assertTrue(new File(TappedApp.filesDir, TrackManager.fileNameFor(tracker.sessionStart)).exists());

        // Resume sends restoreGPS, which the app's receiver turns back into tracking on the same day.
        new app.tasks.AppStateReceiver(activity, 9).onReceive(app, new android.content.Intent(LocationTracker.restoreGpsAction));
        assertEquals(4, tracker.trackingMode & 4);
        // All 80 points from before the suspend are still in the track, so resuming continued the
        // same day.
        assertEquals(80, tracker.currentTrack.items.size());
    }

    @Test
    public void theStopTrackingShortcutEndsASuspendedDay() {
        LocationTracker.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TappedApp.currentActivity = Robolectric.buildActivity(TabViewController.class).setup().get();
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.setTrackingMode(4);
        tracker.suspendTracking("You had not moved in 15 min");
        // Suspending leaves runLogEnabled true, which the restart test shows is what brings
        // tracking back at the next start.
        assertTrue(PreferenceStore.getBoolean("runLogEnabled"));

        // The launcher's "Stop Tracking" shortcut opens the app with its link.
        android.net.Uri link = android.net.Uri.parse(TappedApp.getLocalizedString("app_urlScheme") + "://shortcut/stop_tracking");
        // setup takes the activity through create, start and resume with the VIEW intent; the
        // assertions that follow run without idling, so the link is acted on during setup.
        Robolectric.buildActivity(TabViewController.class, new android.content.Intent(android.content.Intent.ACTION_VIEW, link)).setup();

        // Nothing is left to resume, at once or at the next start.
        assertEquals(0, tracker.loggingFlags);
        assertFalse(PreferenceStore.getBoolean("runLogEnabled"));
    }

    @Test
    public void theHeadingListenerGoesWhenTrackingStopsAfterTheLocateTimeout() {
        LocationTracker.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager lists no sensors until one is added; the orientation sensor
        // gives the tracker a heading source to register with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // Today's run-tracking check is done, so no one-off fix is pending.
        PreferenceStore.putDate("runTrackCheck", new java.util.Date());
        TappedApp.currentActivity = Robolectric.buildActivity(TabViewController.class).setup().get();
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.setTrackingMode(4);
        // setTrackingMode(1) keeps the tracking bit, since after the locate timeout the mode is
        // exactly 4; the listener check shows the tracker itself is registered with the sensor
        // manager.
        tracker.setTrackingMode(1);
        assertTrue(shadowOf(sensors).hasListener(tracker));

        // Locate stops by itself after 30 s; tracking goes on, then is switched off.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        // Exactly 4: the locate bit has cleared and only tracking is left.
        assertEquals(4, tracker.trackingMode);
        tracker.setTrackingMode(20);

        assertEquals(0, tracker.trackingMode);
        // With tracking off as well, the tracker is no longer a registered sensor listener.
        assertFalse(shadowOf(sensors).hasListener(tracker));
    }
}
