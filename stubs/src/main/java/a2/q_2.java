package a2;

import android.content.Context;

/** Stand-in for media3's ExoPlayer.Builder (shrunk name {@code a2.q_2}); {@code t}: already built. */
public final class q_2 {
    public final Context context;
    public boolean t;

    public q_2(Context context) {
        this.context = context;
    }
}
