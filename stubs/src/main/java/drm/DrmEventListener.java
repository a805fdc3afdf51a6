package drm;

import source.PeriodId;

/** Stand-in for media3's DrmSessionEventListener: told of DRM sessions and keys. */
public interface DrmEventListener {
    void notifyDrmSessionsAcquired(int windowIndex, PeriodId mediaPeriodId, int count);

    void notifyDrmSessionError(int windowIndex, PeriodId mediaPeriodId, Exception error);

    void notifyDrmKeysRemoved(int windowIndex, PeriodId mediaPeriodId);

    void notifyDrmSessionReleased(int windowIndex, PeriodId mediaPeriodId);
}
