/*
 * Tracks whether the device is near the resort point given by latitude, longitude and
 * localPushRadius in the resort config. The constructor, reached through getInstance, builds two
 * regions around that point, a broadcast PendingIntent for region events and an hourly location
 * work request. addGeofences registers the regions when background location is granted and
 * otherwise falls back to requestLocationUpdates, which streams fixes to RegionLocationCallback.
 * That callback updates the static zone and lastZone fields and calls notifyAtBaseArea, while the
 * static requested flag prevents a second registration.
 */
package app.lifts;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.WorkSource;

import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.internal.location.zzct;
import com.google.android.gms.internal.location.zzek;
import com.google.android.gms.location.LocationRequest;
import com.welriria.app.RegionManager$RegionReceiver;
import com.welriria.app.TappedApp;
import com.welriria.core.RTLocationWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class GeofenceManager {

    public static GeofenceManager instance = null;

    public static GeofenceManager getInstance() {

        if (instance == null)
            instance = new GeofenceManager();
        return instance;
    }

    public final PendingIntent geofencePendingIntent;
    public final RegionLocationCallback locationCallback;
    public final zzct geofencingClient;
    public final h7.l_2 geofenceRequest;
    public final float localRadius;
    public final zzbi locationClient;

    public LocationRequest locationRequest;

    public GeofenceManager() {
        localRadius = TappedApp.resortState.config.getFloat("localPushRadius");
        locationCallback = new RegionLocationCallback(this);
        geofencingClient = new zzct(TappedApp.appContext);

        // Both coordinates come from config strings, so parseDouble throws if either is missing or
        // malformed, before anything is registered.
        double longitude = Double.parseDouble(TappedApp.resortState.config.getString("longitude"));
        double latitude = Double.parseDouble(TappedApp.resortState.config.getString("latitude"));
        zzek localRegion;
        zzek baseRegion;
        {
            h7.i_2 builder = new h7.i_2();
            builder.a = "localRegion";
            builder.b(latitude, longitude, localRadius);
            builder.c = -1L;
            builder.h = 3600000;
            builder.b = 3;
            localRegion = builder.a();
        }
        {
            h7.i_2 builder = new h7.i_2();
            builder.a = "baseRegion";
            builder.b(latitude, longitude, 200.0f);
            builder.c = -1L;
            builder.h = 60000;
            builder.b = 3;
            baseRegion = builder.a();
        }
        {
            ArrayList<zzek> geofences = new ArrayList<>();
            geofences.add(localRegion);
            // The base region is only watched for apps with seasons, which matches the 200 check
            // in RegionLocationCallback.
            if (TappedApp.hasSeasons)
                geofences.add(baseRegion);
            // localRegion is always in the list, so this flag is always true here.
            boolean oneGeofence = true ^ geofences.isEmpty();
            m5.m_2.a("No geofence has been added to this request.", oneGeofence);
            geofenceRequest = new h7.l_2(null, 3, new ArrayList<>(geofences));
        }
        {
            Intent intent = new Intent(TappedApp.appContext, RegionManager$RegionReceiver.class);
            // The same broadcast intent is used on every version; from SDK 31 onward a different
            // flag value is passed.
            if (Build.VERSION.SDK_INT >= 31)
                geofencePendingIntent = PendingIntent.getBroadcast(TappedApp.appContext, 0, intent, 167772160);
            else
                geofencePendingIntent = PendingIntent.getBroadcast(TappedApp.appContext, 0, intent, 134217728);
        }

        locationClient = new zzbi(TappedApp.appContext);

        androidx.work.d_2 constraints = new androidx.work.d_2(2, false, false, false, false, -1, -1, kotlin.collections.CollectionsKt.toSet(new LinkedHashSet<>()));

        androidx.work.b0_2 requestBuilder = new androidx.work.b0_2(RTLocationWorker.class);

        // Repeat every hour, with a flex period as long as the interval
        long repeatInterval = TimeUnit.HOURS.toMillis(1L);
        d5.p_2 workSpec = requestBuilder.c;
        String logTag = d5.p_2.x;
        // Worked example: one hour is 3,600,000 ms, which is above the 900,000 floor, so h becomes
        // 3,600,000. The flex value is max(3,600,000, 900,000) = 3,600,000, and coerceIn to the
        // range 300,000 to 3,600,000 leaves it unchanged, so the flex window spans the whole
        // interval. The log lines fire only when a value is clamped.
        if (repeatInterval < 900000L)
            androidx.work.t_2.d().g(logTag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        workSpec.h = Math.max(repeatInterval, 900000L);
        long flexInterval = Math.max(repeatInterval, 900000L);
        if (flexInterval < 300000L)
            androidx.work.t_2.d().g(logTag, "Flex duration lesser than minimum allowed value; Changed to 300000");
        if (flexInterval > workSpec.h)
            androidx.work.t_2.d().g(logTag, "Flex duration greater than interval duration; Changed to " + workSpec.h);
        workSpec.i = kotlin.ranges.RangesKt.coerceIn(flexInterval, 300000L, workSpec.h);

        androidx.work.f0_2 request2 =
                requestBuilder.e(constraints);
        request2.d.add("requestTag");
        androidx.work.c0_2 foregroundLocationRequest = (androidx.work.c0_2) request2.a();

        v4.f0_2 varToAddWork = (v4.f0_2) androidx.work.e0_2.a(TappedApp.appContext);
        // The work is enqueued under the unique name foregroundLocation with the KEEP policy. In
        // WorkManager, KEEP leaves an existing work of that name in place.
        v4.x_2 continuation = new v4.x_2(
                varToAddWork,
                "foregroundLocation",
                androidx.work.i_2.KEEP,
                Collections.singletonList(foregroundLocationRequest));

        continuation.v0();
    }

    /**
     * Both fields start at -1, which no computed zone equals, so the first location fix always
     * counts as a change. A value of 1 means inside the radius and 2 means outside.
     */
    static public int zone = -1;
    static public int lastZone = -1;

    /**
     * Set once geofences are submitted; while it is true, neither addGeofences nor
     * requestLocationUpdates registers anything.
     */
    static public boolean requested;

    static public void notifyAtBaseArea(GeofenceManager instance) {

        // Acts only after a change into the 200 base zone. It skips the prompt when isSameDay
        // reports the stored runTrackCheck date as the same day, and it rewrites that date after
        // either branch.
        if (TappedApp.hasSeasons && zone == 1) {
            Date splashDate = PreferenceStore.getDate("runTrackCheck");
            if (!AppUtils.isSameDay(null, splashDate)) {
                // In the foreground nothing is shown, and the call only throws if there is no
                // current activity. In the background, a notification with id 4 is posted only
                // when the locator reports location as available.
                if (TappedApp.isInForeground) {
                    Objects.requireNonNull(TappedApp.currentActivity);
                } else {
                    LocationTracker locator = LocationTracker.getInstance();
                    boolean available = locator.checkLocationAvailable(0, false);
                    if (available) {
                        // Send notification
                        Notification notification = TappedApp.buildTrackingNotification(4, "At Base Area", "At Base Area", "Time to start tracking your runs!");
                        TappedApp.notificationHelper.b(4, notification);
                    }
                }
                PreferenceStore.putDate("runTrackCheck", new Date());
            }
        }
    }

    private LocationRequest locationRequest() {

        // Every timing slot is filled with the same one-minute value; Math.max(0, oneMinute) is
        // simply 60000.
        long oneMinute = 60000;
        LocationRequest instance = new LocationRequest(
            102,
            oneMinute,
            oneMinute,
            Math.max(0, oneMinute),
            Long.MAX_VALUE,
            Long.MAX_VALUE,
            Integer.MAX_VALUE,
            100.0f,
            true,
            oneMinute,
            0,
            0,
            false,
            new WorkSource(null),
            null
        );
        return instance;
    }

    public final void requestLocationUpdates() {

        if (!requested) {
            if (b0.h_2.checkSelfPermission(TappedApp.appContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The null check means the request is registered only once. Updates are delivered
                // to locationCallback on the main looper.
                if (locationRequest == null) {
                    locationRequest = locationRequest();

                    locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                }
            }
        }
    }

    public final void addGeofences() {

        // Without background location permission, the geofence path is skipped and foreground
        // polling through RegionLocationCallback is used instead.
        if (b0.h_2.checkSelfPermission(TappedApp.appContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!requested) {
                geofencingClient.addGeofences(geofenceRequest, geofencePendingIntent)
                        .addOnSuccessListener(new k7.c1_2(this, 27))
                        .addOnFailureListener(new androidx.appcompat.widget.n_2(this));
                // requested is set right after submitting, before either the success or the
                // failure listener runs.
                requested = true;
            }
        } else
            requestLocationUpdates();
    }
}
