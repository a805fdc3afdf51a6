package scrolling;

import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for androidx.core's list-view auto-scroll helper: scrolls the list on its own while
 * a drag holds near its edge (ScheduledRunnable action 2 is its per-frame step).
 */
public class ListAutoScroller {
    public final View target;
    public final ListView listView;
    public final ScrollerState scroller = new ScrollerState();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(ListView listView) {
        this.target = listView;
        this.listView = listView;
    }

    /** Keeps scrolling only while the list can still move the way the ramp pushes it. */
    public boolean shouldAnimate() {
        float velocity = scroller.targetVelocity;
        return velocity != 0.0F && listView.canScrollList(velocity > 0.0F ? 1 : -1);
    }
}
