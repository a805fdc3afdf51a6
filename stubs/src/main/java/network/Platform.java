package network;

import android.os.Build;

/** Stand-in for media3's Util.SDK_INT as the network-type observer reads it. */
public final class Platform {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private Platform() {
    }
}
