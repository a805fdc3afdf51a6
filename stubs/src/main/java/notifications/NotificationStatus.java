package notifications;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for androidx.core.app.NotificationManagerCompat.areNotificationsEnabled under the
 * readable name NotificationStatus.areEnabled.
 */
public final class NotificationStatus {
    private NotificationStatus() {
    }

    public static boolean areEnabled(Context context) {
        // No API-level branch here; NotificationManagerCompat answers through app ops below API
        // 24, where NotificationManager has no areNotificationsEnabled.
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
