package a2;

/**
 * Stand-in for media3's AudioFocusManager (shrunk name {@code a2.d_2}): {@code c} the player it
 * reports to. The stand-in never takes audio focus, so it only tracks whether it was asked to.
 */
public final class d_2 {
    public Object c;
    public boolean hasFocus;

    public d_2(Object player) {
        this.c = player;
    }

    /** Gives up audio focus. */
    public final void a() {
        // Only clears the flag; no AudioManager call is made, unlike media3, which abandons the
        // focus it holds.
        hasFocus = false;
    }
}
