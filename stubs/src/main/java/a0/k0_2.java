package a0;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Stand-in for androidx.core's API-26 NotificationManager helper (obfuscated k0_2): create,
 * delete and look up notification channels.
 */
public final class k0_2 {
    private k0_2() {
    }

    /** createNotificationChannel. */
    public static void a(NotificationManager manager, NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }

    /** deleteNotificationChannel. */
    public static void e(NotificationManager manager, String channelId) {
        manager.deleteNotificationChannel(channelId);
    }

    /** getNotificationChannel. */
    public static NotificationChannel i(NotificationManager manager, String channelId) {
        return manager.getNotificationChannel(channelId);
    }
}
