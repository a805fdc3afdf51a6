/*
 * Keeps one lazily built tracker whose trackingMode is a bit set: 1 locates the user on the map
 * with a compass heading, 2 shows the map dot, 4 records a track and 8 shares the position with a
 * group. Callers change the mode only through setTrackingMode, where bit 16 means stop the given
 * bits. Starting runs LocationService, the orientation listener and the share ticker, and stopping
 * tears them down once no bit is left. Fixes arrive in onLocationChanged, which moves the map
 * point and, while tracking, appends compact records to currentTrack and detects waits at lift
 * bases. Low battery, battery saver and a disabled GPS provider route through suspendTracking.
 */
package app.lifts;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.graphics.drawable.IconCompat;

import app.main.BaseMainActivity;
import app.scene.SceneCallback;
import com.welriria.PERISHER.R;
import com.welriria.apis.MapScrollViewController;
import com.welriria.app.LocationService;
import com.welriria.app.TappedApp;
import mapview.GeoPosition;
import mapview.LocationSnapshot;
import mapview.TouchPointState;
import model.BinaryData;
import model.JsonArray;
import model.JsonObject;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import o0.e2_2;

/**
 * Tracks the device location for the map, run tracking and location sharing.
 *
 * loggingIntervals[] holds the stationary timeouts for tracking in seconds
 * (15min, 30min, 60min, 90min, none), selected by the "pref_suspend" preference.
 * batteryThresholds[] holds the battery levels below which tracking/sharing stops,
 * selected by the "pref_stoplogs" preference.
 */
public final class LocationTracker implements SensorEventListener, i0.b_2 {
    public static final int[] loggingIntervals = { 60*15, 60*30, 60*60, 60*90, 0 };
    public static final float[] batteryThresholds = { 0.0F, 0.1F, 0.2F, 0.3F, 0.4F };

    /**
     * Set only by getInstance and never cleared here, so the first tracker lives for the process.
     */
    public static LocationTracker instance = null;

    /**
     * These actions are sent by the buttons in showTrackingAlert, and loggingChangedAction is
     * broadcast whenever tracking turns on or off.
     */
    public static final String loggingChangedAction = TappedApp.packageName + ".loggingChanged";
    public static final String restoreGpsAction = TappedApp.packageName + ".restoreGPS";
    public static final String startLoggingAction = TappedApp.packageName + ".startLogging";
    public static final String stopLoggingAction = TappedApp.packageName + ".stopLogging";
    public static final String manageLoggingAction = TappedApp.packageName + ".manageLogging";

    public final LocationManager locationManager;
    public final SensorManager sensorManager;
    /**
     * Built once in the constructor and handed to TappedApp.runInBackground with
     * TappedApp.updateShortcut: start and resume both open the start_tracking link, stop opens
     * stop_tracking.
     */
    public final c0.c_2 startNotification, resumeNotification, stopNotification;
    /**
     * Holds the feature bits (2, 4, 8) that addTrackingFlags suspended rather than stopped. Bit 4
     * picks the resume shortcut and the runLogEnabled value on stop, and any successful start
     * clears it.
     */
    public int loggingFlags;
    /**
     * True while the orientation listener is registered. It prevents a second registration and is
     * cleared only when trackingMode drops to 0.
     */
    public boolean sensorRegistered;
    public MapScrollViewController mapController;

    /**
     * shareModeIndex is the group being shared with, or 0 when sharing is off. selectedShareIndex
     * is the group picked in startSharing. savedMode keeps shareModeIndex when sharing is
     * suspended and is reset by the next start.
     */
    public int shareModeIndex, selectedShareIndex, savedMode;
    /**
     * pendingPermissionMode records the mode that was waiting when the fine-location permission
     * was requested.
     */
    public int pendingPermissionMode, pendingShareMode;
    public int trackingMode;
    /**
     * Both are cleared when features start from an idle mode. previousLocation holds the fix last
     * appended to the track and is used to spot repeated positions.
     */
    public Location previousLocation, lastLocation;

