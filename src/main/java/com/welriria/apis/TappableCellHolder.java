/*
 * Base for table row holders: it wires the row view to this holder's click handler and to the
 * controller's context menu. Taps are throttled per controller, mapped from adapter position to an
 * index path, and passed to the controller as a row, accessory or tagged-button tap. Subclasses
 * supply bind.
 */
package com.welriria.apis;

import android.os.SystemClock;
import android.view.View;

import com.welriria.PERISHER.R;

import app.parcel.BaseViewHolder;

public abstract class TappableCellHolder extends BaseViewHolder implements View.OnClickListener {
    public final BaseTableFragment controller;

    public void setItemEnabled(boolean z) {
        this.itemView.setEnabled(z);
    }

    public TappableCellHolder(BaseTableFragment baseTableFragment, View view) {
        super(view);
        this.controller = baseTableFragment;
        view.setOnClickListener(this);
        // Every row view is registered for the fragment's context menu.
        baseTableFragment.registerForContextMenu(view);
    }

    @Override
    public void onClick(View view) {
        // Ignore taps that follow the previous one within a second.
        if (SystemClock.elapsedRealtime() - BaseTableFragment.getLastClickTime(this.controller) > 1000) {
            BaseTableFragment.setLastClickTime(this.controller, SystemClock.elapsedRealtime());
            IndexPath item = getItem();
            if (item != null) {
                // The accessory id is checked first, then a tagged view reports its tag, and any
                // other view counts as a plain row tap.
                if (view.getId() == R.id.cellImageAccessory) {
                    this.controller.tappedAccessoryAt(item);
                } else if (view.getTag() == null) {
                    this.controller.tappedAt(item);
                } else {
                    this.controller.tappedButtonAt(item, view.getTag().toString());
                }
            }
        }
    }

    public final IndexPath getItem() {
        // Position -1 means the holder has no adapter position, so getItem returns null and the
        // tap is dropped.
        int position = getPosition();
        return position == -1 ? null : this.controller.rootAdapter.positionToIndexPath(position);
    }

    public abstract void bind(IndexPath indexPath);
}
