package androidx.work;

import android.util.Log;

/**
 * Stand-in for androidx.work.Logger (obfuscated t_2): d() is the logger, a(tag, message) logs
 * at debug level and g(tag, message) a warning.
 */
public final class t_2 {
    private static final t_2 INSTANCE = new t_2();

    private t_2() {
    }

    public static t_2 d() {
        return INSTANCE;
    }

    /**
     * Always logs, ignoring WorkManager's configured minimum level.
     */
    public void a(String tag, String message) {
        Log.d(tag, message);
    }

    public void g(String tag, String message) {
        Log.w(tag, message);
    }
}
