/*
 * Recomputes statistics for a TrackManager: action 0 rebuilds stats from logs and broadcasts
 * logsUpdated, and any other action rebuilds secondaryStats from secondaryLogs and broadcasts
 * seasonLogsUpdated.
 */
package app.lifts;

import com.welriria.app.TappedApp;

public final class PrefsLoadTask implements Runnable {
    public final int action;
    public final TrackManager tracks;

    public PrefsLoadTask(TrackManager trackManager, int action) {
        this.action = action;
        tracks = trackManager;
    }

    @Override
    public final void run() {
        switch (this.action) {
        case 0:
            tracks.stats = TrackManager.computeStats(tracks.logs);
            TappedApp.broadcast(TrackManager.logsUpdated);
            break;
        default:
            tracks.secondaryStats = TrackManager.computeStats(tracks.secondaryLogs);
            TappedApp.broadcast(TrackManager.seasonLogsUpdated);
            break;
        }
    }
}
