package geofence;

/** Stand-in for Play services' Geofence: a watched region, known by its request id. */
public interface GeofenceRegion {
    String getRequestId();
}
