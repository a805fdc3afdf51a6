/*
 * Keeps only a scroll state value: setScrollState stores it and tells no page-change listeners,
 * where the AndroidX method notifies them.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx.viewpager.widget.ViewPager, as far as the code reaches it: its scroll
 * state (0 idle, 1 dragging, 2 settling), set back to idle when a scroll ends.
 */
public class ViewPager extends FrameLayout {
    private int scrollState;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

}
