package util;

import android.util.Log;
import android.util.Pair;

/**
 * Stand-in for media3's media source list event runnable (DRM sessions acquired). The stand-in
 * player has no analytics listener, so running it writes the event to the log.
 */
public final class CountEvent implements Runnable {
    public final Object source;
    public final Pair target;
    public final int count;
    public final int variant;

    public CountEvent(Object source, Pair target, int count, int variant) {
        this.source = source;
        this.target = target;
        this.count = count;
        this.variant = variant;
    }

    @Override
    public void run() {
        Log.d("MediaSourceList", "DRM sessions acquired in window " + target.first + ", period " + target.second);
    }
}
