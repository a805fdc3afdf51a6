package dragging;

import android.view.View;

/**
 * Stand-in for androidx.customview.widget.ViewDragHelper under the readable name DragTracker:
 * moves a child view to a place (smoothSlideViewTo) and keeps the drag state (0 idle,
 * 1 dragging, 2 settling); edgeSize is the width of the edge that starts a drag.
 */
public class DragTracker {
    public int edgeSize;
    private int dragState;

    public DragTracker(int edgeSize) {
        this.edgeSize = edgeSize;
    }

    /** Moves the view so its left/top edges are there; true while it is still settling. */
    public boolean smoothSlideViewTo(View view, int left, int top) {
        view.offsetLeftAndRight(left - view.getLeft());
        view.offsetTopAndBottom(top - view.getTop());
        setDragState(0);
        return false;
    }

    /** True while a settle is still moving a view. */
    public boolean continueSettling() {
        return dragState == 2;
    }

    public void setDragState(int state) {
        dragState = state;
    }

    public int getViewDragState() {
        return dragState;
    }
}
