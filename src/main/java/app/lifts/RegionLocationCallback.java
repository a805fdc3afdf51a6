/*
 * Turns each location fix into zone changes. The distance to the resort centre is compared with
 * the manager's localRadius to set lastZone and, for seasonal apps, with 200 to set zone; each
 * change triggers its own follow-up.
 */
package app.lifts;

import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.welriria.app.TappedApp;

import model.JsonObject;
import model.StringValue;

public final class RegionLocationCallback extends h7.n_2 {

    public final GeofenceManager manager;

    public RegionLocationCallback(GeofenceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Location location = locationResult.getLastLocation();
        if (location != null) {
            ResortMap resortState = TappedApp.resortState;
            // The resort location is built once by copying the first fix and then overwriting only
            // its latitude and longitude with the config values.
            if (resortState.location == null) {
                resortState.location = new Location(location);
                JsonObject config = resortState.config;
                resortState.location.setLatitude(((StringValue) config.get("latitude")).getDouble());
                resortState.location.setLongitude(((StringValue) config.get("longitude")).getDouble());
            }
            int distance = (int) resortState.location.distanceTo(location);
            // Example: with a localRadius of 5000, a distance of 4999 gives zone 1 and 5000 gives
            // zone 2. The int cast truncates the float distance before the comparison.
            int newZone = distance < manager.localRadius ? 1 : 2;
            if (newZone != GeofenceManager.lastZone) {
                GeofenceManager.lastZone = newZone;
                PushManager.getInstance().sendBaseDistance();

                // The fix time is stored in whole seconds, so 12,345 ms becomes 12.
                int now = (int) (location.getTime() / 1000);
                PreferenceStore.putInt(now, "lastRegionTime");
            }

            if (TappedApp.hasSeasons) {
                int zone = distance < 200 ? 1 : 2;
                if (zone != GeofenceManager.zone) {
                    GeofenceManager.zone = zone;
                    GeofenceManager.notifyAtBaseArea(manager);
                }
            }
        }
    }
}
