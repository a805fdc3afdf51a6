package androidx.appcompat.app;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDelegate: setDefaultNightMode sets the app-wide
 * night mode (1 no, 2 yes, other values follow the system) that every AppCompatActivity applies
 * to its configuration; activities already running are recreated when it changes.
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
        defaultNightMode = mode;
        for (WeakReference<AppCompatActivity> ref : new ArrayList<>(activities)) {
            AppCompatActivity activity = ref.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.recreate();
            }
        }
    }
}
