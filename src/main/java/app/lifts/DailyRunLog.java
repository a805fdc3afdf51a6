package app.lifts;

import com.welriria.app.TappedApp;

import model.JsonArray;

import java.util.ArrayList;
import java.util.Date;

/**
 * Where saved day logs are mirrored (TappedApp.dataSource): NullRunLog when cloud backup is off,
 * DriveMirrorManager otherwise. onData gets each saved log, onEvent the name of a deleted one.
 */
public abstract class DailyRunLog {
    public final ArrayList listeners = new ArrayList();
    public boolean enabled;

    public abstract void flush();

    public abstract void onData(JsonArray jsonArray, String string);

    public abstract void onEvent(String string);

    /**
     * Loads today's track file into the tracker if one exists, rescans the logs, then, when the
     * run log setting is enabled, schedules the tracker's next step about two seconds later.
     */
    public static void refresh() {
        String trackFileName = TrackManager.fileNameFor(new Date());
        JsonArray logEntLoad = (JsonArray) AppUtils.readPlist(TappedApp.filesDir, trackFileName);

        if (logEntLoad != null) {
            LocationTracker tracker = LocationTracker.getInstance();
            tracker.currentTrack = logEntLoad;
            tracker.nextDayBoundary = AppUtils.nextDay(tracker.sessionStart = new Date());
        }

        TrackManager.instance.scanLogFiles();

        LocationTracker tracker = LocationTracker.getInstance();
        if (PreferenceStore.getBoolean("runLogEnabled")) {
            // Delay is 2000 ms.
            tracker.handler.postDelayed(new PeriodicTask(tracker, 3), 2000L);
        }
    }
}
