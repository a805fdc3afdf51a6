/*
 * A callout bubble that sizes itself around its title and places its arrow according to gravity.
 * setTitle changes the text, measures anchorView with no constraints, stores the measured size,
 * and then derives arrowOffset. setPoint moves the bounds rectangle. The constructor assigns none
 * of anchorView, titleView, handler or bounds, so they must be set before these methods are used.
 */
package mapview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import com.welriria.core.MapView;

import compat.ResourceAccess;

/** A callout bubble shown on the map. */
public final class CalloutView extends LinearLayout {

  /**
   * Computed once at class initialisation from the application context. The int-valued intrinsic
   * width is halved with integer division, so a width of 41 gives 20.
   */
  public static final float calloutOffset =
      ((NinePatchDrawable) ResourceAccess.getDrawable(TappedApp.appContext, R.drawable.callout_right)).
          getIntrinsicWidth() / 2;

  public static int instanceCount;
  public View anchorView;
  public MapView map;
  public TextView titleView;
  public int width;
  public int height;
  public float arrowOffset;
  public int gravity;
  public Handler handler;
  public RectF bounds;

  public CalloutView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Measuring right after setText makes width and height reflect the new title before arrowOffset
   * is derived from them.
   */
  public void setTitle(String title) {
    titleView.setText(title);
    // A size-0 UNSPECIFIED spec lets the anchor report its natural size in both directions.
    int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    anchorView.measure(spec, spec);
    width = anchorView.getMeasuredWidth();
    height = anchorView.getMeasuredHeight();
    float xOffset = calloutOffset;
    // With width 200 and calloutOffset 20, a negative gravity puts the arrow at 20, zero puts it
    // at 100, and a positive gravity puts it at 180.
    if (gravity < 0) {
      arrowOffset = xOffset;
    } else if (gravity == 0) {
      arrowOffset = width / 2.0f;
    } else {
      arrowOffset = width - xOffset;
    }
  }

  /** Moves the callout's arrow to the map point p (map image pixels); the map lays it out on its next draw. */
  public void setPoint(PointF p) {
    // offsetTo keeps the rectangle's width and height and places its top-left corner at p. bounds
    // must already be non-null.
    bounds.offsetTo(p.x, p.y);
  }

  public void setTitleColor(int color) {
    titleView.setTextColor(color);
  }

}
