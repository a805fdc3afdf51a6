/*
 * Holds a bounding rectangle plus center and corner points on top of BinaryData.
 */
package app.lifts;

import android.graphics.PointF;
import android.graphics.RectF;

import model.BinaryData;

public final class RegionShape extends BinaryData {

    public RectF bounds;

    public PointF center;

    public PointF corner;

    public RegionShape() {
    }
}
