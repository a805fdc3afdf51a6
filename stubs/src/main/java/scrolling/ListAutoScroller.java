package scrolling;

import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for androidx.core.widget.ListViewAutoScrollHelper under the readable name
 * ListAutoScroller: scrolls a list on its own while a drag rests near its edge. shouldAnimate()
 * says whether the list can still move in the scroller's direction.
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

    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
