package network;

import android.os.Build;

/** Stand-in for media3's platform facts: the device's API level. */
public final class Platform {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private Platform() {
    }
}
