package services;

/** Stand-in for Play services measurement feature flags read through AnalyticsConfig. */
public final class Flags {
    public static final String SESSION_END_FIRST = "measurement.session_end_first";

    private Flags() {
    }
}
