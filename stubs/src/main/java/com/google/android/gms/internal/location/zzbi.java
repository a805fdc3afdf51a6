package com.google.android.gms.internal.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import h7.n_2;

/**
 * Stand-in for Play services' FusedLocationProviderClient. It hands each request on to Android's
 * LocationManager for every provider but the passive one, so each fix the LocationManager reports
 * reaches the callback as a LocationResult.
 */
public class zzbi {
    private final LocationManager manager;

    public zzbi(Context context) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, n_2 callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        try {
            for (String provider : providers(manager)) {
                // Each provider delivers its own fixes, so one moment can reach the callback once
                // per provider, where the fused client merges them; the request's priority is not
                // applied here.
                manager.requestLocationUpdates(provider, request.intervalMillis, request.minUpdateDistanceMeters,
                        listener, looper);
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /** The providers a fused client listens to: all but the passive one, which only repeats them. */
    static List<String> providers(LocationManager manager) {
        List<String> providers = new ArrayList<>(manager.getAllProviders());
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }
}
