package com.google.ar.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for ARCore's ArCoreApk: tells whether this device can run AR, from its Android version
 * and whether the AR services package is installed.
 */
public class ArCoreApk {
    private static final ArCoreApk INSTANCE = new ArCoreApk();

    /** How far AR is available on this device; the check here is never left pending (transient). */
    public enum Availability {
        UNSUPPORTED_DEVICE_NOT_CAPABLE(false, false),
        SUPPORTED_NOT_INSTALLED(false, true),
        SUPPORTED_INSTALLED(false, true);

        private final boolean transientState;
        private final boolean supported;

        Availability(boolean transientState, boolean supported) {
            this.transientState = transientState;
            this.supported = supported;
        }

        public boolean isTransient() {
            return transientState;
        }

        public boolean isSupported() {
            return supported;
        }
    }

    public static ArCoreApk getInstance() {
        return INSTANCE;
    }

    /** Android 7.0 (API 24) is needed; then it is installed or can be installed. */
    public Availability checkAvailability(Context context) {
        // Only the Android version and the package are checked here; the real check also consults
        // supported devices, may first answer UNKNOWN_CHECKING and reports SUPPORTED_APK_TOO_OLD.
        if (Build.VERSION.SDK_INT < 24) {
            return Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE;
        }
        try {
            context.getPackageManager().getPackageInfo("com.google.ar.core", 0);
            return Availability.SUPPORTED_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return Availability.SUPPORTED_NOT_INSTALLED;
        }
    }
}
