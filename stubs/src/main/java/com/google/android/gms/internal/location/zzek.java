package com.google.android.gms.internal.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import geofence.GeofenceRegion;

/**
 * Stand-in for Play services' ParcelableGeofence: a circular region watched for the given
 * transitions (1 enter, 2 exit, 4 dwell) until its expiry. It travels in geofence alerts as a
 * marshalled parcel.
 */
public final class zzek implements GeofenceRegion, Parcelable {
    public final String requestId;
    public final int transitionTypes;
    public final double latitude;
    public final double longitude;
    public final float radius;
    /** Elapsed-realtime millis when the geofence lapses, or -1 for never. */
    public final long expirationTime;
    public final int responsivenessMillis;
    public final int loiteringDelayMillis;

    public zzek(String requestId, int transitionTypes, double latitude, double longitude, float radius,
            long expirationTime, int responsivenessMillis, int loiteringDelayMillis) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
        this.responsivenessMillis = responsivenessMillis;
        this.loiteringDelayMillis = loiteringDelayMillis;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    boolean isExpired() {
        return expirationTime >= 0 && SystemClock.elapsedRealtime() > expirationTime;
    }

    boolean contains(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The fields are written plainly in this order rather than in the SafeParcel layout Play
        // services uses, so only this class's CREATOR reads them back.
        out.writeString(requestId);
        out.writeInt(transitionTypes);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeFloat(radius);
        out.writeLong(expirationTime);
        out.writeInt(responsivenessMillis);
        out.writeInt(loiteringDelayMillis);
    }

    public static final Parcelable.Creator<zzek> CREATOR = new Parcelable.Creator<zzek>() {
        @Override
        public zzek createFromParcel(Parcel in) {
            return new zzek(in.readString(), in.readInt(), in.readDouble(), in.readDouble(), in.readFloat(),
                    in.readLong(), in.readInt(), in.readInt());
        }

        @Override
        public zzek[] newArray(int size) {
            return new zzek[size];
        }
    };
}
