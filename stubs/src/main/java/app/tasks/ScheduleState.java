package app.tasks;

/**
 * Stand-in for appcompat's automatic night-mode manager by time (mode 0) or by battery saver
 * (best guess): on its broadcast it asks its delegate to apply the day/night configuration again.
 */
public class ScheduleState extends ScheduleHolder {
    /** The delegate that re-applies the configuration. */
    public interface Controller {
        void update(boolean allowRecreation, boolean applyLocales);
    }

    public final int mode;
    public final Controller controller;

    public ScheduleState(int mode, Controller controller) {
        this.mode = mode;
        this.controller = controller;
    }
}
