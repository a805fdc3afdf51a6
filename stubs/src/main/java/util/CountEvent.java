package util;

import android.util.Pair;

import drm.DrmEventListener;

import playlist.SourceList;

import source.PeriodId;

import work.data.ResponseCallback;

/** Stand-in for media3's forwarded DRM-sessions-acquired event (with its count), handed on to the playlist's listener. */
public final class CountEvent implements Runnable {
    public final ResponseCallback forwarder;
    public final Pair events;
    public final int count;
    public final int kind;

    public CountEvent(ResponseCallback forwarder, Pair events, int count, int kind) {
        this.forwarder = forwarder;
        this.events = events;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DrmEventListener listener = (DrmEventListener) ((SourceList) forwarder.extra).eventListener;
        listener.notifyDrmSessionsAcquired((Integer) events.first, (PeriodId) events.second, count);
    }
}
