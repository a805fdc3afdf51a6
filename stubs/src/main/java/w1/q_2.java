package w1;

import android.util.Log;

/** Stand-in for media3's Log (shrunk name {@code w1.q_2}). */
public final class q_2 {
    private q_2() {
    }

    /** Log.i. */
    public static void e(String tag, String message) {
        Log.i(tag, message);
    }
}
