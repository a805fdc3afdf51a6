package androidx.appcompat.app;

import android.app.ActivityThread;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDelegate: setDefaultNightMode sets the app-wide
 * night mode (1 no, 2 yes, other values follow the system) that every AppCompatActivity applies
 * to its configuration; activities of the running application are recreated when it changes
 * (under Robolectric, activities left by an earlier test belong to an earlier application).
 */
public final class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    static int defaultNightMode = -1;
    static final ArrayList<WeakReference<AppCompatActivity>> activities = new ArrayList<>();

    private AppCompatDelegate() {
    }

    public static void setDefaultNightMode(int mode) {
        if (defaultNightMode == mode) {
            return;
        }
        // Any value is stored and every live activity is recreated; AppCompat logs and ignores
        // unknown modes and recreates only when the night setting changes.
        defaultNightMode = mode;
        Application running = ActivityThread.currentApplication();
        for (WeakReference<AppCompatActivity> ref : new ArrayList<>(activities)) {
            AppCompatActivity activity = ref.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                    && (running == null || activity.getApplication() == running)) {
                activity.recreate();
            }
        }
    }
}