    /**
     * Starts full so that no comparison with a threshold (at most 0.4) fails before a battery
     * reading arrives.
     */
    public float batteryLevel = 1.0F;

    /**
     * Posted on the main handler when sharing starts and removed when it stops.
     */
    public final PeriodicTask shareTicker = new PeriodicTask(this, 0);
    public int pointIndex;
    /**
     * sessionStart is the day the current track belongs to. A fix later than nextDayBoundary rolls
     * the track over to a new day.
     */
    public Date sessionStart;
    public Date nextDayBoundary;
    public long lastLocationTime;
    /** Time of the last fix posted to the shared location (PeriodicTask 0). */
    public long lastFixTime;
    /** Reset with the day's sharing state when the app comes to the foreground on a new day. */
    public int shareCount;
    /**
     * Posted 30 s after each locate request. The request first removes any queued copy, so the
     * countdown restarts.
     */
    public final PeriodicTask gpsTimeout = new PeriodicTask(this, 2);

    /**
     * The lift wait being measured, holding lift_id, dwellEnter, confidence and finally
     * time_of_exit; null when no wait is in progress.
     */
    public JsonObject currentLift;
    /**
     * Track size when tracking was last turned on. A wait whose start reaches back before it gets
     * confidence 50 instead of 100.
     */
    public int pointCountAtStart;
    /**
     * Altitude taken at the lift base. A drop of more than 10 m abandons the wait, and a rise at a
     * lift ends it.
     */
    public double lastAltitude;
    public long trackStartTime;
    public i0.b_2 listener;
    public PointF lastPoint;
    public Display display;
    public final Handler handler;
    public JsonArray currentTrack;
    /**
     * A fraction from batteryThresholds; tracking or sharing stops when batteryLevel falls below
     * it.
     */
    public float batteryThreshold;
    /**
     * Snapshot of the last fix accurate enough to use, which updateMapPoint projects onto other
     * maps.
     */
    public LocationSnapshot lastSample;
    /**
     * Scratch record reused to read track points without allocating; each loadFrom overwrites it.
     */
    public final GeoPosition positionBuffer = new GeoPosition();

    public LocationTracker() {
        app.tasks.AppStateReceiver batteryReceiver = new app.tasks.AppStateReceiver(this, 18);
        this.locationManager = (LocationManager)TappedApp.appContext.getSystemService("location");
        this.sensorManager = (SensorManager)TappedApp.appContext.getSystemService("sensor");
        this.lastSample = new LocationSnapshot();
        // With no activity yet, display stays null until enterForeground, and onSensorChanged
        // sends no headings meanwhile.
        Context activity = TappedApp.currentActivity;
        if (activity != null) {
            this.display = ((WindowManager)activity.getSystemService("window")).getDefaultDisplay();
        }
        // Bound to the main looper, so the share ticker and the GPS timeout run on the main
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        // The receiver hears both battery level changes and power-save mode changes for as long as
        // the application context lives.
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
        TappedApp.appContext.registerReceiver(batteryReceiver, filter);

        // The preference is an index; for example, 2 gives 0.2, so tracking stops below 20 %
        // charge.
        this.batteryThreshold = batteryThresholds[PreferenceStore.getIntString("pref_stoplogs")];
        checkBatteryLevel();
        if (TappedApp.featureU) {
            // Loads the DwellApi class, which fetches its token at once.
            DwellApi liftLogger = DwellApi.INSTANCE;
        }

        String scheme = TappedApp.getLocalizedString("app_urlScheme");
        // The shortcut links are built from the localized URL scheme, so they open this app's own
        // start and stop handlers.
        c0.b_2 builder = new c0.b_2(TappedApp.appContext, "id2");
        builder.b.d = "Start Tracking";
        builder.b.e = IconCompat.a(TappedApp.appContext, R.drawable.location);
        builder.h(new Intent("android.intent.action.VIEW", Uri.parse(scheme + "://shortcut/start_tracking")));
        this.startNotification = builder.a();

        builder = new c0.b_2(TappedApp.appContext, "id3");
        builder.b.d = "Resume Tracking";
        builder.b.e = IconCompat.a(TappedApp.appContext, R.drawable.location);
        builder.h(new Intent("android.intent.action.VIEW", Uri.parse(scheme + "://shortcut/start_tracking")));
        this.resumeNotification = builder.a();

        builder = new c0.b_2(TappedApp.appContext, "id4");
        builder.b.d = "Stop Tracking";
        builder.b.e = IconCompat.a(TappedApp.appContext, R.drawable.location_slash);
        builder.h(new Intent("android.intent.action.VIEW", Uri.parse(scheme + "://shortcut/stop_tracking")));
        this.stopNotification = builder.a();
    }

