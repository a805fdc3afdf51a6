package services;

import android.os.Looper;

/**
 * Stand-in for the Play services measurement session component: its log, preferences and
 * configuration, whether the app is in the background, and the end of the current session.
 */
public class AnalyticsComponent {
    /** The stored "backgrounded" preference. */
    public static final class Prefs {
        public final BooleanPref backgrounded = new BooleanPref();
    }

    /** One stored boolean. */
    public static final class BooleanPref {
        private boolean value;

        public void set(boolean value) {
            this.value = value;
        }
    }

    /** The session timer; check is its pending session-timeout check. */
    public static final class Timer {
        public final ScheduledCheck check;

        public Timer(ScheduledCheck check) {
            this.check = check;
        }
    }

    private final AnalyticsLog log;
    private final Prefs prefs = new Prefs();
    private final AnalyticsConfig config;
    public final Timer timer;
    public boolean inBackground;
    /** Elapsed-realtime millis at which the last session ended, or -1. */
    public long sessionEndedAt = -1;

    public AnalyticsComponent(AnalyticsLog log, AnalyticsConfig config, Timer timer) {
        this.log = log;
        this.config = config;
        this.timer = timer;
    }

    /** Work on the session runs off the main thread. */
    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public AnalyticsLog getLog() {
        return log;
    }

    public Prefs getPrefs() {
        return prefs;
    }

    public AnalyticsConfig getConfig() {
        return config;
    }

    public void endSession(long elapsedMillis, boolean fromTimeout, boolean sendEvent) {
        sessionEndedAt = elapsedMillis;
        log.verbose.logWith("Session ended", elapsedMillis);
    }
}
