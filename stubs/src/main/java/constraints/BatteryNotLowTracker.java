package constraints;

/** Stand-in for WorkManager's battery-not-low constraint tracker; only its log tag is used. */
public final class BatteryNotLowTracker {
    public static final String TAG = "BatteryNotLowTracker";

    private BatteryNotLowTracker() {
    }
}
