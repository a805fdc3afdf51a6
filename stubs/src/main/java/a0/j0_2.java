package a0;

import android.app.NotificationManager;

/**
 * Stand-in for androidx.core's API-24 NotificationManager helper (obfuscated j0_2).
 */
public final class j0_2 {
    private j0_2() {
    }

    /** areNotificationsEnabled. */
    public static boolean a(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
