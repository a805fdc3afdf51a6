/*
 * Plain holder for one latitude and longitude pair, kept as doubles on a BinaryData base.
 */
package app.lifts;

import model.BinaryData;

public final class Coordinates extends BinaryData {
    public double latitude;
    public double longitude;
}
