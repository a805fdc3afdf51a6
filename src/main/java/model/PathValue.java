/*
 * Turns a trail's geometry into an Android Path plus a flag for area or run. Point text gives a
 * polyline that closes when it returns to its start, while a single point or a rect each give a
 * closed shape. The path is filled at construction and not changed afterwards by this class.
 */
package model;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A trail's shape on a map image, built from the trail's plist entry and kept in the trail's
 * dictionary beside it: a run drawn through "{x,y}" points, an area (a rect, or points whose last
 * equals the first), or a single point drawn as a small disc.
 */
public class PathValue extends DictionaryKey {
    /** Radius in map pixels of the disc that marks a single-point trail. */
    private static final float POINT_RADIUS = 10f;

    public final Path path = new Path();
    /** 1 for an area, drawn filled; 0 for a run, drawn stroked. */
    public final int kind;

    /** A run through points written "{x,y}"; closed into an area when it ends where it starts. */
    public PathValue(String[] points) {
        PointF first = null, last = null;
        for (String text : points) {
            // Braces are stripped and the rest is split at the comma; a point with no comma throws
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            String[] xy = text.trim().replace("{", "").replace("}", "").split(",");
            last = new PointF(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
            if (first == null) {
                first = last;
                path.moveTo(last.x, last.y);
            } else {
                path.lineTo(last.x, last.y);
            }
        }
        // Closing needs more than two points: "{0,0}","{9,0}","{0,0}" becomes an area, while two
        // equal points stay a run. With no points at all, first is null but the length test fails
        // first, so nothing is thrown and the path stays empty.
        kind = points.length > 2 && first.equals(last.x, last.y) ? 1 : 0;
        if (kind == 1) {
            path.close();
        }
    }

    public PathValue(PointF point) {
        path.addCircle(point.x, point.y, POINT_RADIUS, Path.Direction.CW);
        kind = 1;
    }

    public PathValue(RectF rect) {
        path.addRect(rect, Path.Direction.CW);
        kind = 1;
    }
}
