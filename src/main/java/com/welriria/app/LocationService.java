/*
 * Unbound service that feeds GPS fixes to the LocationTracker singleton. When the tracker's mode
 * has bit 4 or 8 set, it also runs a LocationUpdateTask on a 10-second timer and promotes itself
 * to a foreground service with a tracking notification. Every start command returns START_STICKY.
 * onDestroy removes the location listener and cancels the timer.
 */
package com.welriria.app;

import compat.ForegroundServiceStarter;
import compat.ForegroundServiceStarter34;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Timer;

import app.lifts.LocationTracker;
import app.lifts.LocationUpdateTask;

public class LocationService extends Service {
    public int minTimeMs = 0;
    public int minDistanceM = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Timer timer;

    @Override
    public final void onCreate() {
        // These request updates at most every 500 ms and only after 20 m of movement. They replace
        // the zero defaults before any start command runs.
        minTimeMs = 500;
        minDistanceM = 20;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // Already running as a location foreground service
        if (getForegroundServiceType()==8 ) {
            return Service.START_STICKY;
        }
        
        // The tracker itself is the listener, so onDestroy passes the same instance to
        // removeUpdates.
        LocationTracker.getInstance().locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, minTimeMs, minDistanceM, LocationTracker.getInstance() );

        // periodic task every 10 secs while tracking
        if ( (LocationTracker.getInstance().trackingMode & 12) != 0) {
            // The null check stops repeated start commands from creating a second timer.
            // lastLocationTime is reset just before scheduling, and the first run fires 10 s
            // later.
            if (timer == null) {
                timer = new Timer();
                LocationTracker.getInstance().lastLocationTime = System.currentTimeMillis();
                LocationUpdateTask task = new LocationUpdateTask( this );
                timer.schedule(task, 10000, 10000);
            }
            Notification notification = TappedApp.buildTrackingNotification( 1, "", "The app is actively using your location", ""  );
            // Both helpers receive notification id 1 and type 8, the same type the check at the
            // top of onStartCommand looks for.
            if ( Build.VERSION.SDK_INT >= 34 ) {
                ForegroundServiceStarter34.startForeground( this, 1, notification, 8 );
            } else {
                ForegroundServiceStarter.startForeground( this, 1, notification, 8 );
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public final void onDestroy() {
        LocationTracker.getInstance().locationManager.removeUpdates( LocationTracker.getInstance() );
        if (timer!=null) timer.cancel();
    }

    @Override
    public final IBinder onBind(Intent arg0) {
        return null;
    }

}
