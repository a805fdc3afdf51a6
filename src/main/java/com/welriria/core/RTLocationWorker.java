/*
 * Runs as a background WorkManager task and, when background location permission is denied,
 * triggers a base distance push at most once a day, judged by the stored "lastRegionTime". It
 * always reports success.
 */
package com.welriria.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import compat.PermissionUtils;

import com.welriria.app.TappedApp;

import app.lifts.GeofenceManager;
import app.lifts.PreferenceStore;
import app.lifts.PushManager;

public class RTLocationWorker extends Worker {
    public RTLocationWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        Log.d("RTLocationWorker", String.format("++++Background Update: %s",
                TappedApp.packageName));

        int hasBackgroundPermissions = PermissionUtils.checkSelfPermission(TappedApp.appContext,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        // Only devices without background location access take this path.
        if (hasBackgroundPermissions == PackageManager.PERMISSION_DENIED) {
            // Stored as an int but held as a long, so (last + 86400) * 1000 is computed without
            // int overflow.
            long last = PreferenceStore.getInt("lastRegionTime");

            // lastRegionTime is in seconds; act once a day has passed since then.

            if (last == 0 || System.currentTimeMillis() > (last + 24*3600)*1000) {
                GeofenceManager.lastZone = 2;
                PushManager.getInstance().sendBaseDistance();
            }
        }

        // Success is returned whether or not anything was sent, so WorkManager never retries this
        // work.
        return Result.success();
    }
}
