package playlist;

import android.util.Log;
import android.util.Pair;

/**
 * Stand-in for media3's media source list event runnable (a media period or DRM session released,
 * DRM keys removed, or a media period removed). The stand-in player has no analytics listener, so
 * running it writes the event to the log.
 */
public final class PeriodEvent implements Runnable {
    private static final String[] NAMES = { "DRM session released", "media period released", "DRM keys removed", "media period removed" };
    public final Object source;
    public final Pair target;
    public final int variant;

    public PeriodEvent(Object source, Pair target, int variant) {
        this.source = source;
        this.target = target;
        this.variant = variant;
    }

    @Override
    public void run() {
        String name = variant >= 0 && variant < NAMES.length ? NAMES[variant] : "event " + variant;
        Log.d("MediaSourceList", name + " in window " + target.first + ", period " + target.second);
    }
}
