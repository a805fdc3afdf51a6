package t1;

import java.util.HashSet;

/** Stand-in for media3's MediaLibraryInfo (shrunk name {@code t1.e0_2}): the modules in use ({@code a}, as text {@code b}). */
public final class e0_2 {
    public static final HashSet<String> a = new HashSet<>();
    public static String b = "media3.common, media3.exoplayer, media3.ui";

    static {
        // Fixed here; media3 adds modules as they register.
        a.add("media3.common");
        a.add("media3.exoplayer");
        a.add("media3.ui");
    }

    private e0_2() {
    }
}
