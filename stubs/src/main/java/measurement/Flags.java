package measurement;

/** Stand-in for Play services measurement feature flags read by the app receiver. */
public final class Flags {
    public static final String TRIGGERS_AVAILABLE = "measurement.triggers_available";

    private Flags() {
    }
}
