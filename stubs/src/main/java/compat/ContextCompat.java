package compat;

import android.content.Context;

/**
 * Stand-in for androidx.core.content.ContextCompat under the package compat, with
 * createDeviceProtectedStorageContext; androidx's ContextCompat does the rest.
 */
public final class ContextCompat extends androidx.core.content.ContextCompat {
    private ContextCompat() {
    }

    public static Context createDeviceProtectedStorageContext(Context context) {
        // This calls the platform method directly, which exists only from API 24; ContextCompat
        // returns null on older releases.
        return context.createDeviceProtectedStorageContext();
    }
}
