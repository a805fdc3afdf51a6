package t1;

/** Stand-in for media3's MediaItem.LiveConfiguration.Builder (shrunk name {@code t1.x_2}); unset values are C.TIME_UNSET. */
public final class x_2 {
    public long targetOffsetMs = -9223372036854775807L;
}
