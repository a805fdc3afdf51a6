package t1;

/** Stand-in for media3's MediaItem.RequestMetadata (shrunk name {@code t1.a0_2}); {@code d} is the empty one. */
public final class a0_2 {
    public static final a0_2 d = new a0_2();
}
