package playlist;

import android.util.Log;
import android.util.Pair;

import java.io.IOException;

import source.LoadData;
import source.LoadInfo;

/**
 * Stand-in for media3's media source list event runnable (a load failed). The stand-in player has
 * no analytics listener, so running it writes the event to the log.
 */
public final class LoadErrorEvent implements Runnable {
    private static final String[] NAMES = { "load error" };
    public final Object source;
    public final Pair target;
    public final LoadInfo loadInfo;
    public final LoadData loadData;
    public final IOException error;
    public final boolean canceled;
    public final int variant;

    public LoadErrorEvent(Object source, Pair target, LoadInfo loadInfo, LoadData loadData, IOException error, boolean canceled, int variant) {
        this.source = source;
        this.target = target;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.error = error;
        this.canceled = canceled;
        this.variant = variant;
    }

    @Override
    public void run() {
        String name = variant >= 0 && variant < NAMES.length ? NAMES[variant] : "event " + variant;
        Log.d("MediaSourceList", name + " in window " + target.first + ", period " + target.second);
    }
}
