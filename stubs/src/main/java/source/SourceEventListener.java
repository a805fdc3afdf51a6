package source;

import java.io.IOException;

/** Stand-in for media3's media source event listener: loads and media periods of one source. */
public interface SourceEventListener {
    void notifyLoadStarted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData);

    void notifyLoadCompleted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData);

    void notifyLoadCancelled(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData);

    void notifyLoadError(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData, IOException error, boolean canceled);

    void notifyUpstreamDiscarded(int windowIndex, PeriodId periodId, LoadData loadData);

    void notifyDownstreamFormatChanged(int windowIndex, PeriodId periodId, LoadData loadData);

    void notifyMediaPeriodRemoved(int windowIndex, PeriodId periodId);

    void notifyMediaPeriodReleased(int windowIndex, PeriodId periodId);
}
