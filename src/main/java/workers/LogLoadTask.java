/*
 * Loads the season's logs off the main thread, then posts a step that merges them into
 * secondaryLogs and recomputes stats. The array is read before loading, so the merge goes into the
 * array that was current when loading began.
 */
package workers;

import android.os.Handler;

import app.lifts.PrefsLoadTask;
import app.lifts.TrackManager;

import com.welriria.app.TappedApp;

import loaders.SeasonLoadTask;
import model.JsonArray;
import model.JsonObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * Background load of the current season's day logs (TrackManager.secondaryLogs, behind the home
 * screen's season totals); on the main thread the logs are appended and the season stats are
 * recomputed by PrefsLoadTask 1.
 */
public final class LogLoadTask implements Runnable {
    public final int kind;
    public final TrackManager manager;
    public final Handler handler;

    public LogLoadTask(int kind, TrackManager manager, Handler handler) {
        this.kind = kind;
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final JsonArray target = manager.secondaryLogs;
        final ArrayList<JsonObject> loaded = SeasonLoadTask.loadLogs(manager,
                (Date) TappedApp.resortState.seasonRange.b, (Date) TappedApp.resortState.seasonRange.c);
        handler.post(() -> {
            // Appending comes before PrefsLoadTask so the recomputation sees the new logs. Both
            // run on the handler's thread, not the loading thread.
            SeasonLoadTask.appendNew(target, loaded);
            new PrefsLoadTask(manager, 1).run();
        });
    }
}
