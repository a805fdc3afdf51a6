/*
 * Converts a confirmed single tap from view coordinates to map image coordinates. It reads the
 * map's current image matrix into the map's own matrixValues array and undoes the translation and
 * scale. The result goes to the overlay drawer together with the raw event. Both double-tap
 * callbacks return true without doing anything.
 */
package mapview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welriria.core.MapView;

/** Consumes double taps on the map and passes confirmed single taps, in image coordinates, to its overlay. */

public final class DoubleTapHandler implements GestureDetector.OnDoubleTapListener {

  public final MapView map;

  public DoubleTapHandler(MapView map) {
    this.map = map;
  }

  /**
   * Reporting the event as handled, with no action taken, is the whole behaviour for double taps.
   */
  @Override
  public final boolean onDoubleTap(MotionEvent e) {
    return true;
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent e) {
    return true;
  }

  /**
   * The matrix values are written into the array owned by the map, so any other reader of
   * map.matrixValues sees this matrix afterwards.
   */
  @Override
  public final boolean onSingleTapConfirmed(MotionEvent e) {
    float x = e.getX();
    float y = e.getY();
    MapView map = this.map;
    Matrix matrix = map.getImageMatrix();
    float[] values = map.matrixValues;
    matrix.getValues(values);
    // Only translation and scale are inverted; skew entries are ignored. For example, x = 300 with
    // MTRANS_X = 100 and MSCALE_X = 2 gives an image x of 100.
    float unsharedX = (x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X];
    float unsharedY = (y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y];
    PointF coords = new PointF(unsharedX, unsharedY);
    map.overlayDrawer.touched(e, coords);
    return true;
  }
}
