package constraints;

/**
 * Stand-in for WorkManager's broadcast-receiver constraint tracker; {@code type} says which
 * condition it follows: 0 charging, 1 battery not low, any other storage not low.
 */
public class BroadcastStateTracker extends StateTracker {
    public final int type;

    public BroadcastStateTracker(int type) {
        this.type = type;
    }
}
