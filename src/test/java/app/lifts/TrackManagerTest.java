/*
 * Tests TrackManager's log rules directly: buildLog splitting a track into runs, createTrack
 * scaling speeds, buildKml, computeStats, seasonYear, and the scan, reload and season filter that
 * fill getLogs. Tests set fields on the shared TappedApp.resortState themselves, and those whose
 * settings would mislead later tests restore them in finally blocks. Logs are written as plist
 * files with AppUtils and found by scanLogFiles; logNames waits on the manager's executor and then
 * on the main looper, because loading runs on the one and is delivered on the other.
 */
package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welriria.app.TappedApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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

    /**
     * A missing key throws here when doubleValue is read.
     */
    private static double number(JsonObject object, String key) {
        return ((NumberValue) object.get(key)).doubleValue;
    }

    private static ArrayList<JsonObject> runsOf(JsonObject log) {
        return ((JsonArray) log.get("logRuns")).items;
    }

    @Test
    public void aWinterDayIsSplitIntoRunsWhereTheAltitudeTurns() {
        // Winter with downhill logging off picks splitting where the altitude turns; both fields
        // are shared with other tests, so they are set here, not assumed.
        TappedApp.resortState.summer = false;
        TappedApp.resortState.loggingDownhill = false;
        JsonObject log = TrackManager.instance.buildLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), "TrackLog_26_08_01.plist");

        ArrayList<JsonObject> runs = runsOf(log);
        assertEquals(2, runs.size());
        for (JsonObject run : runs) {
            // Each run starts near the 1890 m top and ends near the 1700 m bottom.
            assertTrue(number(run, "trackDrop") > 150.0);
            // Start and end points are fix indices, as the downhill test's 9 and 10 show, so a
            // start below the end means each run moves forward through the track.
            assertTrue(number(run, "trackStartPoint") < number(run, "trackEndPoint"));
        }
        // The first run ends before the second begins, so no fix belongs to both runs.
        assertTrue(number(runs.get(0), "trackEndPoint") < number(runs.get(1), "trackStartPoint"));
        // logDrop is the sum of the runs' drops, to within 0.01.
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
            // The split falls exactly at the jump: run 1 ends at index 9 and run 2 starts at index
            // 10.
            assertEquals(9.0, number(runs.get(0), "trackEndPoint"), 0.0);
            assertEquals(10.0, number(runs.get(1), "trackStartPoint"), 0.0);
        } finally {
            // Restored in finally so that a failing assertion does not leave summer downhill
            // logging on for later tests.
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
        // createTrack covers fixes 0 to 23 inclusive, hence 24 speeds; the last, about 28 / 20 =
        // 1.4, must be clamped to 1.0.
        JsonObject run = TrackManager.createTrack(TrackTestData.asTrack(fixes, 8.0e8).items, 0, 23, null);
        ArrayList<Float> speeds = ((JsonArray) run.get("trackSpeeds")).items;
        assertEquals(24, speeds.size());
        for (float speed : speeds) {
            assertTrue(speed >= 0.0F && speed <= 1.0F);
        }
        assertEquals(1.0F, speeds.get(23), 0.0F);
    }

    @Test
    public void theKmlExportHasAPlacemarkForEachRunLeftOn() {
        TappedApp.resortState.summer = false;
        TappedApp.resortState.loggingDownhill = false;
        JsonObject log = TrackManager.instance.buildLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), "TrackLog_26_08_01.plist");
        // Setting trackEnabled to false turns run 2 off, leaving a placemark for run 1 only.
        runsOf(log).get(1).put(new NumberValue(false), "trackEnabled");

        String kml = TrackManager.buildKml(log);

        assertTrue(kml.endsWith("</Document>\n</kml>"));
        // A split with limit -1 keeps trailing empty strings, so the piece count minus one counts
        // every <Placemark>, even one at the very end.
        assertEquals(1, kml.split("<Placemark>", -1).length - 1);
        assertTrue(kml.contains("<name>Track 1</name>"));
        // Coordinates are longitude,latitude,altitude.
        assertTrue(kml.contains("148.421000,-36.404300,1890 "));
    }

    @Test
    public void statsAddUpTheDaysAndKeepTheBestDay() {
        JsonArray logs = new JsonArray();
        logs.add(dayLog(1200, 9000, 3));
        logs.add(dayLog(800, 12000, 5));
        // Totals add across days while maxima take the best day: vertical 1200 + 800 = 2000,
        // distance 9000 + 12000 = 21000, treks 3 + 5 = 8, and the best values 1200, 12000 and 5
        // come from different days.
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
        // The months are saved first and put back in finally, because resortState is shared with
        // later tests.
        int startMonth = resort.startMonth, endMonth = resort.endMonth;
        try {
            // A season from November to May: February 2026 and December 2025 are both 2025's.
            resort.startMonth = 11;
            resort.endMonth = 5;
            // With a start of 11 and an end of 5 the season wraps the new year, so February 2026
            // belongs to the season that began in November 2025.
            assertEquals(2025, TrackManager.seasonYear(new GregorianCalendar(2026, Calendar.FEBRUARY, 10).getTime()));
            assertEquals(2025, TrackManager.seasonYear(new GregorianCalendar(2025, Calendar.DECEMBER, 10).getTime()));
            // A season from June to October lies in one year.
            resort.startMonth = 6;
            resort.endMonth = 10;
            // When the start month comes before the end month, a date's season year is its own
            // calendar year.
            assertEquals(2026, TrackManager.seasonYear(new GregorianCalendar(2026, Calendar.AUGUST, 10).getTime()));
        } finally {
            resort.startMonth = startMonth;
            resort.endMonth = endMonth;
        }
    }

    @Test
    public void theChosenSeasonYearListsItsLogsAndAllSeasonsListsEvery() throws Exception {
        ResortMap resort = TappedApp.resortState;
        boolean summer = resort.summer, southern = resort.southern;
        // currentYear is saved as well, because the test sets it to 2026 so that that season is
        // added to the list.
        int startMonth = resort.startMonth, endMonth = resort.endMonth, currentYear = resort.currentYear;
        try {
            // A June to October season, with days logged in the 2024 and 2025 seasons.
            resort.summer = false;
            resort.loggingDownhill = false;
            resort.southern = true;
            resort.startMonth = 6;
            resort.endMonth = 10;
            resort.currentYear = 2026;
            AppUtils.writeJsonToFile(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), "TrackLog_24_07_10.plist");
            AppUtils.writeJsonToFile(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), "TrackLog_25_07_10.plist");
            TrackManager manager = TrackManager.instance;
            // Neither file falls in the 2026 season, so 2026 appears in seasonYears only because
            // currentYear is added to it.
            manager.scanLogFiles();
            // Newest first, with the current season added.
            assertEquals(java.util.Arrays.asList(2026, 2025, 2024), TrackManager.seasonYears);

            // Option n is the n-th year of the list; option 0 is all seasons.
            assertEquals(java.util.Collections.singletonList("TrackLog_24_07_10.plist"), logNamesFor(manager, 3));
            // Option 0 lists both logs, newest first, and stats then count both days.
            assertEquals(java.util.Arrays.asList("TrackLog_25_07_10.plist", "TrackLog_24_07_10.plist"), logNamesFor(manager, 0));
            assertEquals(2, manager.stats.count);
        } finally {
            resort.summer = summer;
            resort.southern = southern;
            resort.startMonth = startMonth;
            resort.endMonth = endMonth;
            resort.currentYear = currentYear;
        }
    }

    /** The scan skips a stray TrackLog_ file without a date and still lists the real day. */
    @Test
    public void aStrayTrackLogFileLeavesTheRealDaysListed() throws Exception {
        TappedApp.resortState.applySeason(false);
        // fileNameFor gives a name the scan recognises, for July 10 of the current season year.
        String day = TrackManager.fileNameFor(new GregorianCalendar(TappedApp.resortState.currentYear, Calendar.JULY, 10).getTime());
        AppUtils.writeJsonToFile(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), day);
        AppUtils.writeJsonToFile(new JsonObject(), "TrackLog_notes.plist");

        TrackManager.instance.scanLogFiles();

        // Only the dated file is listed, so the stray file was skipped without stopping the scan.
        assertEquals(Collections.singletonList(day), logNamesFor(TrackManager.instance, 0));
    }

    private static ArrayList<String> logNamesFor(TrackManager manager, int seasonOption) throws Exception {
        // The season option is read from the seasonYear preference when the logs reload, so it is
        // written first.
        PreferenceStore.putInt(seasonOption, "seasonYear");
        manager.reloadLogs();
        return logNames(manager);
    }

    /** The names of the logs listed once the manager's load (started when none are listed) is done. */
    public static ArrayList<String> logNames(TrackManager manager) throws Exception {
        manager.getLogs();
        // The logs load on the manager's thread and are handed back on the main thread.
        manager.executor.submit(() -> { }).get();
        // The load's result is posted to the main thread, so idle must run before the second
        // getLogs can see the loaded list.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ArrayList<String> names = new ArrayList<>();
        // The cast is unchecked; each item is a day log that carries its file name under name.
        for (JsonObject log : (ArrayList<JsonObject>) manager.getLogs().items) {
            names.add(log.getString("name"));
        }
        return names;
    }

    @Test
    public void todaysLogGoesToTheTopOfTheSeasonListsWithItsStats() {
        ResortMap resort = TappedApp.resortState;
        // A winter day, whatever the season on the real date.
        resort.summer = false;
        resort.loggingDownhill = false;
        Date now = new Date();
        // The season range runs 30 days (30 × 86400000 ms) either side of now, so today always
        // falls inside the season.
        resort.seasonRange = new com.google.firebase.iid.l_2(23, new Date(now.getTime() - 30 * 86400000L), new Date(now.getTime() + 30 * 86400000L));
        // currentYear is taken from seasonYear(now), so today's log falls in the current season's
        // list.
        resort.currentYear = TrackManager.seasonYear(now);
        TrackManager manager = TrackManager.instance;
        // No day logged yet (lists left by other tests are dropped).
        manager.scanLogFiles();

        manager.addLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), now);

        JsonObject top = (JsonObject) manager.getLogs().get(0);
        assertEquals(TrackManager.fileNameFor(now), top.getString("name"));
        assertEquals(2, runsOf(top).size());
        assertEquals(1, manager.stats.count);
        // The same object heads the secondary list, and secondaryStats counts both of its runs as
        // treks.
        assertEquals(top, manager.getSecondaryLogs().get(0));
        assertEquals(2, manager.secondaryStats.treks);
    }

    @Test
    public void todaysLogIsDeletedWhenNoTrackWasRecordedSinceLaunch() {
        String name = TrackManager.fileNameFor(new Date());
        AppUtils.writeJsonToFile(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), name);
        JsonObject log = TrackManager.instance.buildLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), name);
        // With no current track, nothing has been recorded since launch, which is the case where
        // today's file is removed.
        LocationTracker.getInstance().currentTrack = null;

        TrackManager.instance.deleteLog(log, true);

        // The file is checked in TappedApp.filesDir, where writeJsonToFile wrote it.
        assertFalse(new File(TappedApp.filesDir, name).exists());
    }
}
