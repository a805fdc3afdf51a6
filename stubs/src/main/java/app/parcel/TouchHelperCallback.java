package app.parcel;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for androidx.recyclerview.widget.ItemTouchHelper.Callback under the readable name
 * TouchHelperCallback: what an ItemTouchHelper may do with a row and how a swiped row is drawn.
 * By default rows swipe left, half a row's width counts as a swipe, and onDrawItem moves the
 * row by the swipe.
 */
public abstract class TouchHelperCallback {
    /** Scroll speed kept by the callback (-1 until computed). */
    public int cachedScrollSpeed;

    /** Swipe directions shifted by 8, as makeMovementFlags gives them. */
    public int getMovementFlags(RecyclerView recyclerView, BaseViewHolder viewHolder) {
        // A left swipe by default; the library's getMovementFlags is abstract.
        return ItemTouchHelper.LEFT << 8;
    }

    public float getSwipeThreshold(BaseViewHolder viewHolder) {
        return 0.5f;
    }

    public void onSwiped(BaseViewHolder viewHolder, int direction) {
    }

    /** onChildDraw. */
    public void onDrawItem(Canvas canvas, RecyclerView recyclerView, BaseViewHolder viewHolder, float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
        // Only moves the row; the library's default also raises its elevation during the swipe.
        viewHolder.itemView.setTranslationX(dX);
        viewHolder.itemView.setTranslationY(dY);
    }

    /** Puts the row back: no offset, and its elevation as before the swipe raised it. */
    public void clearView(RecyclerView recyclerView, BaseViewHolder viewHolder) {
        View view = viewHolder.itemView;
        int tagId = view.getResources().getIdentifier("item_touch_helper_previous_elevation", "id",
                view.getContext().getPackageName());
        Object elevation = tagId != 0 ? view.getTag(tagId) : null;
        if (elevation instanceof Float) {
            view.setElevation((Float) elevation);
            view.setTag(tagId, null);
        }
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
