/*
 * Checks ResortMap's conversion between GPS fixes and map pixels on the resort state the app
 * starts with. findGridForPoint returns a TouchPointState whose activePointerId holds the index of
 * the map found, or -1 when there is none, and whose point holds the pixel. The grid test swaps in
 * a small ForecastSummary whose nodes follow a linear rule, so interpolation must reproduce that
 * rule exactly. It restores the bundled grid afterwards.
 */
package app.lifts;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.welriria.app.TappedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mapview.LocationSnapshot;
import mapview.TouchPointState;
import model.JsonObject;
import model.StringValue;

/**
 * The GPS-to-map maths of the resort the app starts with (TappedApp.resortState, built from the
 * bundled Resort.plist): a fix through the map's transform to a map pixel and back, a fix off the
 * map, and a fix through a GPS grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMathTest {

    private static double number(JsonObject map, String key) {
        // The config keeps these numbers as strings, so they are read through
        // StringValue.getDouble.
        return ((StringValue) map.get(key)).getDouble();
    }

    @Test
    public void aFixAtTheResortIsAPointOnTheTrailMapAndBack() {
        ResortMap resort = TappedApp.resortState;
        JsonObject map = resort.getSeasonMaps().getObject(0);
        LocationSnapshot fix = new LocationSnapshot();
        fix.latitude = number(resort.config, "latitude");
        fix.longitude = number(resort.config, "longitude");

        TouchPointState found = resort.findGridForPoint(fix);

        // Index 0 means the fix fell on the first season map.
        assertEquals(0, found.activePointerId);
        // The map has no rotation: the pixel is the distance from the grid origin times the
        // pixels per unit, y growing southward; 0.006 of longitude and latitude at 40000 give 240.
        double ppmX = map.getDouble("hPixelsPerMeter");
        double ppmY = map.getDouble("vPixelsPerMeter");
        assertEquals(240f, found.point.x, 0.01f);
        assertEquals(240f, found.point.y, 0.01f);
        // Dividing the pixel by pixels per unit and adding it to the origin gives back the
        // longitude.
        assertEquals(fix.longitude, number(map, "gridXOrigin") + found.point.x / ppmX, 1e-6);
        // Latitude is recovered by subtracting, because y grows southward.
        assertEquals(fix.latitude, number(map, "gridYOrigin") - found.point.y / ppmY, 1e-6);
    }

    @Test
    public void aFixOffTheMapIsOnNoMap() {
        LocationSnapshot fix = new LocationSnapshot();
        fix.latitude = -36.2;
        fix.longitude = 148.2;

        TouchPointState found = TappedApp.resortState.findGridForPoint(fix);

        assertEquals(-1, found.activePointerId);
        // A fix on no map gives the empty point (0, 0).
        assertEquals(new PointF(), found.point);
    }

    @Test
    public void aGridInterpolatesBetweenItsNodes() {
        ResortMap resort = TappedApp.resortState;
        JsonObject map = resort.getSeasonMaps().getObject(0);
        double originX = number(map, "gridXOrigin");
        // The grid starts 0.009 south of the map origin, so its four rows 0.003 apart reach
        // exactly up to the origin's latitude.
        double originY = number(map, "gridYOrigin") - 0.009;
        // A 4 x 4 grid, 0.003 apart, whose nodes hold pixels that grow evenly with position:
        // between nodes the map point must follow the same rule.
        ForecastSummary grid = new ForecastSummary();
        grid.rowCount = 4;
        grid.colCount = 4;
        grid.scale = 0.003;
        grid.days = new DayEntry[16];
        for (int r = 0; r < 16; r++) {
            DayEntry node = new DayEntry();
            // r / 4 chooses the longitude column and r % 4 the latitude row. For example, r = 5
            // gives a node 0.003 east and 0.003 north of the grid's corner.
            node.gridX = (r / 4) * grid.scale + originX;
            node.gridY = (r % 4) * grid.scale + originY;
            node.valueX = pixelX(node.gridX, originX);
            node.valueY = pixelY(node.gridY, originY);
            grid.days[r] = node;
        }
        // set returns the bundled grid. It is put back in finally, so later tests see the original
        // data even if an assertion fails.
        Object saved = resort.grids.set(0, grid);
        try {
            LocationSnapshot fix = new LocationSnapshot();
            // 0.0039 east lies between the nodes at 0.003 and 0.006, and 0.0071 north lies between
            // those at 0.006 and 0.009. The expected point is (0.0039 × 40000 + 10, 0.0049 × 30000
            // + 20) = (166, 167).
            fix.longitude = originX + 0.0039;
            fix.latitude = originY + 0.0071;

            PointF point = resort.lookupGridPoint(fix, 0);

            assertEquals(pixelX(fix.longitude, originX), point.x, 0.01f);
            assertEquals(pixelY(fix.latitude, originY), point.y, 0.01f);
            // Past the last row of nodes the grid has no cell: no point.
            fix.longitude = originX + 0.0095;
            assertEquals(new PointF(), resort.lookupGridPoint(fix, 0));
        } finally {
            resort.grids.set(0, saved);
        }
    }

    private static double pixelX(double longitude, double originX) {
        // Both pixel rules are linear in position, so interpolating between nodes built from them
        // must give them back exactly.
        return (longitude - originX) * 40000 + 10;
    }

    private static double pixelY(double latitude, double originY) {
        return (originY + 0.012 - latitude) * 30000 + 20;
    }
}
