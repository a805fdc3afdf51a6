package a0;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for androidx.core.app.NotificationManagerCompat (obfuscated q0_2): b (also named
 * manager) is the framework NotificationManager; b(id, notification) and show(id, notification)
 * post a notification.
 */
public class q0_2 {
    public final Context context;
    public final NotificationManager b;
    public final NotificationManager manager;

    public q0_2(Context context) {
        this.context = context;
        this.b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.manager = b;
    }

    /** notify(id, notification). */
    public void b(int id, Notification notification) {
        b.notify(id, notification);
    }

    public void show(int id, Notification notification) {
        b.notify(id, notification);
    }
}
