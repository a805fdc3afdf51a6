package playlist;

import android.util.Log;
import android.util.Pair;

import source.LoadData;

/**
 * Stand-in for media3's media source list event runnable (upstream data discarded or the
 * downstream format changed). The stand-in player has no analytics listener, so running it writes
 * the event to the log.
 */
public final class LoadDataEvent implements Runnable {
    private static final String[] NAMES = { "upstream discarded", "downstream format changed" };
    public final Object source;
    public final Pair target;
    public final LoadData loadData;
    public final int variant;

    public LoadDataEvent(Object source, Pair target, LoadData loadData, int variant) {
        this.source = source;
        this.target = target;
        this.loadData = loadData;
        this.variant = variant;
    }

    @Override
    public void run() {
        String name = variant >= 0 && variant < NAMES.length ? NAMES[variant] : "event " + variant;
        Log.d("MediaSourceList", name + " in window " + target.first + ", period " + target.second);
    }
}
