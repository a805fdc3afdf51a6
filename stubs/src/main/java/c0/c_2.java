package c0;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;

import androidx.core.graphics.drawable.IconCompat;

/**
 * Stand-in for androidx.core.content.pm.ShortcutInfoCompat (obfuscated c_2): a launcher
 * shortcut, d its short label and e its icon, built by c0.b_2 and turned into the framework
 * ShortcutInfo for the ShortcutManager.
 */
public class c_2 {
    final Context context;
    final String id;
    Intent[] intents;
    public CharSequence d;
    public IconCompat e;

    c_2(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public ShortcutInfo toShortcutInfo() {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id).setShortLabel(d).setIntents(intents);
        if (e != null) {
            builder.setIcon(e.toIcon(context));
        }
        return builder.build();
    }
}
