package measurement;

import services.AnalyticsLog;

/** Stand-in for the Play services measurement logger as the app receiver uses it: warnings is the warn channel. */
public class MeasurementLogger extends AnalyticsLog {
    public final Channel warnings = warn;
}
