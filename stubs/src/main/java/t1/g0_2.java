package t1;

/** Stand-in for media3's MediaMetadata (shrunk name {@code t1.g0_2}); {@code G} is the empty one. */
public final class g0_2 {
    public static final g0_2 G = new g0_2();
}
