package services;

/**
 * Stand-in for the Play services measurement service: its store, trigger registration and log,
 * each checked to exist before use.
 */
public class AnalyticsService {
    public final SessionStore sessionStore;
    public final TriggerManager triggerManager;
    public final AnalyticsLog log;

    public AnalyticsService(SessionStore sessionStore, TriggerManager triggerManager, AnalyticsLog log) {
        this.sessionStore = sessionStore;
        this.triggerManager = triggerManager;
        this.log = log;
    }

    public static void requireStore(SessionStore store) {
        require(store);
    }

    public static void requireTriggers(TriggerManager triggers) {
        require(triggers);
    }

    public static void requireLog(AnalyticsLog log) {
        require(log);
    }

    static void require(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
