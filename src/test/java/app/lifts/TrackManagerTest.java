package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welriria.app.TappedApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the day logs: run splitting, speeds, stats, season years, deleting today's log. */
@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {

    private static double number(JsonObject object, String key) {
        return ((NumberValue) object.get(key)).doubleValue;
    }

    private static ArrayList<JsonObject> runsOf(JsonObject log) {
        return ((JsonArray) log.get("logRuns")).items;
    }

    @Test
    public void aWinterDayIsSplitIntoRunsWhereTheAltitudeTurns() {
        TappedApp.resortState.summer = false;
        TappedApp.resortState.loggingDownhill = false;
        JsonObject log = TrackManager.instance.buildLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), "TrackLog_26_08_01.plist");

        ArrayList<JsonObject> runs = runsOf(log);
        assertEquals(2, runs.size());
        for (JsonObject run : runs) {
            // Each run starts near the 1890 m top and ends near the 1700 m bottom.
            assertTrue(number(run, "trackDrop") > 150.0);
            assertTrue(number(run, "trackStartPoint") < number(run, "trackEndPoint"));
        }
        assertTrue(number(runs.get(0), "trackEndPoint") < number(runs.get(1), "trackStartPoint"));
        assertEquals(number(runs.get(0), "trackDrop") + number(runs.get(1), "trackDrop"), number(log, "logDrop"), 0.01);
    }

    @Test
    public void aDownhillLoggingDayIsSplitOnlyWhereTheTrackJumps() {
        // A summer day on level ground: no run needs a drop.
        TappedApp.resortState.summer = true;
        TappedApp.resortState.loggingDownhill = true;
        double[][] fixes = new double[20][];
        for (int i = 0; i < 20; i++) {
            // The second ten fixes are 0.01 degree (over 100 m) north of the first ten.
            fixes[i] = new double[] {-36.4100 + i * 0.0002 + (i >= 10 ? 0.01 : 0.0), 148.4200, 1800};
        }
        try {
            JsonObject log = TrackManager.instance.buildLog(TrackTestData.asTrack(fixes, 8.0e8), "TrackLog_26_08_01.plist");
            ArrayList<JsonObject> runs = runsOf(log);
            assertEquals(2, runs.size());
            assertEquals(9.0, number(runs.get(0), "trackEndPoint"), 0.0);
            assertEquals(10.0, number(runs.get(1), "trackStartPoint"), 0.0);
        } finally {
            TappedApp.resortState.summer = false;
            TappedApp.resortState.loggingDownhill = false;
        }
    }

    @Test
    public void runSpeedsAreFractionsOfTwentyMetresASecondAndCapAtOne() {
        TappedApp.resortState.summer = false;
        double[][] fixes = new double[24][];
        for (int i = 0; i < 24; i++) {
            // 0.0025 degree of latitude every 10 s is about 28 m/s, faster than 20.
            fixes[i] = new double[] {-36.4100 + i * 0.0025, 148.4200, 1900 - i * 10};
        }
        JsonObject run = TrackManager.createTrack(TrackTestData.asTrack(fixes, 8.0e8).items, 0, 23, null);
        ArrayList<Float> speeds = ((JsonArray) run.get("trackSpeeds")).items;
        assertEquals(24, speeds.size());
        for (float speed : speeds) {
            assertTrue(speed >= 0.0F && speed <= 1.0F);
        }
        assertEquals(1.0F, speeds.get(23), 0.0F);
    }

    @Test
    public void statsAddUpTheDaysAndKeepTheBestDay() {
        JsonArray logs = new JsonArray();
        logs.add(dayLog(1200, 9000, 3));
        logs.add(dayLog(800, 12000, 5));
        TrackStats stats = TrackManager.computeStats(logs);
        assertEquals(2, stats.count);
        assertEquals(2000.0F, stats.vertical, 0.01F);
        assertEquals(21000.0F, stats.distance, 0.01F);
        assertEquals(8, stats.treks);
        assertEquals(1200.0F, stats.maxDrop, 0.01F);
        assertEquals(12000.0F, stats.maxDistance, 0.01F);
        assertEquals(5, stats.maxRuns);
    }

    private static JsonObject dayLog(double drop, double distance, int runs) {
        JsonObject log = new JsonObject();
        log.put(new NumberValue(drop), "logDrop");
        log.put(new NumberValue(distance), "logDistance");
        JsonArray runList = new JsonArray();
        for (int i = 0; i < runs; i++) {
            runList.add(new JsonObject());
        }
        log.put(runList, "logRuns");
        log.put(new Date(), "logDate");
        return log;
    }

    @Test
    public void aLogBelongsToTheYearItsSeasonStarted() {
        ResortMap resort = TappedApp.resortState;
        int startMonth = resort.startMonth, endMonth = resort.endMonth;
        try {
            // A season from November to May: February 2026 and December 2025 are both 2025's.
            resort.startMonth = 11;
            resort.endMonth = 5;
            assertEquals(2025, TrackManager.seasonYear(new GregorianCalendar(2026, Calendar.FEBRUARY, 10).getTime()));
            assertEquals(2025, TrackManager.seasonYear(new GregorianCalendar(2025, Calendar.DECEMBER, 10).getTime()));
            // A season from June to October lies in one year.
            resort.startMonth = 6;
            resort.endMonth = 10;
            assertEquals(2026, TrackManager.seasonYear(new GregorianCalendar(2026, Calendar.AUGUST, 10).getTime()));
        } finally {
            resort.startMonth = startMonth;
            resort.endMonth = endMonth;
        }
    }

    @Test
    public void todaysLogGoesToTheTopOfTheSeasonListsWithItsStats() {
        ResortMap resort = TappedApp.resortState;
        Date now = new Date();
        resort.seasonRange = new com.google.firebase.iid.l_2(23, new Date(now.getTime() - 30 * 86400000L), new Date(now.getTime() + 30 * 86400000L));
        resort.currentYear = TrackManager.seasonYear(now);
        TrackManager manager = TrackManager.instance;

        manager.addLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), now);

        JsonObject top = (JsonObject) manager.getLogs().get(0);
        assertEquals(TrackManager.fileNameFor(now), top.getString("name"));
        assertEquals(2, runsOf(top).size());
        assertEquals(1, manager.stats.count);
        assertEquals(top, manager.getSecondaryLogs().get(0));
        assertEquals(2, manager.secondaryStats.treks);
    }

    @Test
    public void todaysLogIsDeletedWhenNoTrackWasRecordedSinceLaunch() {
        String name = TrackManager.fileNameFor(new Date());
        AppUtils.writeJsonToFile(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), name);
        JsonObject log = TrackManager.instance.buildLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), name);
        LocationTracker.getInstance().currentTrack = null;

        TrackManager.instance.deleteLog(log, true);

        assertFalse(new File(TappedApp.filesDir, name).exists());
    }
}
