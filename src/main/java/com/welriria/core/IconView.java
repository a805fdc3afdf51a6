/*
 * Arranges ImageButton children in a centered grid of square cells. onMeasure, when the height is
 * unspecified, picks the column count from whether the device is a tablet, its orientation and the
 * number of icons, then derives rows and a cell size capped at 225 pixels. onLayout uses those
 * values to center the grid and also centers a shorter last row. Children must be ImageButtons
 * because of the cast.
 */
package com.welriria.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.welriria.app.TappedApp;

public class IconView extends ViewGroup {
    /**
     * Set in onMeasure and read in onLayout; they stay 0 until the height spec has been
     * unspecified once.
     */
    public int cellSize = 0;
    public int columns = 0;
    public int rows = 0;

    public final Point offset = new Point();

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int numViews = getChildCount();

        // Offset that centers the whole grid inside the view's bounds.
        offset.x = (int)((r-l - columns*cellSize) / 2f);
        offset.y = (int)((b-t - cellSize*rows) / 2f);
        int index = 0;

        for (int i=0; i<rows; i++) {
            int ncols = columns;

            // The last row holds what is left, e.g. 7 icons in 3 columns leave 1.
            if (i == rows-1)
                ncols = numViews - index;

            // Shifts a short last row to the center; with 3 columns and 1 icon it moves by one
            // cell. The product is halved in int arithmetic before becoming float.
            float dx = (columns - ncols)*cellSize / 2;

            for (int j=0; j<ncols; j++) {
                if (index < numViews) {
                    ImageButton child = (ImageButton) getChildAt(index++);

                    child.layout((int)(offset.x+dx+j*cellSize), offset.y+i*cellSize,
                            (int)(offset.x+dx+j*cellSize+cellSize), offset.y+i*cellSize+cellSize);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int numViews = getChildCount();
        int w = MeasureSpec.getSize(widthMeasureSpec);
        View parent = (View) getParent();
        // When the height is not unspecified the view takes its parent's current height.
        int h = parent.getBottom() - parent.getTop();

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            if (!TappedApp.isTablet)
                columns = 3;
            else {
                Configuration config = TappedApp.appContext.getResources().getConfiguration();

                if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    columns = numViews > 15 ? 4 : 3;
                }
                else {
                    if (numViews <= 9)
                        columns = 3;
                    else if (numViews <= 12 || numViews == 16)
                        columns = 4;
                    else
                        columns = 5;
                }
            }

            // Ceiling division, e.g. 7 icons in 3 columns give 3 rows.
            rows = (numViews + columns - 1) / columns;
            cellSize = w / columns;

            // Cells never exceed 225 pixels, even on wide screens.
            if (cellSize > 225)
                cellSize = 225;
            h = rows*cellSize;
        }

        setMeasuredDimension(w, h);
    }
}
