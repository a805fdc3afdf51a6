package c0;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for androidx.core.content.pm.ShortcutInfoCompat.Builder (obfuscated b_2): b is the
 * shortcut being built, h(intent) sets its intent and a() checks and gives it.
 */
public class b_2 {
    public final c_2 b;

    public b_2(Context context, String id) {
        b = new c_2(context, id);
    }

    /** setIntent. */
    public b_2 h(Intent intent) {
        b.intents = new Intent[] {intent};
        return this;
    }

    /** build. */
    public c_2 a() {
        if (b.d == null || b.d.length() == 0) {
            throw new IllegalArgumentException("Shortcut must have a non-empty label");
        }
        if (b.intents == null || b.intents.length == 0) {
            throw new IllegalArgumentException("Shortcut must have an intent");
        }
        return b;
    }
}
