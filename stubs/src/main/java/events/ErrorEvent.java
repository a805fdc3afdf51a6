package events;

import android.util.Pair;

import drm.DrmEventListener;

import playlist.SourceList;

import source.PeriodId;

import work.data.ResponseCallback;

/** Stand-in for media3's forwarded DRM session error event, handed on to the playlist's listener. */
public final class ErrorEvent implements Runnable {
    public final ResponseCallback forwarder;
    public final Pair events;
    public final Exception error;
    public final int kind;

    public ErrorEvent(ResponseCallback forwarder, Pair events, Exception error, int kind) {
        this.forwarder = forwarder;
        this.events = events;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DrmEventListener listener = (DrmEventListener) ((SourceList) forwarder.extra).eventListener;
        listener.notifyDrmSessionError((Integer) events.first, (PeriodId) events.second, error);
    }
}
