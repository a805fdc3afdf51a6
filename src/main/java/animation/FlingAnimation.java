/*
 * Drives a fling of a TouchImageView with an OverScroller. The constructor marks the view as
 * flinging and starts the scroller at 0,0. Each run moves the view by the distance covered since
 * the last frame and posts itself for the next frame. cancel, or the scroller coming to rest,
 * returns the view to the idle state.
 */
package animation;

import android.widget.OverScroller;

import com.welriria.core.TouchImageView;

import mapview.TouchState;

/** Keeps a flung TouchImageView moving and slowing down, frame by frame, until it stops or is cancelled. */
public final class FlingAnimation implements Runnable {
    private final TouchImageView view;
    private final OverScroller scroller;
    private int lastX;
    private int lastY;

    public FlingAnimation(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        this.scroller = new OverScroller(view.getContext());
        view.state = TouchState.FLING;
        // Bounds at half the int range leave the fling effectively unclamped, so only friction
        // ends it.
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2,
                Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
    }

    public void cancel() {
        scroller.forceFinished(true);
        // Only a state that is still FLING is reset, so a gesture that has taken over keeps its
        // own state.
        if (view.state == TouchState.FLING) {
            view.state = TouchState.NONE;
        }
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // The scroller reports positions from 0,0, so the difference from the last frame is
            // the step: a frame going from 120 to 135 moves the view by 15.
            view.moveBy(x - lastX, y - lastY);
            lastX = x;
            lastY = y;
            view.postOnAnimation(this);
        } else if (view.state == TouchState.FLING) {
            view.state = TouchState.NONE;
        }
    }
}
