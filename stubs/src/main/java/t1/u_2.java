package t1;

/** Stand-in for media3's MediaItem.ClippingProperties (shrunk name {@code t1.u_2}). */
public final class u_2 {
    public final long startPositionMs;
    public final long endPositionMs;

    public u_2(s_2 builder) {
        this.startPositionMs = builder.startPositionMs;
        this.endPositionMs = builder.endPositionMs;
    }
}
