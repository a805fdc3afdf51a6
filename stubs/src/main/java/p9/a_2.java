package p9;

import android.os.Build;
import android.os.Looper;

/** Stand-in for Sceneform's Android preconditions (shrunk name {@code p9.a_2}). */
public final class a_2 {
    private a_2() {
    }

    /** Throws unless called on the main (UI) thread. */
    public static void a() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Must be called from the UI thread.");
        }
    }

    /** Throws unless the device runs Android 7.0 (API 24) or later, the scene's minimum. */
    public static void b() {
        if (Build.VERSION.SDK_INT < 24) {
            throw new IllegalStateException("Sceneform requires Android N or later");
        }
    }
}
