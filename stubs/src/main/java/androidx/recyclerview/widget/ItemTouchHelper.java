package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.parcel.BaseViewHolder;
import app.parcel.TouchHelperCallback;
import e4.p0_2;

/**
 * Stand-in for androidx.recyclerview.widget.ItemTouchHelper: swiping a row of a RecyclerView
 * sideways. While a row is dragged left, and after it is let go past the callback's threshold,
 * the callback draws it (onDrawItem) under the list; a row let go past the threshold is reported
 * to onSwiped and stays open until the adapter rebinds it, a row let go short of it springs back.
 */
public class ItemTouchHelper extends p0_2 {
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    static final int ACTION_STATE_SWIPE = 1;

    private final TouchHelperCallback callback;
    private RecyclerView recyclerView;
    private int touchSlop;
    private float downX;
    private float downY;
    private BaseViewHolder candidate;
    private BaseViewHolder active;
    private float activeDx;
    private BaseViewHolder swiped;

    public ItemTouchHelper(TouchHelperCallback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(this);
            recyclerView.touchHelper = null;
        }
        recyclerView = view;
        if (view != null) {
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            view.addItemDecoration(this);
            view.touchHelper = this;
        }
    }

    boolean isSwiping() {
        return active != null;
    }

    boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                candidate = holderAt(view, event.getX(), event.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                if (active == null && candidate != null) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    int flags = callback.getMovementFlags(view, candidate) >> 8;
                    boolean allowed = dx < 0 ? (flags & LEFT) != 0 : (flags & RIGHT) != 0;
                    if (allowed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        if (swiped != null && swiped != candidate) {
                            clear(swiped);
                        }
                        active = candidate;
                        if (view.getParent() != null) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    }
                }
                return false;
            default:
                candidate = null;
                return false;
        }
    }

    void onTouchEvent(RecyclerView view, MotionEvent event) {
        int width = active.itemView.getWidth();
        activeDx = Math.max(-width, Math.min(width, event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BaseViewHolder holder = active;
                active = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && width > 0
                        && Math.abs(activeDx) >= callback.getSwipeThreshold(holder) * width) {
                    activeDx = activeDx < 0 ? -width : width;
                    swiped = holder;
                    view.invalidate();
                    callback.onSwiped(holder, activeDx < 0 ? LEFT : RIGHT);
                } else {
                    clear(holder);
                }
                break;
            default:
                break;
        }
        view.invalidate();
    }

    /** Puts a row that was swiped or dragged back in place. */
    void clear(RecyclerView.ViewHolder holder) {
        if (holder == swiped || holder == active) {
            if (holder == active) {
                active = null;
            }
            if (holder == swiped) {
                swiped = null;
            }
            callback.clearView(recyclerView, (BaseViewHolder) holder);
            if (recyclerView != null) {
                recyclerView.invalidate();
            }
        }
    }

    private static BaseViewHolder holderAt(RecyclerView view, float x, float y) {
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            View child = view.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                RecyclerView.ViewHolder holder = view.getChildViewHolder(child);
                return holder instanceof BaseViewHolder ? (BaseViewHolder) holder : null;
            }
        }
        return null;
    }

    @Override
    public void h(Canvas canvas, RecyclerView parent) {
        if (swiped != null && swiped != active) {
            callback.onDrawItem(canvas, parent, swiped, swiped.itemView.getWidth() * -1f, 0f, ACTION_STATE_SWIPE, false);
        }
        if (active != null) {
            callback.onDrawItem(canvas, parent, active, activeDx, 0f, ACTION_STATE_SWIPE, true);
        }
    }
}
