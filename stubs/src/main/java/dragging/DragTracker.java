package dragging;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/**
 * Stand-in for androidx.customview's view drag helper: its drag state (0 idle, 1 dragging,
 * 2 settling), the edge size it reacts to, and sliding a child view to a place.
 */
public class DragTracker {
    public int dragState;
    public int edgeSize;
    public View capturedView;
    public final OverScroller scroller;

    public DragTracker(Context context, int edgeSize) {
        this.scroller = new OverScroller(context);
        this.edgeSize = edgeSize;
    }

    public void setDragState(int state) {
        if (state == 0) {
            capturedView = null;
        }
        dragState = state;
    }

    /** Moves the sliding view one step; true while it is still settling. */
    public boolean continueSettling() {
        if (dragState == 2 && capturedView != null) {
            boolean more = scroller.computeScrollOffset();
            capturedView.offsetLeftAndRight(scroller.getCurrX() - capturedView.getLeft());
            capturedView.offsetTopAndBottom(scroller.getCurrY() - capturedView.getTop());
            if (!more) {
                setDragState(0);
            }
        }
        return dragState == 2;
    }

    /** Starts sliding the view to (left, top); false when it is already there. */
    public boolean smoothSlideViewTo(View view, int left, int top) {
        capturedView = view;
        int dx = left - view.getLeft();
        int dy = top - view.getTop();
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(0);
            return false;
        }
        // The slide takes OverScroller's default duration and no drag callback is told of moves or
        // state changes, unlike ViewDragHelper, which times the settle by distance and reports
        // both.
        scroller.startScroll(view.getLeft(), view.getTop(), dx, dy);
        setDragState(2);
        return true;
    }
}
