/*
 * BinaryData subclass holding a touch point, starting at (0, 0), and a pointer id that starts at
 * -1.
 */
package mapview;

import android.graphics.PointF;

import model.BinaryData;

public final class TouchPointState extends BinaryData {
  public PointF point = new PointF();
  public int activePointerId = -1;
}
