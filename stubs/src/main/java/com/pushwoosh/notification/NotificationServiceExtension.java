package com.pushwoosh.notification;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stand-in for Pushwoosh's NotificationServiceExtension, the app's hook into push handling. With
 * no push server, a push reaches it through handle(context, message): onMessageReceived may take
 * it; a visible push it leaves is treated as opened at once (there is no notification shade) and
 * goes to startActivityForPushMessage.
 */
public class NotificationServiceExtension {
    private Context context;

    /** Delivers one push to this extension. */
    public final void handle(Context context, PushMessage message) {
        this.context = context.getApplicationContext();
        if (!onMessageReceived(message) && !message.isSilent()) {
            startActivityForPushMessage(message);
        }
    }

    /** Returns true when the extension handled the push itself. */
    public boolean onMessageReceived(PushMessage message) {
        return false;
    }

    public void startActivityForPushMessage(PushMessage message) {
    }

    /** Whether a push with a URL is handled before its notification is opened. */
    public boolean preHandleNotificationsWithUrl() {
        return true;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public final boolean isAppOnForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
