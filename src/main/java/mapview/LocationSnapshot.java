/*
 * A serializable latitude/longitude pair, copied from an Android Location or left at 0.0, that
 * GeoPosition's serialized form carries.
 */
package mapview;

import android.location.Location;

import java.io.Serializable;

public final class LocationSnapshot implements Serializable {

  public double longitude;
  public double latitude;

  public LocationSnapshot() {}

  public LocationSnapshot(Location from) {
    longitude = from.getLongitude();
    latitude = from.getLatitude();
  }

}
