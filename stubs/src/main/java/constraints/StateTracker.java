package constraints;

/**
 * Stand-in for WorkManager's constraint tracker: holds the last state of one device condition
 * (charging, battery not low, storage not low).
 */
public abstract class StateTracker {
    public Object state;

    public void setState(Object state) {
        this.state = state;
    }
}
