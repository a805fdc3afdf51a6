package constraints;

/** Stand-in for WorkManager's charging constraint tracker; only its log tag is used. */
public final class BatteryChargingTracker {
    public static final String TAG = "BatteryChargingTracker";

    private BatteryChargingTracker() {
    }
}
