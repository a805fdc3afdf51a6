package t1;

/** Stand-in for media3's MediaItem.ClippingConfiguration.Builder (shrunk name {@code t1.s_2}): the whole media. */
public final class s_2 {
    public long startPositionMs;
    public long endPositionMs = Long.MIN_VALUE;
}
