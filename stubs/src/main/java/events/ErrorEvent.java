package events;

import android.util.Log;
import android.util.Pair;

/**
 * Stand-in for media3's media source list event runnable (a DRM session error). The stand-in
 * player has no analytics listener, so running it writes the event to the log.
 */
public final class ErrorEvent implements Runnable {
    public final Object source;
    public final Pair target;
    public final Exception error;
    public final int variant;

    public ErrorEvent(Object source, Pair target, Exception error, int variant) {
        this.source = source;
        this.target = target;
        this.error = error;
        this.variant = variant;
    }

    @Override
    public void run() {
        Log.d("MediaSourceList", "DRM session error in window " + target.first + ", period " + target.second);
    }
}
