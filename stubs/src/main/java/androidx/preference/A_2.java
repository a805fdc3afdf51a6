package androidx.preference;

import android.content.Context;

/**
 * Stand-in for androidx.preference.PreferenceManager under its other obfuscated name A_2, with
 * the default-values loader as e(context, xml); e0_2 does the work.
 */
public class A_2 extends e0_2 {
    private A_2() {
    }

    /** setDefaultValues. */
    public static void e(Context context, int xmlResId) {
        e0_2.e(xmlResId, context);
    }
}
