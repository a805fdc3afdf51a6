package geo;

import android.location.Location;

import java.util.List;

/**
 * Stand-in for Play services' GeofencingEvent: one geofence alert, with its error code (-1 for
 * none), its transition (1 enter, 2 exit, 4 dwell), the geofences it concerns and the fix that
 * triggered it.
 */
public final class GeofenceEvent {
    public final List geofences;
    public final int errorCode;
    public final int transition;
    public final Location triggeringLocation;

    public GeofenceEvent(List geofences, int errorCode, int transition, Location triggeringLocation) {
        this.geofences = geofences;
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringLocation = triggeringLocation;
    }
}
