package b2;

/**
 * Stand-in for media3's DefaultAnalyticsCollector (shrunk name {@code b2.z_2}): collects playback
 * events on the player's thread via {@code h}; no analytics are sent anywhere.
 */
public final class z_2 implements a_2 {
    public final w1.a0_2 h;
    public boolean released;

    public z_2(w1.a0_2 handler) {
        this.h = handler;
    }

    /** Stops collecting. */
    public final void release() {
        this.released = true;
    }
}
