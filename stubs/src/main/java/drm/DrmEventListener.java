package drm;

import source.PeriodId;

/** Stand-in for media3's DRM session event listener. */
public interface DrmEventListener {
    void notifyDrmSessionsAcquired(int windowIndex, PeriodId periodId, int count);

    void notifyDrmSessionError(int windowIndex, PeriodId periodId, Exception error);

    void notifyDrmKeysRemoved(int windowIndex, PeriodId periodId);

    void notifyDrmSessionReleased(int windowIndex, PeriodId periodId);
}
