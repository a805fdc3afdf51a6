package compat;

/**
 * Stand-in for the API-34 form of androidx.core.app.ServiceCompat.startForeground under the
 * readable name ForegroundServiceStarter34; ForegroundServiceStarter does the work.
 */
public final class ForegroundServiceStarter34 extends ForegroundServiceStarter {
    private ForegroundServiceStarter34() {
    }
}
