package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for androidx.viewpager2.widget.ViewPager2: shows the pages of a RecyclerView.Adapter
 * one at a time, full size, side by side. The pages next to the current one are created and
 * bound as well; swiping sideways past a third of the width moves to the next or previous page
 * and tells the OnPageChangeCallbacks.
 */
public class ViewPager2 extends ViewGroup {
    /** Told about page changes. */
    public abstract static class OnPageChangeCallback {
        /**
         * Only page selection is reported here; the library's callback also has onPageScrolled and
         * onPageScrollStateChanged, which this class never calls.
         */
        public void onPageSelected(int position) {
        }
    }

    private final ArrayList<OnPageChangeCallback> callbacks = new ArrayList<>();
    /**
     * Holders stay here until setAdapter and are never recycled, unlike the library, whose inner
     * RecyclerView recycles pages that leave the offscreen range.
     */
    private final HashMap<Integer, RecyclerView.ViewHolder> pages = new HashMap<>();
    private final int touchSlop;
    private RecyclerView.Adapter adapter;
    private int current;
    private boolean selectionSent;
    private float downX;
    private float dragOffset;
    private boolean dragging;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        current = 0;
        selectionSent = false;
        requestLayout();
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    private void setCurrentItem(int item) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (target != current) {
            current = target;
            requestLayout();
            for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                callback.onPageSelected(current);
            }
        }
    }

    /** The page's holder, created and bound the first time it is needed. */
    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder page(int position) {
        RecyclerView.ViewHolder holder = pages.get(position);
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            pages.put(position, holder);
            addView(holder.itemView);
        }
        return holder;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (adapter != null) {
            for (int position = current - 1; position <= current + 1; position++) {
                if (position >= 0 && position < adapter.getItemCount()) {
                    page(position);
                }
            }
        }
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (java.util.Map.Entry<Integer, RecyclerView.ViewHolder> entry : pages.entrySet()) {
            View view = entry.getValue().itemView;
            int left = getPaddingLeft() + (entry.getKey() - current) * width + (int) dragOffset;
            view.layout(left, getPaddingTop(), left + view.getMeasuredWidth(), getPaddingTop() + view.getMeasuredHeight());
        }
        if (!selectionSent && adapter != null && adapter.getItemCount() > 0) {
            selectionSent = true;
            for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                callback.onPageSelected(current);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getX() - downX;
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = dragOffset;
                dragOffset = 0;
                dragging = false;
                // A page changes only when the drag passes a third of the width, with no fling
                // velocity and no scroll animation, unlike the library's snapping pager.
                if (offset < -getWidth() / 3f) {
                    setCurrentItem(current + 1);
                } else if (offset > getWidth() / 3f) {
                    setCurrentItem(current - 1);
                }
                requestLayout();
                return true;
            default:
                return true;
        }
    }
}
