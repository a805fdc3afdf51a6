package constraints;

/** Stand-in for WorkManager's storage-not-low constraint tracker; only its log tag is used. */
public final class StorageNotLowTracker {
    public static final String TAG = "StorageNotLowTracker";

    private StorageNotLowTracker() {
    }
}
