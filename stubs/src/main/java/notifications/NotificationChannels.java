package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for androidx.core.app.NotificationManagerCompat.getNotificationChannel under the
 * readable name NotificationChannels.getChannel.
 */
public final class NotificationChannels {
    private NotificationChannels() {
    }

    public static NotificationChannel getChannel(Context context, String channelId) {
        // No API-level check is made here; NotificationManagerCompat returns null below API 26,
        // where NotificationManager has no getNotificationChannel.
        return context.getSystemService(NotificationManager.class).getNotificationChannel(channelId);
    }
}
