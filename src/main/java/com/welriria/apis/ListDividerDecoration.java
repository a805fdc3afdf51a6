/*
 * Draws a divider drawable below rows of a RecyclerView. The constructor loads the drawable once;
 * h walks the visible children in order, comparing each child's view id with the next child's, and
 * skips section headers, section footers, rows marked no_divider and rows directly above a section
 * header.
 */
package com.welriria.apis;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.main.BaseMainActivity;

import com.welriria.PERISHER.R;

public final class ListDividerDecoration extends e4.p0_2 {
    public final Drawable divider;

    public ListDividerDecoration(BaseMainActivity baseMainActivity) {
        this.divider = b0.h_2.getDrawable(baseMainActivity, R.drawable.divider_listrow);
    }

    // Draws a divider under each row, except around section headers and footers
    @Override
    public final void h(Canvas canvas, RecyclerView recyclerView) {
        int i;
        int childCount = recyclerView.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = recyclerView.getChildAt(i2);
            int id = childAt.getId();
            // The last visible child has no next child, so i is 0, which matches no resource id,
            // and only the child's own id decides.
            if (i2 < childCount - 1) {
                i = recyclerView.getChildAt(i2 + 1).getId();
            } else {
                i = 0;
            }
            int sectionHeader = R.id.sectionHeader;
            if (id != R.id.no_divider && id != sectionHeader && id != R.id.sectionFooter && i != sectionHeader) {
                e4.t0_2 layoutParams = (e4.t0_2) childAt.getLayoutParams();
                int left = childAt.getPaddingLeft();
                int right = childAt.getWidth() - childAt.getPaddingRight();
                // The divider starts at the child's bottom plus its bottom margin and spans its
                // padded width; with bottom 200, margin 4 and intrinsic height 1 it covers y 204
                // to 205.
                int bottom = childAt.getBottom() + layoutParams.bottomMargin;
                int i3 = this.divider.getIntrinsicHeight() + bottom;
                this.divider.setBounds(left, bottom, right, i3);
                this.divider.draw(canvas);
            }
        }
    }
}
