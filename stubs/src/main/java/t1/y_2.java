package t1;

/** Stand-in for media3's MediaItem.LiveConfiguration (shrunk name {@code t1.y_2}). */
public final class y_2 {
    public final long targetOffsetMs;

    public y_2(x_2 builder) {
        this.targetOffsetMs = builder.targetOffsetMs;
    }
}
