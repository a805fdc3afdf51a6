/*
 * A plain holder of one grid node's two coordinates and the two map pixel values measured there.
 */
package app.lifts;

/**
 * One node of a map's GPS grid (ForecastSummary.days): the grid position (longitude, latitude)
 * and the map pixel (valueX, valueY) measured there; a value of 0 marks a node without data.
 */
public final class DayEntry {
    public double gridX;
    public double gridY;
    public double valueX;
    public double valueY;
}
