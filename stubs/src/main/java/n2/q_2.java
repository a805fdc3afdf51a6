package n2;

/**
 * Stand-in for media3's DefaultTrackSelector (shrunk name {@code n2.q_2}): {@code c} its lock,
 * {@code h} the spatializer wrapper (none is made here), {@code a} the invalidation listener and
 * {@code b} the bandwidth meter it was given. It selects every track as offered.
 */
public final class q_2 {
    public final Object c = new Object();
    public d2.e0_2 h;
    public Object a;
    public Object b;

    /** init: takes the player as listener and its bandwidth meter. */
    public final void init(Object listener, Object bandwidthMeter) {
        this.a = listener;
        this.b = bandwidthMeter;
    }
}
