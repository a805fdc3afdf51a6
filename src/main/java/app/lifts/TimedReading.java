/*
 * Plain holder pairing a numeric weight with the LocationSnapshot it refers to.
 */
package app.lifts;

import mapview.LocationSnapshot;

public final class TimedReading {

    public double weight;
    public LocationSnapshot source;

    public TimedReading() {
	}
}
