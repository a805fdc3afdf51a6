package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for com.google.android.material.navigation.NavigationBarView: a bar with one button
 * (icon and label) per item of its menu. Tapping an item, or setSelectedItemId, asks the
 * OnItemSelectedListener and selects the item when it agrees.
 */
public class NavigationBarView extends LinearLayout {
    public static final int LABEL_VISIBILITY_AUTO = -1;
    public static final int LABEL_VISIBILITY_LABELED = 1;
    public static final int LABEL_VISIBILITY_UNLABELED = 2;

    /** Told when an item is picked; returning true selects it. */
    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final ArrayList<LinearLayout> itemViews = new ArrayList<>();
    private final ArrayList<Integer> itemIds = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int labelVisibilityMode = LABEL_VISIBILITY_AUTO;
    private int selectedItemId;

    public NavigationBarView(Context context) {
        this(context, null);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A plain PopupMenu menu takes any number of items, where Material's bar menu throws once
        // items go past its maximum count.
        menu = new PopupMenu(context, this).getMenu();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setLabelVisibilityMode(int mode) {
        labelVisibilityMode = mode;
        syncItems();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    /** Picks the item as if it were tapped. */
    public void setSelectedItemId(int itemId) {
        syncItems();
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            performItem(item);
        }
    }

    private void performItem(MenuItem item) {
        if (listener == null || listener.onNavigationItemSelected(item)) {
            selectedItemId = item.getItemId();
            item.setChecked(true);
            syncItems();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        syncItems();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Makes the buttons follow the menu: one per item, showing its title, icon and selection. */
    private void syncItems() {
        boolean same = itemIds.size() == menu.size();
        for (int i = 0; same && i < menu.size(); i++) {
            same = itemIds.get(i) == menu.getItem(i).getItemId();
        }
        if (!same) {
            removeAllViews();
            itemViews.clear();
            itemIds.clear();
            if (menu.size() > 0 && menu.findItem(selectedItemId) == null) {
                selectedItemId = menu.getItem(0).getItemId();
            }
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                LinearLayout button = new LinearLayout(getContext());
                button.setOrientation(VERTICAL);
                button.setGravity(Gravity.CENTER);
                button.addView(new ImageView(getContext()));
                TextView label = new TextView(getContext());
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                label.setGravity(Gravity.CENTER);
                button.addView(label);
                button.setOnClickListener(v -> performItem(item));
                addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                itemViews.add(button);
                itemIds.add(item.getItemId());
            }
        }
        for (int i = 0; i < itemViews.size(); i++) {
            MenuItem item = menu.getItem(i);
            LinearLayout button = itemViews.get(i);
            boolean selected = item.getItemId() == selectedItemId;
            ((ImageView) button.getChildAt(0)).setImageDrawable(item.getIcon());
            TextView label = (TextView) button.getChildAt(1);
            label.setText(item.getTitle());
            boolean showLabel = labelVisibilityMode == LABEL_VISIBILITY_LABELED
                    || (labelVisibilityMode == LABEL_VISIBILITY_AUTO && itemViews.size() <= 3)
                    || (labelVisibilityMode != LABEL_VISIBILITY_UNLABELED && selected);
            label.setVisibility(showLabel ? View.VISIBLE : View.GONE);
            button.setSelected(selected);
            // Unselected items are dimmed by alpha, where Material tints icon and label with its
            // color state lists.
            button.setAlpha(selected ? 1f : 0.6f);
        }
    }
}
