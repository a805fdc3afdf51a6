package compat;

import android.app.Notification;
import android.app.Service;

/**
 * Stand-in for androidx.core.app.ServiceCompat.startForeground under the readable name
 * ForegroundServiceStarter: puts the service in the foreground with its notification and
 * foreground service type.
 */
public class ForegroundServiceStarter {
    ForegroundServiceStarter() {
    }

    public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
        // This always uses the three-argument platform call from API 29; ServiceCompat falls back
        // to the two-argument call on older releases.
        service.startForeground(id, notification, foregroundServiceType);
    }
}
