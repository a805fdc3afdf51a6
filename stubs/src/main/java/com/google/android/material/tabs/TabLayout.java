package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tabs.TabEvent;
import tabs.TabListener;

/**
 * Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs (a strip LinearLayout
 * of tab views, each a LinearLayout with its text) with a line under the selected one. Tapping a
 * tab or Tab.select() selects it and tells the listeners (h0) which tab was selected, unselected
 * or selected again. i() makes a tab, b(tab)/addTab add it, h(i)/getTabAt find one, k() removes
 * the first, b holds the tabs.
 */
public class TabLayout extends HorizontalScrollView {
    /** Stand-in for TabLayout.Tab: one tab; d and position are its index. */
    public static class Tab {
        public int d = -1;
        public int position = -1;
        TabLayout parent;
        LinearLayout view;
        CharSequence text;

        /** select. */
        public void a() {
            select();
        }

        public void select() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }

        /** setText. */
        public Tab b(CharSequence text) {
            return setText(text);
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                ((TextView) view.getChildAt(0)).setText(text);
            }
            return this;
        }

        void setPosition(int index) {
            d = index;
            position = index;
        }
    }

    /** The tabs, in order. */
    public final ArrayList<Tab> b = new ArrayList<>();
    /** The selection listeners. */
    public final ArrayList<TabListener> h0 = new ArrayList<>();
    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private Tab selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(0xFF000000);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (selected != null && selected.view != null) {
                    int height = Math.max(2, (int) (2 * getResources().getDisplayMetrics().density));
                    canvas.drawRect(selected.view.getLeft(), getHeight() - height, selected.view.getRight(), getHeight(),
                            indicatorPaint);
                }
            }
        };
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setWillNotDraw(false);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** newTab. */
    public TabEvent i() {
        TabEvent tab = new TabEvent();
        ((Tab) tab).parent = this;
        return tab;
    }

    /** addTab, selecting it when it is the first. */
    public void b(Tab tab) {
        addTab(tab, b.size(), b.isEmpty());
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        tab.parent = this;
        LinearLayout view = new LinearLayout(getContext());
        view.setGravity(Gravity.CENTER);
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(tab.text);
        view.addView(label);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(v -> {
            if (isEnabled()) {
                tab.select();
            }
        });
        tab.view = view;
        strip.addView(view, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        b.add(position, tab);
        renumber();
        if (setSelected) {
            tab.select();
        }
    }

    /** addOnTabSelectedListener. */
    public void a(TabListener listener) {
        if (!h0.contains(listener)) {
            h0.add(listener);
        }
    }

    /** getTabAt. */
    public Tab h(int index) {
        return getTabAt(index);
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= b.size() ? null : b.get(index);
    }

    public int getTabCount() {
        return b.size();
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    /** Removes the first tab; when it was selected, the tab now first is selected. */
    public void k() {
        if (b.isEmpty()) {
            return;
        }
        Tab removed = b.remove(0);
        strip.removeView(removed.view);
        removed.parent = null;
        removed.view = null;
        renumber();
        if (removed == selected) {
            // Clearing the selection first means listeners get no onTabUnselected for the removed
            // tab, only onTabSelected for the new first tab, while Material's TabLayout reports
            // the unselect as well.
            selected = null;
            if (!b.isEmpty()) {
                selectTab(b.get(0));
            }
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        strip.invalidate();
    }

    private void renumber() {
        for (int index = 0; index < b.size(); index++) {
            b.get(index).setPosition(index);
        }
    }

    void selectTab(Tab tab) {
        Tab previous = selected;
        if (previous == tab) {
            for (TabListener listener : new ArrayList<>(h0)) {
                listener.onTabReselected((TabEvent) tab);
            }
            return;
        }
        selected = tab;
        for (Tab each : b) {
            if (each.view != null) {
                each.view.setSelected(each == tab);
            }
        }
        strip.invalidate();
        if (tab.view != null) {
            View view = tab.view;
            post(() -> smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0));
        }
        if (previous != null) {
            // Listeners are called in the order they were added, where Material's TabLayout calls
            // them from the last added to the first.
            for (TabListener listener : new ArrayList<>(h0)) {
                listener.onTabUnselected();
            }
        }
        for (TabListener listener : new ArrayList<>(h0)) {
            listener.onTabSelected((TabEvent) tab);
        }
    }
}
