package playlist;

import android.util.Pair;

import drm.DrmEventListener;

import source.PeriodId;
import source.SourceEventListener;

import work.data.ResponseCallback;

/**
 * Stand-in for media3's forwarded period event: DRM session released (kind 0), media period
 * released (1), DRM keys removed (2) or media period removed (3), handed on to the playlist's
 * listener.
 */
public final class PeriodEvent implements Runnable {
    public final ResponseCallback forwarder;
    public final Pair events;
    public final int kind;

    public PeriodEvent(ResponseCallback forwarder, Pair events, int kind) {
        this.forwarder = forwarder;
        this.events = events;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object listener = ((SourceList) forwarder.extra).eventListener;
        int window = (Integer) events.first;
        PeriodId period = (PeriodId) events.second;
        switch (kind) {
            case 0:
                ((DrmEventListener) listener).notifyDrmSessionReleased(window, period);
                break;
            case 1:
                ((SourceEventListener) listener).notifyMediaPeriodReleased(window, period);
                break;
            case 2:
                ((DrmEventListener) listener).notifyDrmKeysRemoved(window, period);
                break;
            default:
                ((SourceEventListener) listener).notifyMediaPeriodRemoved(window, period);
        }
    }
}
