/*
 * Builds the synthetic inputs the tracking tests share: fix arrays for a two-ride day, the same
 * fixes as binary track points, and a GPS grid that puts the test area on the first map.
 */
package app.lifts;

import com.welriria.app.TappedApp;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

import model.BinaryData;
import model.JsonArray;

/** Made-up days on the slopes for the tracking tests. */
public final class TrackTestData {
    private TrackTestData() {
    }

    /**
     * Two lift rides of 20 fixes, each followed by a run of 20 fixes: {latitude, longitude,
     * altitude}, 10 s and about 33 m apart, climbing and falling 10 m a fix between 1700 and 1900 m.
     */
    public static double[][] twoRideDay() {
        // 80 = 2 rides × (20 fixes up + 20 fixes down).
        double[][] fixes = new double[80][];
        int n = 0;
        for (int ride = 0; ride < 2; ride++) {
            for (int i = 0; i < 20; i++) {
                fixes[n++] = new double[] {-36.4100 + i * 0.0003, 148.4200, 1700 + i * 10};
            }
            for (int i = 0; i < 20; i++) {
                // The descent starts at -36.4043 (-36.4100 + 19 × 0.0003) and 1890 m, where the
                // climb ended, 0.001° of longitude further east. It ends back at -36.4100 and 1700
                // m, where the next ride starts.
                fixes[n++] = new double[] {-36.4043 - i * 0.0003, 148.4210, 1890 - i * 10};
            }
        }
        return fixes;
    }

    /** The fixes as a recorded track: 48-byte points of time (s since 2001), lat, lon, alt, accuracies. */
    public static JsonArray asTrack(double[][] fixes, double startSeconds) {
        // 48 bytes hold six 8-byte doubles, written in ByteBuffer's default big-endian order; the
        // accuracies 5.0 and 3.0 match what the live test sets on each Location.
        JsonArray track = new JsonArray(fixes.length);
        for (int i = 0; i < fixes.length; i++) {
            byte[] bytes = new byte[48];
            DoubleBuffer buffer = ByteBuffer.wrap(bytes).asDoubleBuffer();
            buffer.put(startSeconds + i * 10.0).put(fixes[i][0]).put(fixes[i][1]).put(fixes[i][2]).put(5.0).put(3.0);
            track.add(new BinaryData(bytes));
        }
        return track;
    }

    /**
     * Gives the first map a GPS grid over the test area (longitude 148.40 to 148.50, latitude
     * -36.45 to -36.35, 0.01 degree cells) so that its fixes fall on the map.
     */
    static void putTestAreaOnMap() {
        ForecastSummary grid = new ForecastSummary();
        grid.rowCount = 10;
        grid.colCount = 10;
        grid.scale = 0.01;
        grid.days = new DayEntry[100];
        for (int r = 0; r < 100; r++) {
            DayEntry cell = new DayEntry();
            // Cell r is column r / 10 along longitude and row r % 10 along latitude, 50 map units
            // apart: r = 23 gives 148.42, -36.42 at map point (110, 160).
            cell.gridX = (r / 10) * 0.01 + 148.40;
            cell.gridY = (r % 10) * 0.01 - 36.45;
            cell.valueX = 10 + (r / 10) * 50;
            cell.valueY = 10 + (r % 10) * 50;
            grid.days[r] = cell;
        }
        // Replaces the first grid in the static resortState, so it stays in place for later tests
        // in the same run.
        TappedApp.resortState.grids.set(0, grid);
    }
}