    /**
     * Creates the tracker on the first call and returns the same object afterwards.
     */
    public static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    /**
     * Style 2 offers only OK, which sends stopLoggingAction. Style 4 offers Not Now and Start,
     * which sends startLoggingAction. Any other style (suspendTracking passes 3) offers Resume,
     * sending restoreGpsAction, and Stop, sending stopLoggingAction.
     */
    public static void showTrackingAlert(int style, String title, String message) {
        if (style == 2) {
            TappedApp.showConfirmDialog("TrackingAlert", title, message, "OK", null, stopLoggingAction, null);
        } else if (style == 4) {
            TappedApp.showConfirmDialog("TrackingAlert", title, message, "Not Now", "Start", null, startLoggingAction);
        } else {
            TappedApp.showConfirmDialog("TrackingAlert", title, message, "Resume", "Stop", restoreGpsAction, stopLoggingAction);
        }
    }

    /**
     * The app went to the background: the given features stop if running (TappedApp passes 2,
     * the map dot, which needs the screen).
     */
    public final void enterBackground(int flags) {
        // Only the requested bits that are running stop. For example, mode 6 with flags 2 gives 2
        // and calls setTrackingMode(18), which leaves tracking on.
        int running = this.trackingMode & flags;
        if (running != 0) {
            setTrackingMode(running | 16);
        }
    }

    /**
     * The app came to the foreground: headings are turned by the display of the activity now in
     * front (a tracker made before any activity had none).
     */
    public final void enterForeground() {
        if (TappedApp.currentActivity != null) {
            this.display = ((WindowManager)TappedApp.currentActivity.getSystemService("window")).getDefaultDisplay();
        }
    }

    public final void checkBatteryLevel() {
        // 0xc covers tracking and sharing. The message contains "Battery", so suspendTracking
        // stops every feature instead of suspending.
        if ((this.trackingMode & 0xc) > 0 && this.batteryLevel < this.batteryThreshold) {
            suspendTracking(String.format("Battery level is below %.0f%%. To set the minimum battery level for tracking or sharing go to app Settings.", this.batteryThreshold * 100.0F));
        }
    }

    public final void startNewTrack() {
        saveTrack();
        // If the session still counts as the same day, the saved track keeps growing. Otherwise a
        // fresh array and day boundary replace it, and listeners are told the log list changed.
        if (!AppUtils.isSameDay(null, this.sessionStart)) {
            this.currentTrack = new JsonArray(200);
            this.sessionStart = new Date();
            this.nextDayBoundary = AppUtils.nextDay(this.sessionStart);
            TappedApp.broadcast(TrackManager.logsUpdated);
        }
    }

    public final void saveTrack() {
        // Null or empty tracks are not written. Later saves of the same session overwrite the file
        // named after sessionStart.
        if (this.currentTrack != null && this.currentTrack.items.size() > 0) {
            TrackManager manager = TrackManager.instance;
            JsonArray track = this.currentTrack;
            String fileName = TrackManager.fileNameFor(this.sessionStart);
            AppUtils.writeJsonToFile(track, fileName);
            DailyRunLog trackSync = TappedApp.dataSource;
            if (trackSync != null && trackSync.enabled) {
                trackSync.onData(track, fileName);
            }
            manager.addLog(this.currentTrack, this.sessionStart);
        }
    }

