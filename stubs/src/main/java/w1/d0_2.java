package w1;

import android.os.Build;

/** Stand-in for media3's Util constants (shrunk name {@code w1.d0_2}): {@code a} SDK level, {@code e} device info. */
public final class d0_2 {
    public static final int a = Build.VERSION.SDK_INT;
    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + a;

    private d0_2() {
    }
}
