/*
 * Splits a log load between two threads. run reads the files on whatever thread calls it, then
 * posts the merge and the stats refresh to the given handler. Only the posted step changes the
 * list, so the merge and the stats recomputation happen together on the handler's thread.
 */
package loaders;

import android.os.Handler;

import com.google.firebase.iid.l_2;

import app.lifts.PrefsLoadTask;
import app.lifts.TrackManager;

import model.JsonArray;
import model.JsonObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * Background load of the day logs shown in the track list: every season log file dated from the
 * start of the first season range to the end of the last one is opened (through the log cache)
 * and, back on the main thread, appended to TrackManager.logs, newest first; the stats are then
 * recomputed by PrefsLoadTask 0.
 */
public final class SeasonLoadTask implements Runnable {
    public final int kind;
    public final TrackManager manager;
    public final l_2 firstRange, lastRange;
    public final Handler handler;

    public SeasonLoadTask(TrackManager manager, l_2 firstRange, l_2 lastRange, Handler handler, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.firstRange = firstRange;
        this.lastRange = lastRange;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Taken before the load, so the posted step appends to this same list even if manager.logs
        // is replaced meanwhile.
        final JsonArray target = manager.logs;
        final ArrayList<JsonObject> loaded = loadLogs(manager, (Date) firstRange.b, (Date) lastRange.c);
        handler.post(() -> {
            SeasonLoadTask.appendNew(target, loaded);
            // Runs after the merge, so the stats include the loaded days.
            new PrefsLoadTask(manager, 0).run();
        });
    }

    /**
     * Appends the loaded logs to the list, leaving out days it already holds (today's log that
     * TrackManager.addLog put there while the load ran).
     */
    public static void appendNew(JsonArray target, ArrayList<JsonObject> loaded) {
        ArrayList<String> names = new ArrayList<>();
        // Names are collected once, before appending, and matched by the name field; e.g. a list
        // already holding today's log skips a loaded log with the same name.
        for (Object log : target.items) {
            names.add(((JsonObject) log).getString("name"));
        }
        for (JsonObject log : loaded) {
            if (!names.contains(log.getString("name"))) {
                target.items.add(log);
            }
        }
    }

    /** The logs of the listed files dated in [from, to), in the list's (newest first) order. */
    public static ArrayList<JsonObject> loadLogs(TrackManager manager, Date from, Date to) {
        ArrayList<JsonObject> loaded = new ArrayList<>();
        // Iterates a copy, so a file name added to the shared list during the load does not break
        // the loop.
        for (Object name : new ArrayList(TrackManager.trackFileNames)) {
            Date date = TrackManager.parseDate((String) name);
            // Half-open range: a file dated exactly at to is left out, and names that do not parse
            // as dates are skipped.
            if (date != null && !date.before(from) && date.before(to)) {
                JsonObject log = manager.getCachedLog((String) name);
                // A day with no detected run has no log.
                if (log != null) {
                    loaded.add(log);
                }
            }
        }
        return loaded;
    }
}
