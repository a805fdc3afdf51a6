package a0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/**
 * Stand-in for androidx.core.app.NotificationCompat.Action (obfuscated q_2): a button of a
 * notification, with its icon, label, intent and extras, turned into a framework action when
 * the notification is built.
 */
public class q_2 {
    private final IconCompat icon;
    private final CharSequence title;
    private final PendingIntent intent;
    private final Bundle extras;
    private final boolean allowGeneratedReplies;
    private final int semanticAction;
    private final boolean isContextual;
    private final boolean authenticationRequired;

    /**
     * Remote-input arrays are ignored; NotificationCompat.Action keeps both and adds them when
     * built.
     */
    public q_2(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras, u0_2[] remoteInputs,
            u0_2[] dataOnlyRemoteInputs, boolean allowGeneratedReplies, int semanticAction, boolean showsUserInterface,
            boolean isContextual, boolean authenticationRequired) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
        this.extras = extras != null ? extras : new Bundle();
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.semanticAction = semanticAction;
        this.isContextual = isContextual;
        this.authenticationRequired = authenticationRequired;
        // Stored in extras at once; NotificationCompat.Action adds this key only when the
        // notification is built.
        this.extras.putBoolean("android.support.action.showsUserInterface", showsUserInterface);
    }

    Notification.Action toAction(Context context) {
        Notification.Action.Builder builder = new Notification.Action.Builder(
                icon != null ? icon.toIcon(context) : null, title, intent)
                .addExtras(extras)
                .setAllowGeneratedReplies(allowGeneratedReplies)
                .setSemanticAction(semanticAction)
                .setContextual(isContextual)
                .setAuthenticationRequired(authenticationRequired);
        return builder.build();
    }
}
