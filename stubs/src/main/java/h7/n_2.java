package h7;

import com.google.android.gms.location.LocationResult;

/** Stand-in for Play services' LocationCallback: receives the location updates asked for. */
public abstract class n_2 {
    public void onLocationResult(LocationResult result) {
    }
}
