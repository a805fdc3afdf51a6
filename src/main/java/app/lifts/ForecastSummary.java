package app.lifts;

/**
 * The GPS grid of one map, read by ResortMap.applySeason from assets/grids/&lt;gridFile&gt;.txt:
 * rowCount x colCount nodes (row by row, colCount a row), spaced by scale degrees from the map's
 * grid origin.
 */
public final class ForecastSummary {

    public DayEntry[] days;
    public int rowCount;
    public int colCount;
    public double scale;

    public ForecastSummary() {
	}
}
