package androidx.work;

import android.content.Context;

import v4.f0_2;

/**
 * Stand-in for androidx.work.WorkManager (obfuscated e0_2): a(context) gives the process's work
 * manager (v4.f0_2 does the work).
 */
public abstract class e0_2 {
    private static e0_2 instance;

    /** getInstance: one per application. */
    public static synchronized e0_2 a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context() != app) {
            instance = new f0_2(app);
        }
        return instance;
    }

    /** The application the work runs in. */
    protected abstract Context context();
}