    public final void requestFix(BaseMainActivity activity, boolean showSpinner) {
        // While any feature runs and a fix exists, the cached fix is delivered at once with no new
        // request.
        if (this.trackingMode > 0 && this.lastLocation != null) {
            activity.onLocationChanged(this.lastLocation);
        } else {
            this.listener = activity;
            // Mode -1 never equals 1, so Battery Saver blocks a single fix just as it blocks
            // tracking.
            if (checkLocationAvailable(-1, showSpinner)) {
                requestSingleUpdate(activity, showSpinner);
            }
        }
    }

    public final void requestSingleUpdate(i0.b_2 listener, boolean showSpinner) {
        if (showSpinner) {
            TappedApp.showSpinner("Finding Location…");
        }
        // Both paths deliver the single fix on the main thread.
        if (Build.VERSION.SDK_INT >= 30) {
            e2_2.i(this.locationManager, TappedApp.appContext.getMainExecutor(), new SceneCallback(listener, 6));
        } else {
            this.locationManager.requestSingleUpdate("gps", listener, Looper.getMainLooper());
        }
    }

    /**
     * Returns true only when an activity exists, the GPS provider is on, fine location is granted
     * and Battery Saver is off, although mode 1 (locate alone) ignores Battery Saver. A location
     * power-save mode above 0 means the system changes location behaviour in power-save mode.
     */
    public final boolean checkLocationAvailable(int mode, boolean showInteractiveAlerts) {
        boolean hasPermission;
        if (TappedApp.currentActivity == null) return false;

        if (this.locationManager.isProviderEnabled("gps") && b0.h_2.checkSelfPermission(TappedApp.appContext, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            hasPermission = true;
        } else {
            hasPermission = false;
        }

        if (hasPermission) {
            PowerManager powerManager = (PowerManager)TappedApp.appContext.getSystemService("power");
            int locationMode = powerManager.getLocationPowerSaveMode();
            if ((powerManager.isPowerSaveMode() || locationMode > 0) && mode != 1) {
                if (showInteractiveAlerts) {
                    g.k_2 dialog = new g.k_2(TappedApp.currentActivity, R.style.DialogTheme);
                    dialog.a.c = R.drawable.ic_dialog_alert;
                    g.k_2 builder = dialog.setTitle("Battery Saver is On");
                    builder.a.g = "Tracking and sharing updates are not available when Battery Saver is on.";
                    builder.a.c = R.mipmap.ic_launcher;
                    builder.b("Battery Settings", new BatterySaverClickListener(this, mode));
                    builder.a("Cancel", new LocationSettingsClickListener(2));
                    TappedApp.currentActivity.showAlert(dialog.create(), "GPSAlert", false, true);
                    // 31 carries the stop bit with all four features, so everything running stops.
                    setTrackingMode(31);
                }
                return false;
            }
            return true;
        }

        if (showInteractiveAlerts) {
            if (!this.locationManager.isProviderEnabled("gps")) {
                g.k_2 dialog = new g.k_2(TappedApp.currentActivity, R.style.DialogTheme);
                dialog.a.c = R.drawable.ic_dialog_alert;
                g.k_2 builder = dialog.setTitle("Location Services Are Disabled");
                builder.a.g = "Please go to your device Settings to enable Location Services.";
                builder.a.c = R.mipmap.ic_launcher;
                builder.b("Settings…", new LocationSettingsClickListener(0));
                builder.a("Cancel", new LocationSettingsClickListener(1));
                TappedApp.currentActivity.showAlert(dialog.create(), "GPSAlert", false, true);
                return false;
            }
            // Stored so the mode can be picked up once the permission answer arrives; this call
            // still reports false.
            this.pendingPermissionMode = mode;
            TappedApp.currentActivity.requestPermissionIfNeeded("android.permission.ACCESS_FINE_LOCATION");
            return false;
        }
        return false;
    }

    public final void startSharing(int groupId) {
        this.selectedShareIndex = groupId;
        LeaderboardManager manager = LeaderboardManager.getInstance();
        // A group that cannot be found turns sharing off (16 | 8) rather than starting it.
        int mode = 24; // Stop sharing
        if (manager.findGroupById(groupId) != null) {
            mode = 8; // Start sharing
        }
        setTrackingMode(mode);
    }

    public final void addTrackingFlags(int flags) {
        // Only running bits among 2, 4 and 8 count. For example, mode 13 with flags 14 gives 12:
        // the share group is saved, loggingFlags gains 12, and setTrackingMode(28) stops tracking
        // and sharing while locate keeps running.
        int activeMask = this.trackingMode & (flags & 0xe);
        if (activeMask != 0) {
            if ((activeMask & 8) > 0) {
                this.savedMode = this.shareModeIndex;
            }
            this.loggingFlags |= activeMask;
            setTrackingMode(activeMask | 16);
        }
    }

    public final void setTrackingMode(int flags) {
        // Zero or negative flags change nothing, and the map controller is not told.
        if (flags > 0) {
            int oldMode = this.trackingMode;
            Handler handler = this.handler;
            SensorManager sensorManager = this.sensorManager;
            c0.c_2 stopNote = this.stopNotification;
            PeriodicTask shareTimer = this.shareTicker;

            if ((flags & 16) != 0) { // Stop
                // The stop bit is dropped to leave the features to clear; for example, 31 gives
                // 15.
                int loggingMask = flags & ~0x10;
                if ((flags & 4) != 0) {
                    saveTrack();
                    if (TappedApp.resortState.hasTrackView) {
                        if ((this.loggingFlags & 4) != 0) {
                            // A suspended track offers resume and stop shortcuts, while a stopped
                            // one offers start.
                            TappedApp.runInBackground(this.resumeNotification, stopNote, TappedApp.updateShortcut);
                        } else {
                            TappedApp.runInBackground(this.startNotification, TappedApp.updateShortcut);
                        }
                    }
                    // runLogEnabled stays true only when tracking was suspended, not stopped.
                    PreferenceStore.putBoolean("runLogEnabled", (this.loggingFlags & 4) != 0);
                    this.currentLift = null;
                }
                if ((flags & 8) != 0) {
                    this.shareModeIndex = 0;
                    handler.removeCallbacks(shareTimer);
                    LeaderboardManager.getInstance().updateGroupSharing(null);
                }
                this.trackingMode &= (~loggingMask);
                if (this.trackingMode == 0) {
                    // The service and the sensor listener go only when no feature remains.
                    TappedApp.appContext.stopService(new Intent(TappedApp.appContext, LocationService.class));
                    // Nothing runs any more: the orientation listener that locate registered goes
                    // too, also when locate stopped earlier (its 30 s timeout) while tracking ran.
                    if (this.sensorRegistered) {
                        sensorManager.unregisterListener(this);
                        this.sensorRegistered = false;
                    }
                }
            } else {
                // Start requested features if device permits
                if (checkLocationAvailable(flags, true)) {
                    // A fresh start forgets what was suspended.
                    this.loggingFlags = 0;
                    this.savedMode = 0;
                    // Starting from idle drops old fixes, so the map does not show a stale
                    // position.
                    if (this.trackingMode == 0) {
                        this.previousLocation = null;
                        this.lastLocation = null;
                    }

                    TappedApp.appContext.startService(new Intent(TappedApp.appContext, LocationService.class));

                    this.trackingMode |= flags;

                    if ((flags & 1) != 0) { // Locate
                        // The short-circuit skips registerListener when it is already registered.
                        // A device without an orientation sensor leaves the flag false.
                        this.sensorRegistered = this.sensorRegistered || sensorManager.registerListener(
                            this,
                            sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                            SensorManager.SENSOR_DELAY_UI
                        );
                        PeriodicTask timeoutTimer = this.gpsTimeout;
                        handler.removeCallbacks(timeoutTimer);
                        handler.postDelayed(timeoutTimer, 30 * 1000);
                        TappedApp.logAnalyticsEvent("app_gps_event", "app_gps_event_type", "GPS: Locate User");
                    }
                    if ((flags & 8) != 0) { // Share
                        this.shareModeIndex = this.selectedShareIndex;
                        // Queued only when absent, so repeated share requests never run two
                        // tickers.
                        if (!handler.hasCallbacks(shareTimer)) {
                            handler.post(shareTimer);
                            TappedApp.logAnalyticsEvent("app_gps_event", "app_gps_event_type", "GPS: Start Sharing");
                        }
                        LeaderboardManager.getInstance().updateGroupSharing(LeaderboardManager.getInstance().findGroupById(this.shareModeIndex));
                    }
                    // Stopping never clears currentTrack, so a resumed track continues the same
                    // day's points.
                    if ((flags & 4) != 0 && this.currentTrack == null) { // Track
                        this.currentTrack = new JsonArray(200);
                        this.sessionStart = new Date();
                        this.nextDayBoundary = AppUtils.nextDay(this.sessionStart);
                    }

                    updateMapPoint();
                    checkBatteryLevel();
                }
            }

            // Handle Tracking state changes
            if (((oldMode ^ this.trackingMode) & 4) != 0) {
                if ((this.trackingMode & 4) != 0) { // Logging enabled
                    PreferenceStore.putBoolean("runLogEnabled", true);
                    // The value is in seconds; for example, index 1 gives 1800, shown as 30 min,
                    // and index 4 gives 0, which picks the message without a suspend limit.
                    int timeout = loggingIntervals[PreferenceStore.getIntString("pref_suspend")];
                    TappedApp.showConfirmDialog(
                        "TrackingAlert",
                        "Tracking is Active",
                        timeout > 0
                            ? String.format("The app is recording your position continuously.\n\nTracking will be suspended if you are stationary for more than %d min.\n\nSee \"Important Tips on Tracking.\"", timeout / 60)
                            : "The app is recording your position continuously.\n\nBe sure to turn off tracking when you are finished.\n\nSee \"Important Tips on Tracking.\"",
                        "OK",
                        null, null, null
                    );
                    // currentTrack is non-null here because the start path creates it before bit 4
                    // can be set.
                    this.pointCountAtStart = this.currentTrack.items.size();
                    this.lastPoint = null;
                    if (TappedApp.resortState.hasTrackView) {
                        TappedApp.runInBackground(stopNote, TappedApp.updateShortcut);
                    }
                    TappedApp.logAnalyticsEvent("app_gps_event", "app_gps_event_type", "GPS: Start Tracking");
                }
                TappedApp.broadcast(loggingChangedAction);
            }

            if (this.mapController != null) {
                // Called even when the mode did not change, with the old mode for comparison.
                this.mapController.runModeChanged(this.trackingMode, oldMode);
            }
        }
    }

    public final void suspendTracking(String message) {
        int i2;
        String format;
        // The wording is chosen before the mode change below clears the bits it reads.
        if ((this.trackingMode & 4) > 0 && (this.trackingMode & 8) > 0) {
            format = "Tracking & sharing were %s at %s";
        } else {
            format = (this.trackingMode & 4) > 0 ? "Tracking was %s at %s" : "Location sharing was %s at %s";
        }
        String title;
        // Messages from checkBatteryLevel ("Battery") and onProviderDisabled ("disabled") stop
        // everything with style 2. Any other message suspends bits 2, 4 and 8 with style 3, which
        // offers Resume.
        if (message.contains("Battery") || message.contains("disabled")) {
            setTrackingMode(31);
            i2 = 2;
            title = "stopped";
        } else {
            addTrackingFlags(14);
            i2 = 3;
            title = "suspended";
        }
        // Style 3 is DateFormat.SHORT, giving for example "Tracking was stopped at 3:45 PM".
        String format2 = String.format(format, title, DateFormat.getTimeInstance(3, Locale.getDefault()).format(new Date()));

        if (TappedApp.isInForeground) {
            showTrackingAlert(i2, format2, message);
            return;
        }
        // In the background the alert becomes a notification whose id is the style number.
        Notification buildTrackingNotification = TappedApp.buildTrackingNotification(
                i2, "Tracking/Sharing Suspended", format2, message);
        TappedApp.notificationHelper.show(i2, buildTrackingNotification);
    }

    public final void updateMapPoint() {
        // The point is drawn only when a fix exists and locate or the map dot (bits 1 or 2) is on.
        if (this.mapController == null || this.lastLocation == null || (this.trackingMode & 3) <= 0) {
            return;
        }

        if (this.pointIndex != this.mapController.mapIndex()) {
            // When another map is shown, the last fix is projected onto it. A zero in either
            // coordinate means it lies off that map, so the point stored for its own map is used
            // instead.
            PointF drawPoint = TappedApp.resortState.lookupGridPoint(this.lastSample, this.mapController.mapIndex());
            if (drawPoint.x != 0.0F && drawPoint.y != 0.0F) {
                MapScrollViewController mapVC = this.mapController;
                mapVC.newPoint(drawPoint, mapVC.mapIndex(), this.lastLocation);
                return;
            }
        }

        this.mapController.newPoint(this.lastPoint, this.pointIndex, this.lastLocation);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (this.mapController != null && sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            Display display = this.display;
            if (display != null) {
                // The azimuth is corrected by the screen rotation: 1 adds 90, 2 adds 180 and 3
                // subtracts 90. For example, azimuth 10 at rotation 3 gives -80, which is passed
                // on without being normalised.
                float azimuth = sensorEvent.values[0];
                int rotation = display.getRotation();
                float f = 0.0F;
                if (rotation != 1) {
                    if (rotation == 2) {
                        f = 180.0F;
                    }
                    else if (rotation == 3) {
                        f = -90.0F;
                    }
                }
                else {
                    f = 90.0F;
                }
                mapController.newHeading(azimuth + f);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        GeoPosition geoPosition = this.positionBuffer;
        // Fixes 30 m or less accurate, or worse, are dropped entirely, without even a map update.
        if (location.getAccuracy() < 30.0d) {
            this.lastSample = new LocationSnapshot(location);
            TouchPointState touchPointState = TappedApp.resortState.findGridForPoint(this.lastSample);
            this.lastLocation = location;
            // The grid lookup gives the map index and position. Only positive coordinates count as
            // on a map, and only those reach the track.
            this.pointIndex = touchPointState.activePointerId;
            PointF point2 = touchPointState.point;
            this.lastPoint = point2;
            if (point2.x > 0.0f && point2.y > 0.0f) {
                if ((this.trackingMode & 4) > 0 && currentTrack != null) {
                    PreferenceStore.putDate("runTrackCheck", new Date());
                    Location location2 = this.previousLocation;
                    // A repeat of the last recorded latitude and longitude removes that record
                    // before the new one is added, so standing still keeps one point with the
                    // latest time.
                    if (location2 != null && location.getLongitude() == location2.getLongitude() && location.getLatitude() == previousLocation.getLatitude() && this.currentTrack.items.size() > 0) {
                        this.currentTrack.removeAt(this.currentTrack.items.size() - 1);
                    }
                    try {
                        if (this.currentTrack.items.size() > 0) {
                            int size = this.currentTrack.items.size() - 1;
                            geoPosition.loadFrom((BinaryData) this.currentTrack.get(size));
                            if (currentLift == null) {
                                JsonObject nearestBase = LiftStatusManager.getInstance().findNearestBase(location.getLongitude(), location.getLatitude());
                                if (nearestBase != null) {
                                    double d = geoPosition.timestamp;
                                    // Walks back over points at least 10 s apart (a fix needs 20 m
                                    // of movement, so sparse points mean waiting in the lift line);
                                    // d ends as the time the stop near the lift base began.
                                    while (true) {
                                        size--;
                                        if (size < 0) {
                                            break;
                                        }
                                        geoPosition.loadFrom((BinaryData) this.currentTrack.get(size));
                                        double earlierTime = geoPosition.timestamp;
                                        if (d - earlierTime < 10.0d) {
                                            break;
                                        }
                                        d = earlierTime;
                                    }
                                    this.currentLift = new JsonObject();
                                    this.currentLift.put(nearestBase, "lift_id");
                                    this.currentLift.put(new model.NumberValue(d), "dwellEnter");
                                    // If the walk back reached points recorded before this
                                    // tracking began, the start time is less certain. For example,
                                    // with pointCountAtStart 40 and a stop at index 35, confidence
                                    // is 50.
                                    int i = size < this.pointCountAtStart ? 50 : 100;
                                    this.currentLift.put(new model.NumberValue(i), "confidence");
                                    this.lastAltitude = location.getAltitude();
                                }
                            } else {
                                JsonObject nearestBase = LiftStatusManager.getInstance().findNearestBase(location.getLongitude(), location.getLatitude());
                                if (nearestBase != null) {
                                    // A different lift base than the one waited at replaces it.
                                    if (nearestBase != currentLift.get("lift_id")) {
                                        currentLift.put(nearestBase, "lift_id");
                                        lastAltitude = location.getAltitude();
                                    }
                                } else if (location.getAltitude() < lastAltitude - 10.0d) {
                                    this.currentLift = null;
                                } else if (location.getAltitude() > lastAltitude && LiftStatusManager.getInstance().liftAt(location.getLongitude(), location.getLatitude()) != null) {
                                    this.currentLift.put(new model.NumberValue((location.getTime() - 978307200000L) / 1000.0), "time_of_exit");
                                    if (TappedApp.featureU) {
                                        DwellApi.INSTANCE.reportDwell(this.currentLift);
                                    }
                                    this.currentLift = null;
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                    // Rolling over first puts this fix into the new day's track.
                    if (location.getTime() > this.nextDayBoundary.getTime()) {
                        startNewTrack();
                    }
                    GeoPosition trackPoint = new GeoPosition(0);
                    trackPoint.location = new LocationSnapshot();
                    // 48 bytes hold six big-endian doubles: time, latitude, longitude, altitude,
                    // horizontal and vertical accuracy.
                    DoubleBuffer buffer = ByteBuffer.wrap(trackPoint.data = new byte[48]).asDoubleBuffer();
                    // Time is stored as seconds since 2001-01-01 UTC.
                    buffer.put(0, (location.getTime() - 978307200000L) / 1000.0);
                    buffer.put(1, location.getLatitude());
                    buffer.put(2, location.getLongitude());
                    buffer.put(3, location.getAltitude());
                    buffer.put(4, location.getAccuracy());
                    buffer.put(5, location.getVerticalAccuracyMeters());
                    currentTrack.add(trackPoint);
                    // Every 25th point, for example at sizes 25 and 50, hands the partial track to
                    // TrackManager.
                    if (this.currentTrack.items.size() % 25 == 0) {
                        TrackManager.instance.addLog(this.currentTrack, this.sessionStart);
                    }
                    this.previousLocation = lastLocation;
                }
                // Updated only for fixes that fall on a map, whether or not tracking runs.
                this.lastLocationTime = location.getTime();
            }
            updateMapPoint();
        }
    }

    @Override
    public void onProviderEnabled(String str) {
    }

    @Override
    public void onProviderDisabled(String str) {
        // The message contains "disabled", so suspendTracking stops every feature rather than
        // suspending it.
        if (str.equals("gps") && (this.trackingMode & 12) > 0) {
            suspendTracking("Location services are disabled. Please go to your device Settings to enable Location Services.");
        }
    }
}
