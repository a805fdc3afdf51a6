package com.google.android.gms.location;

import android.os.WorkSource;

/**
 * Stand-in for Play services' LocationRequest: how often and how finely location updates are
 * wanted. The fused-location stand-in hands the interval and the minimum distance on to
 * Android's LocationManager; the other settings have no part there and are not kept.
 */
public final class LocationRequest {
    public final long intervalMillis;
    public final float minUpdateDistanceMeters;

    public LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis,
            long maxUpdateDelayMillis, long durationMillis, long expireAtMillis, int maxUpdates,
            float minUpdateDistanceMeters, boolean waitForAccurateLocation, long maxUpdateAgeMillis,
            int granularity, int throttleBehavior, boolean bypass, WorkSource workSource,
            Object impersonation) {
        this.intervalMillis = intervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
    }
}
