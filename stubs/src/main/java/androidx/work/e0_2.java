package androidx.work;

import android.content.Context;

import v4.f0_2;

/**
 * Stand-in for androidx.work.WorkManager (obfuscated e0_2): a(context) gives the process's work
 * manager (v4.f0_2 does the work).
 */
public abstract class e0_2 {
    private static f0_2 instance;

    /** getInstance. */
    public static synchronized e0_2 a(Context context) {
        if (instance == null) {
            instance = new f0_2(context.getApplicationContext());
        }
        return instance;
    }
}
