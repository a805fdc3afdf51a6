package a2;

import java.util.function.Supplier;

/** Stand-in for a shrunk player condition (name {@code a2.g0_2}); mode 0: the internal player is released. */
public final class g0_2 implements Supplier<Boolean> {
    public final m0_2 internalPlayer;
    public final int mode;

    public g0_2(m0_2 internalPlayer, int mode) {
        this.internalPlayer = internalPlayer;
        this.mode = mode;
    }

    @Override
    public final Boolean get() {
        // The mode is ignored; the condition is always whether R is set.
        return internalPlayer.R;
    }
}
