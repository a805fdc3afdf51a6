package app.lifts;

public final class ForecastSummary {

    /**
     * Holds forecast days with their grid size and scale.
     */
    public DayEntry[] days;
    public int rowCount;
    public int colCount;
    public double scale;

    public ForecastSummary() {
	}
}
