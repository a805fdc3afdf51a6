/*
 * Shows a plain indeterminate ProgressBar that jumps straight between its offsets. The AndroidX
 * spinner is a circle whose arrow grows while it is pulled, and it animates to its resting place
 * or away.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: holds one scrolling child;
 * pulling down while the child is at its top shows a spinner, and letting go far enough down
 * starts a refresh (OnRefreshListener.onRefresh) whose spinner stays until setRefreshing(false).
 */
public class SwipeRefreshLayout extends ViewGroup {
    /** Told when the user pulled to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Says whether the child can still scroll up (then a pull scrolls it instead). */
    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(SwipeRefreshLayout parent, View child);
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final int spinnerSize;
    private OnRefreshListener refreshListener;
    private OnChildScrollUpCallback scrollUpCallback;
    private boolean refreshing;
    private int startOffset;
    private int endOffset;
    private int spinnerOffset;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spinnerSize = (int) (40 * density);
        startOffset = -spinnerSize;
        endOffset = (int) (64 * density);
        spinnerOffset = startOffset;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnChildScrollUpCallback(OnChildScrollUpCallback callback) {
        scrollUpCallback = callback;
    }

    /** Where the spinner starts (hidden) and where it rests while refreshing, in pixels. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        startOffset = start;
        endOffset = end;
        spinnerOffset = refreshing ? endOffset : startOffset;
        requestLayout();
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        moveSpinner(refreshing ? endOffset : startOffset);
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = target();
        if (scrollUpCallback != null) {
            return scrollUpCallback.canChildScrollUp(this, target);
        }
        return target != null && target.canScrollVertically(-1);
    }

    private void moveSpinner(int offset) {
        spinnerOffset = offset;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && event.getY() - downY > touchSlop) {
                    dragging = true;
                    spinner.setVisibility(VISIBLE);
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        float pulled = (event.getY() - downY) * 0.5f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveSpinner(startOffset + (int) Math.max(0, Math.min(pulled, endOffset - startOffset)));
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (startOffset + pulled >= endOffset) {
                    setRefreshing(true);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setRefreshing(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = target();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        spinner.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
        int left = (getMeasuredWidth() - spinnerSize) / 2;
        spinner.layout(left, spinnerOffset, left + spinnerSize, spinnerOffset + spinnerSize);
    }

    /** Keeps the spinner drawn over the inflated child. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        removeView(spinner);
        addView(spinner);
    }
}
