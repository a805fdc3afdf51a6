package playlist;

import android.util.Pair;

import java.io.IOException;

import source.LoadData;
import source.LoadInfo;
import source.PeriodId;
import source.SourceEventListener;

import work.data.ResponseCallback;

/** Stand-in for media3's forwarded load-error event, handed on to the playlist's listener. */
public final class LoadErrorEvent implements Runnable {
    public final ResponseCallback forwarder;
    public final Pair events;
    public final LoadInfo loadInfo;
    public final LoadData loadData;
    public final IOException error;
    public final boolean canceled;
    public final int kind;

    public LoadErrorEvent(ResponseCallback forwarder, Pair events, LoadInfo loadInfo, LoadData loadData,
            IOException error, boolean canceled, int kind) {
        this.forwarder = forwarder;
        this.events = events;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.error = error;
        this.canceled = canceled;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SourceEventListener listener = (SourceEventListener) ((SourceList) forwarder.extra).eventListener;
        listener.notifyLoadError((Integer) events.first, (PeriodId) events.second, loadInfo, loadData, error, canceled);
    }
}
