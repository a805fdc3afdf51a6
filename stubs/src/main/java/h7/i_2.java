package h7;

import android.os.SystemClock;

import com.google.android.gms.internal.location.zzek;

/**
 * Stand-in for Play services' Geofence.Builder: a is the request id, b the transition types,
 * c the lifetime in ms (negative for never), h the notification responsiveness in ms; b(lat, lng,
 * radius) sets the circle and a() builds the geofence.
 */
public final class i_2 {
    public String a;
    public int b;
    public long c;
    public int h;
    private double latitude;
    private double longitude;
    private float radius;

    public void b(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public zzek a() {
        if (a == null) {
            throw new IllegalArgumentException("Request ID not set.");
        }
        if (b == 0) {
            throw new IllegalArgumentException("Transitions types not set.");
        }
        // Unlike Play services' build(), nothing here checks that a region or an expiration was
        // set, so unset ones stay zero.
        long expiration = c < 0 ? -1L : SystemClock.elapsedRealtime() + c;
        // No loitering delay: dwell transitions are not reported.
        return new zzek(a, b, latitude, longitude, radius, expiration, h, -1);
    }
}
