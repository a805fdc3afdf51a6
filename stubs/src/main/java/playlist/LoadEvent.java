package playlist;

import android.util.Pair;

import source.LoadData;
import source.LoadInfo;
import source.PeriodId;
import source.SourceEventListener;

import work.data.ResponseCallback;

/**
 * Stand-in for media3's forwarded load event: hands a load that was cancelled (kind 0), started
 * (1) or completed (2) on to the playlist's listener, for the window and period in {@code events}.
 */
public final class LoadEvent implements Runnable {
    public final ResponseCallback forwarder;
    public final Pair events;
    public final LoadInfo loadInfo;
    public final LoadData loadData;
    public final int kind;

    public LoadEvent(ResponseCallback forwarder, Pair events, LoadInfo loadInfo, LoadData loadData, int kind) {
        this.forwarder = forwarder;
        this.events = events;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SourceEventListener listener = (SourceEventListener) ((SourceList) forwarder.extra).eventListener;
        int window = (Integer) events.first;
        PeriodId period = (PeriodId) events.second;
        if (kind == 0) {
            listener.notifyLoadCancelled(window, period, loadInfo, loadData);
        } else if (kind == 1) {
            listener.notifyLoadStarted(window, period, loadInfo, loadData);
        } else {
            listener.notifyLoadCompleted(window, period, loadInfo, loadData);
        }
    }
}
