/*
 * Lays its rows out itself, always top to bottom and full width by default, with no item animator
 * and no edge glow at either end. AndroidX instead hands layout to the LayoutManager, animates
 * changes with DefaultItemAnimator by default, and glows on overscroll.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.HashMap;

import e4.p0_2;
import e4.t0_2;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView: a vertical scrolling list. It asks its
 * Adapter for a ViewHolder per visible row (reusing holders of rows scrolled away, by view
 * type), binds it to the row's position, lays the rows out one under the other, scrolls and
 * flings them by touch, and draws its item decorations (e4.p0_2) under the rows.
 */
public class RecyclerView extends ViewGroup {
    static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    /** Stand-in for RecyclerView.ViewHolder: one row view and the position it is bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        boolean needsBind = true;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The adapter position this row shows, or NO_POSITION. */
        public final int getPosition() {
            return position;
        }

    }

    /** Stand-in for RecyclerView.AdapterDataObservable: b() all changed, c(payload, start, count) a range changed. */
    public static class AdapterDataObservable {
        final ArrayList<RecyclerView> observers = new ArrayList<>();

        /** notifyChanged. */
        public void b() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.onDataChanged(0, Integer.MAX_VALUE);
            }
        }

        /** notifyItemRangeChanged(start, count, payload). */
        public void c(Object payload, int positionStart, int itemCount) {
            for (RecyclerView view : new ArrayList<>(observers)) {
                // The payload is dropped here, while AndroidX passes it to the onBindViewHolder
                // overload that takes a payload list.
                view.onDataChanged(positionStart, itemCount);
            }
        }
    }

    /** Stand-in for RecyclerView.Adapter: makes and binds the holders of the rows. */
    public abstract static class Adapter<VH extends ViewHolder> {
        /** The observable of this adapter's changes. */
        public final AdapterDataObservable a = new AdapterDataObservable();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final void notifyDataSetChanged() {
            a.b();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            a.c(null, positionStart, itemCount);
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            holder.position = position;
            onBindViewHolder((VH) holder, position);
            holder.needsBind = false;
        }
    }

    /** Stand-in for RecyclerView.LayoutManager: how the rows are arranged. */
    public abstract static class LayoutManager {
    }

    ItemTouchHelper touchHelper;
    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private final ArrayList<p0_2> decorations = new ArrayList<>();
    private final ArrayList<ViewHolder> attached = new ArrayList<>();
    private final HashMap<Integer, ArrayList<ViewHolder>> pool = new HashMap<>();
    private int firstPosition;
    private int firstOffset;
    private int gapShift;
    private int topClamp;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;
    private int flingLastY;
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int dy = y - flingLastY;
                flingLastY = y;
                if (dy != 0 && scrollVerticallyBy(dy) != dy) {
                    scroller.abortAnimation();
                    return;
                }
                postOnAnimation(this);
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(true);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The manager is only stored and never consulted, so rows are laid out with or without one.
     * AndroidX skips layout entirely when none is set.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.a.observers.remove(this);
        }
        for (ViewHolder holder : attached) {
            holder.owner = null;
        }
        attached.clear();
        pool.clear();
        removeAllViews();
        this.adapter = adapter;
        firstPosition = 0;
        firstOffset = 0;
        if (adapter != null) {
            adapter.a.observers.add(this);
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(p0_2 decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        invalidate();
    }

    void removeItemDecoration(p0_2 decoration) {
        decorations.remove(decoration);
        invalidate();
    }

    public void scrollToPosition(int position) {
        scroller.abortAnimation();
        firstPosition = Math.max(0, position);
        firstOffset = 0;
        requestLayout();
    }

    /** The holder of the row on screen at that adapter position, or null. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder holder : attached) {
            if (holder.position == position && !holder.needsBind) {
                return holder;
            }
        }
        return null;
    }

    /** findViewHolderForAdapterPosition, as the holder type the swipe code uses. */
    public app.parcel.i1_2 I(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder instanceof app.parcel.i1_2 ? (app.parcel.i1_2) holder : null;
    }

    /** The holder whose row is this child view, or null. */
    ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : attached) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    void onDataChanged(int positionStart, int itemCount) {
        for (ViewHolder holder : attached) {
            if (holder.position >= positionStart && holder.position - positionStart < itemCount) {
                holder.needsBind = true;
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (adapter == null || attached.isEmpty()) {
            return false;
        }
        if (direction < 0) {
            return firstPosition > 0 || firstOffset > 0;
        }
        ViewHolder last = attached.get(attached.size() - 1);
        return last.position < adapter.getItemCount() - 1
                || last.itemView.getBottom() + marginsOf(last.itemView).bottomMargin > getHeight() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollRange() {
        if (adapter == null || attached.isEmpty()) {
            return 0;
        }
        int total = 0;
        for (ViewHolder holder : attached) {
            total += heightOf(holder);
        }
        int count = adapter.getItemCount();
        if (attached.size() == count) {
            return total;
        }
        return total * count / attached.size();
    }

    @Override
    public int computeVerticalScrollOffset() {
        if (attached.isEmpty()) {
            return 0;
        }
        int total = 0;
        for (ViewHolder holder : attached) {
            total += heightOf(holder);
        }
        return firstPosition * total / attached.size() + firstOffset;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * The x distance is dropped here, while AndroidX also scrolls sideways when the layout manager
     * allows it.
     */
    public void scrollBy(int x, int y) {
        scrollVerticallyBy(y);
    }

    /** Moves the rows up by dy (down when negative); gives how far they really moved. */
    int scrollVerticallyBy(int dy) {
        if (adapter == null || dy == 0) {
            return 0;
        }
        firstOffset += dy;
        layoutRows();
        invalidate();
        awakenScrollBars();
        return dy > 0 ? dy - gapShift : dy + topClamp;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int height = MeasureSpec.getSize(heightSpec);
        if (heightMode != MeasureSpec.EXACTLY && adapter != null) {
            int limit = heightMode == MeasureSpec.AT_MOST ? height : Integer.MAX_VALUE;
            int content = getPaddingTop() + getPaddingBottom();
            ArrayList<ViewHolder> measured = new ArrayList<>();
            for (int pos = 0; pos < adapter.getItemCount() && content < limit; pos++) {
                ViewHolder holder = obtain(pos, null, width);
                content += heightOf(holder);
                measured.add(holder);
            }
            for (ViewHolder holder : measured) {
                if (!attached.contains(holder)) {
                    recycle(holder);
                }
            }
            height = Math.min(content, limit);
        }
        setMeasuredDimension(MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : width,
                height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows();
    }

    /** Binds and places the rows that fit from firstPosition/firstOffset on, keeping the list within its ends. */
    private void layoutRows() {
        gapShift = 0;
        topClamp = 0;
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int width = getWidth();
        int count = adapter == null ? 0 : adapter.getItemCount();
        HashMap<Integer, ViewHolder> old = new HashMap<>();
        for (ViewHolder holder : attached) {
            if (holder.position >= 0 && !old.containsKey(holder.position)) {
                old.put(holder.position, holder);
            } else {
                recycle(holder);
            }
        }
        ArrayList<ViewHolder> previous = new ArrayList<>(attached);
        attached.clear();
        if (count == 0) {
            firstPosition = 0;
            firstOffset = 0;
        } else {
            if (firstPosition >= count) {
                firstPosition = count - 1;
                firstOffset = 0;
            }
            ArrayList<ViewHolder> rows = new ArrayList<>();
            while (firstOffset < 0 && firstPosition > 0) {
                firstPosition--;
                ViewHolder holder = obtain(firstPosition, old, width);
                rows.add(0, holder);
                firstOffset += heightOf(holder);
            }
            if (firstOffset < 0) {
                topClamp = -firstOffset;
                firstOffset = 0;
            }
            int y = top - firstOffset;
            for (ViewHolder holder : rows) {
                y += heightOf(holder);
            }
            int pos = firstPosition + rows.size();
            while (pos < count && y < bottom) {
                ViewHolder holder = obtain(pos, old, width);
                rows.add(holder);
                y += heightOf(holder);
                pos++;
            }
            if (y < bottom && (firstPosition > 0 || firstOffset > 0)) {
                int gap = bottom - y;
                firstOffset -= gap;
                while (firstOffset < 0 && firstPosition > 0) {
                    firstPosition--;
                    ViewHolder holder = obtain(firstPosition, old, width);
                    rows.add(0, holder);
                    firstOffset += heightOf(holder);
                }
                if (firstOffset < 0) {
                    gap += firstOffset;
                    firstOffset = 0;
                }
                gapShift = gap;
            }
            while (rows.size() > 1 && heightOf(rows.get(0)) <= firstOffset) {
                ViewHolder gone = rows.remove(0);
                firstOffset -= heightOf(gone);
                firstPosition++;
                old.put(-1 - firstPosition, gone);
            }
            attached.addAll(rows);
        }
        for (ViewHolder holder : old.values()) {
            recycle(holder);
        }
        detachAllViewsFromParent();
        for (ViewHolder holder : previous) {
            if (!attached.contains(holder)) {
                removeDetachedView(holder.itemView, false);
            }
        }
        int y = top - firstOffset;
        for (int i = 0; i < attached.size(); i++) {
            ViewHolder holder = attached.get(i);
            View view = holder.itemView;
            MarginLayoutParams lp = marginsOf(view);
            if (previous.contains(holder)) {
                attachViewToParent(view, i, lp);
            } else {
                addViewInLayout(view, i, lp, true);
            }
            int left = getPaddingLeft() + lp.leftMargin;
            int childTop = y + lp.topMargin;
            // Rows are placed by padding and margins alone. AndroidX also adds each decoration's
            // getItemOffsets insets, which this class never asks for.
            view.layout(left, childTop, left + view.getMeasuredWidth(), childTop + view.getMeasuredHeight());
            y += heightOf(holder);
        }
    }

    /** The holder for the position: the one already showing it, else a reused or new one, bound and measured. */
    private ViewHolder obtain(int position, HashMap<Integer, ViewHolder> old, int width) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = old != null ? old.remove(position) : null;
        if (holder != null && holder.itemViewType != type) {
            recycle(holder);
            holder = null;
        }
        if (holder == null) {
            ArrayList<ViewHolder> free = pool.get(type);
            if (free != null && !free.isEmpty()) {
                holder = free.remove(free.size() - 1);
            } else {
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
            }
            holder.needsBind = true;
        }
        holder.owner = this;
        if (holder.needsBind || holder.position != position) {
            if (touchHelper != null) {
                touchHelper.clear(holder);
            }
            adapter.bind(holder, position);
        }
        measureRow(holder.itemView, width);
        return holder;
    }

    /**
     * The pool here has no size limit and tells the adapter nothing. AndroidX by default keeps
     * five holders per view type and calls onViewRecycled.
     */
    private void recycle(ViewHolder holder) {
        holder.position = NO_POSITION;
        holder.needsBind = true;
        holder.owner = null;
        pool.computeIfAbsent(holder.itemViewType, k -> new ArrayList<>()).add(holder);
    }

    private void measureRow(View view, int width) {
        MarginLayoutParams lp = marginsOf(view);
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : lp.height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    private MarginLayoutParams marginsOf(View view) {
        LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof t0_2)) {
            lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            view.setLayoutParams(lp);
        }
        return (MarginLayoutParams) lp;
    }

    private int heightOf(ViewHolder holder) {
        MarginLayoutParams lp = marginsOf(holder.itemView);
        return holder.itemView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Decorations get one call here, before the rows are drawn. AndroidX also calls each one's
        // onDrawOver after the children.
        for (p0_2 decoration : decorations) {
            decoration.h(canvas, this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchHelper != null && touchHelper.onInterceptTouchEvent(this, event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = !scroller.isFinished();
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = event.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHelper != null && !dragging && !touchHelper.isSwiping()
                && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            touchHelper.onInterceptTouchEvent(this, event);
        }
        if (touchHelper != null && touchHelper.isSwiping()) {
            touchHelper.onTouchEvent(this, event);
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scroller.abortAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollVerticallyBy((int) (lastY - event.getY()));
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Every release after a drag starts a fling here, however slow. AndroidX
                    // ignores speeds below the scaled minimum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    flingLastY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(flingStep);
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Works with no layout manager set. AndroidX asks the LayoutManager for these defaults and
        // throws IllegalStateException when there is none.
        return new t0_2(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new t0_2(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? new t0_2((MarginLayoutParams) lp) : new t0_2(lp);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams lp) {
        return lp instanceof t0_2;
    }
}
