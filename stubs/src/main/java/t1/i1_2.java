package t1;

import java.util.concurrent.TimeoutException;

/**
 * Stand-in for a shrunk player-event class (name {@code t1.i1_2}); mode 4 tells a listener that
 * the player's release timed out.
 */
public final class i1_2 {
    public final int mode;

    public i1_2(int mode) {
        this.mode = mode;
    }

    public final void a(a2.f0_2.Listener listener) {
        if (mode == 4) {
            listener.onPlayerError(new TimeoutException("Player release timed out"));
        }
    }
}
