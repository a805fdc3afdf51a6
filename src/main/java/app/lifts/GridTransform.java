/*
 * A holder of the eight numbers and the map rectangle that a GPS-to-map transform needs. It
 * computes nothing itself; other code fills it and reads it.
 */
package app.lifts;

import android.graphics.RectF;

/**
 * The affine GPS-to-map transform of one map, read from its "gridXOrigin", "northRotation",
 * "hPixelsPerMeter"... entries by ResortMap.buildGridTransform and applied by
 * ResortMap.toScreenPoint: the offset from the origin is scaled to pixels, rotated by the map's
 * north rotation (radians) and moved to the base point.
 */
public final class GridTransform {
    public RectF mapRect;
    public double rotation;
    public double originX;
    public double originY;
    public double pixelsPerMeterX;
    public double pixelsPerMeterY;
    public double basePointX;
    public double basePointY;
}
