package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import h7.l_2;

/**
 * Stand-in for Play services' GeofencingClient. It watches the fixes of Android's LocationManager
 * and, when one enters or leaves a geofence, sends the given PendingIntent with the geofencing
 * extras (transition, marshalled geofences, triggering location) that a GeofencingEvent reads.
 */
public class zzct {
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";
    static final String EXTRA_TRIGGERING_LOCATION = "com.google.android.location.intent.extra.triggering_location";

    private final Context context;
    private final LocationManager manager;

    public zzct(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> addGeofences(l_2 request, PendingIntent intent) {
        Watch watch = new Watch(request, intent);
        try {
            for (String provider : zzbi.providers(manager)) {
                manager.requestLocationUpdates(provider, 0L, 0f, watch, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /** Tracks, per geofence, whether the last fix was inside, and reports each change. */
    private final class Watch implements LocationListener {
        private final l_2 request;
        private final PendingIntent intent;
        private final Map<zzek, Boolean> inside = new HashMap<>();

        Watch(l_2 request, PendingIntent intent) {
            this.request = request;
            this.intent = intent;
        }

        @Override
        public void onLocationChanged(Location location) {
            ArrayList<byte[]> entered = new ArrayList<>();
            ArrayList<byte[]> exited = new ArrayList<>();
            for (zzek geofence : request.geofences) {
                if (geofence.isExpired()) {
                    continue;
                }
                boolean now = geofence.contains(location);
                Boolean before = inside.put(geofence, now);
                // The first fix reports only the transitions the request asks for at once.
                int mask = before == null ? request.initialTrigger : 3;
                if (before != null && before == now) {
                    continue;
                }
                // Only enter (1) and exit (2) are ever sent: dwell (4) and the loitering delay are
                // never acted on here, unlike Play services, which reports dwell once the
                // loitering delay has passed inside.
                int transition = now ? 1 : 2;
                if ((mask & transition) != 0 && (geofence.transitionTypes & transition) != 0) {
                    (now ? entered : exited).add(marshall(geofence));
                }
            }
            send(1, entered, location);
            send(2, exited, location);
        }

        private void send(int transition, ArrayList<byte[]> geofences, Location location) {
            if (geofences.isEmpty()) {
                return;
            }
            Intent extras = new Intent();
            extras.putExtra(EXTRA_TRANSITION, transition);
            extras.putExtra(EXTRA_GEOFENCE_LIST, geofences);
            extras.putExtra(EXTRA_TRIGGERING_LOCATION, location);
            try {
                intent.send(context, 0, extras);
            } catch (PendingIntent.CanceledException e) {
                // The receiver is gone, so the geofences are no longer watched.
                manager.removeUpdates(this);
            }
        }

        private byte[] marshall(zzek geofence) {
            Parcel parcel = Parcel.obtain();
            geofence.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            parcel.recycle();
            return bytes;
        }
    }
}
