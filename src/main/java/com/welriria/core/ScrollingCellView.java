/*
 * A LinearLayout of HomeCell buttons whose sizes are set from outside through rowHeight, unitWidth
 * and widthRatio, as HomeView does when measuring. addCell tags each cell with the width-to-height
 * ratio of its image before adding it. onMeasure rewrites each HomeCell's layout params before the
 * normal LinearLayout pass: height is rowHeight, and width comes from unitWidth if set, else
 * widthRatio, else the tagged image ratio.
 */
package com.welriria.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welriria.app.TappedApp;
import com.welriria.cells.HomeCell;

import model.NumberValue;

public class ScrollingCellView extends LinearLayout {
    /**
     * Both are pixel values.
     */
    public float rowHeight;
    public float unitWidth;

    // The widthRatio is the Width/Height ratio of the whole button tile.

    public float widthRatio;

    public ScrollingCellView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public final void addCell(HomeCell paramHomeCell) {
        // A resource id of 0 means no image, so the cell gets ratio 1.
        int i = TappedApp.getResourceIdByName(paramHomeCell.dictionary.getString("image"));

        if (i != 0) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Only the image size is read; no bitmap is decoded.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(TappedApp.appContext.getResources(), i, opt);
            // Stored ratio is width over height, e.g. 300 by 200 gives 1.5.
            paramHomeCell.setTag(Float.valueOf(opt.outWidth / (float) opt.outHeight));
        } else {
            paramHomeCell.setTag(Float.valueOf(1f));
        }

        addView(paramHomeCell);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int numViews = getChildCount();

        for (int i = 0; i < numViews; i++) {
            View child = getChildAt(i);

            if (child instanceof HomeCell) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Adding 0.5 before truncating rounds to the nearest pixel.
                params.height = (int) (rowHeight + 0.5D);

                if (unitWidth > 0) {
                    NumberValue mult = (NumberValue) ((HomeCell) child).dictionary.get("widthMultiple");
                    float width = unitWidth;

                    if (mult != null)
                        width *= (int) mult.multiple;

                    params.width = (int) width;
                }
                else if (widthRatio > 0)
                    params.width = (int) (rowHeight * widthRatio);
                else {
                    // Uses the ratio tag set by addCell, e.g. a row height of 80 with ratio 1.5
                    // gives 120.
                    float width = (Float) child.getTag();
                    params.width = (int) (rowHeight * width);
                }

                child.setLayoutParams(params);
            }
        }

        // The parent pass then measures the children with the params just set.
        super.onMeasure(widthSpec, heightSpec);
    }
}
