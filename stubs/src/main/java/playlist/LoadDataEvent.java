package playlist;

import android.util.Pair;

import source.LoadData;
import source.PeriodId;
import source.SourceEventListener;

import work.data.ResponseCallback;

/**
 * Stand-in for media3's forwarded media-data event: upstream data discarded (kind 0) or the
 * downstream format changed (1), handed on to the playlist's listener.
 */
public final class LoadDataEvent implements Runnable {
    public final ResponseCallback forwarder;
    public final Pair events;
    public final LoadData loadData;
    public final int kind;

    public LoadDataEvent(ResponseCallback forwarder, Pair events, LoadData loadData, int kind) {
        this.forwarder = forwarder;
        this.events = events;
        this.loadData = loadData;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SourceEventListener listener = (SourceEventListener) ((SourceList) forwarder.extra).eventListener;
        int window = (Integer) events.first;
        PeriodId period = (PeriodId) events.second;
        if (kind == 0) {
            listener.notifyUpstreamDiscarded(window, period, loadData);
        } else {
            listener.notifyDownstreamFormatChanged(window, period, loadData);
        }
    }
}
