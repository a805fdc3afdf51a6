package services;

import android.util.Log;

/** Stand-in for the Play services measurement logger: channels by level, written to Logcat. */
public class AnalyticsLog {
    public final Channel debug = new Channel(Log.DEBUG);
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel warn = new Channel(Log.WARN);

    /** One log level. */
    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logWith(String message, Object value) {
            Log.println(priority, "FA", message + ", " + value);
        }
    }
}
