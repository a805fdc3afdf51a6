package callbacks;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

/** The controller that draws over a MapView and hears its moves and taps. */
public interface MapMovementListener {
    /** The visible part of the map changed. */
    void mapMoved();

    /** Draws over the map image, after it. */
    void onDelegateDraw(Canvas canvas);

    /** A confirmed single tap, with the tapped point in map image pixels. */
    void touched(MotionEvent event, PointF mapPoint);
}
