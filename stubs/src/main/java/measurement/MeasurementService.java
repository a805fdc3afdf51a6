package measurement;

import services.AnalyticsConfig;
import services.AnalyticsService;
import services.SessionStore;
import services.TriggerManager;

/**
 * Stand-in for the Play services measurement service as the app receiver uses it: its logger,
 * configuration and worker, each checked to exist before use.
 */
public class MeasurementService extends AnalyticsService {
    public final MeasurementLogger logger;
    public final AnalyticsConfig config;
    public final Scheduler scheduler;

    public MeasurementService(SessionStore sessionStore, TriggerManager triggerManager, MeasurementLogger logger,
            AnalyticsConfig config, Scheduler scheduler) {
        super(sessionStore, triggerManager, logger);
        this.logger = logger;
        this.config = config;
        this.scheduler = scheduler;
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
