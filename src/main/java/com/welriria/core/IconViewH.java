/*
 * Lays out ImageButton children in one horizontal row of square cells, starting at offset. When
 * the width is unspecified, onMeasure takes a third of the parent's width as the cell size on
 * phones, or on tablets the first icon's drawable width plus a fifth. The view is then as wide as
 * all the cells and one cell high.
 */
package com.welriria.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.welriria.app.TappedApp;

public class IconViewH extends ViewGroup {
    public int cellSize = 0;

    public final Point offset = new Point();

    public IconViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int numViews = getChildCount();

        float w = cellSize;
        float h = cellSize;

        offset.x += (numViews - numViews)*w / 2;

        for (int i=0; i<numViews; i++) {
            if (i < numViews) {
                // Each child is a cellSize square, placed left to right from offset.
                ImageButton child = (ImageButton) getChildAt(i);

                child.layout((int)(offset.x + i*w), offset.y,
                        (int)(offset.x + i*w + w), (int)(offset.y + h));
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int numViews = getChildCount();

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            if (!TappedApp.isTablet) {
                View parent = (View) getParent();
                cellSize = (parent.getRight() - parent.getLeft()) / 3;
            }
            else {
                // Needs at least one child whose drawable is an ImageButton image.
                Drawable drawable = ((ImageButton) getChildAt(0)).getDrawable();
                Rect bounds = drawable.getBounds();
                cellSize = bounds.right - bounds.left;

                // Drawable bounds that were never set read as zero, so 225 is used instead.
                if (cellSize == 0)
                    cellSize = 225;

                // Adds a fifth in int arithmetic, e.g. 225 becomes 270.
                cellSize += cellSize / 5;
            }
        }

        // With a width that is not unspecified, cellSize keeps its last value, 0 at first.
        setMeasuredDimension(numViews*cellSize, cellSize);
    }
}
