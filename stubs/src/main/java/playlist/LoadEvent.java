package playlist;

import android.util.Log;
import android.util.Pair;

import source.LoadData;
import source.LoadInfo;

/**
 * Stand-in for media3's media source list event runnable (a load cancelled, started or completed).
 * The stand-in player has no analytics listener, so running it writes the event to the log.
 */
public final class LoadEvent implements Runnable {
    private static final String[] NAMES = { "load cancelled", "load started", "load completed" };
    public final Object source;
    public final Pair target;
    public final LoadInfo loadInfo;
    public final LoadData loadData;
    public final int variant;

    public LoadEvent(Object source, Pair target, LoadInfo loadInfo, LoadData loadData, int variant) {
        this.source = source;
        this.target = target;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.variant = variant;
    }

    @Override
    public void run() {
        String name = variant >= 0 && variant < NAMES.length ? NAMES[variant] : "event " + variant;
        Log.d("MediaSourceList", name + " in window " + target.first + ", period " + target.second);
    }
}
