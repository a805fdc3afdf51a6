package source;

import java.io.IOException;

/** Stand-in for media3's MediaSourceEventListener: told of media loads and periods. */
public interface SourceEventListener {
    void notifyLoadStarted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData);

    void notifyLoadCompleted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData);

    void notifyLoadCancelled(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData);

    void notifyLoadError(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData, IOException error, boolean canceled);

    void notifyUpstreamDiscarded(int windowIndex, PeriodId mediaPeriodId, LoadData loadData);

    void notifyDownstreamFormatChanged(int windowIndex, PeriodId mediaPeriodId, LoadData loadData);

    void notifyMediaPeriodReleased(int windowIndex, PeriodId mediaPeriodId);

    void notifyMediaPeriodRemoved(int windowIndex, PeriodId mediaPeriodId);
}
