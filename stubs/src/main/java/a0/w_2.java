package a0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;

/**
 * Stand-in for androidx.core.app.NotificationCompat.Builder (obfuscated w_2), whose fields the
 * code sets directly: w the notification's icon and ticker, e/f title and text, g content intent,
 * h large icon, i priority, j visibility, p category, r colour, u badge icon type, b the
 * actions; c(true) lets only the first post alert. a() builds the framework Notification on the
 * builder's channel; static b(text) cuts text to 5120 characters.
 */
public class w_2 {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;
    public final Notification w = new Notification();
    public final ArrayList<q_2> b = new ArrayList<>();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public IconCompat h;
    public int i;
    public int j;
    public String p;
    public int r;
    public int u;
    private boolean onlyAlertOnce;

    public w_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        w.when = System.currentTimeMillis();
    }

    /** limitCharSequenceLength. */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** setOnlyAlertOnce. */
    public w_2 c(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    /** build. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        // Only the fields listed here reach the framework builder; other fields set directly on w,
        // such as flags, defaults or sound, are dropped, whereas the library's build carries them
        // over.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(w.when)
                .setSmallIcon(w.icon)
                .setTicker(w.tickerText)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setPriority(i)
                .setVisibility(j)
                .setCategory(p)
                .setColor(r)
                .setBadgeIconType(u)
                .setOnlyAlertOnce(onlyAlertOnce);
        if (h != null) {
            builder.setLargeIcon(h.toIcon(context));
        }
        for (q_2 action : b) {
            builder.addAction(action.toAction(context));
        }
        return builder.build();
    }
}
