package h7;

import com.google.android.gms.internal.location.zzek;

import java.util.List;

/**
 * Stand-in for Play services' GeofencingRequest: the geofences to add, and which transitions
 * (1 enter, 2 exit, 4 dwell) to report at once for the first fix.
 */
public final class l_2 {
    public final String tag;
    public final int initialTrigger;
    public final List<zzek> geofences;

    public l_2(String tag, int initialTrigger, List<zzek> geofences) {
        this.tag = tag;
        this.initialTrigger = initialTrigger;
        this.geofences = geofences;
    }
}
