/*
 * Lays out home-screen sections from a JSON config as rows of equal-height cells, each row
 * optionally preceded by a full-width header view. setViews must run first: it stores the
 * sections, parses the insets and sets the default spacing and the margins. onMeasure, only when
 * the height is unspecified, walks the sections and computes each cell's width from width units
 * and its height from a fixed value or a ratio, and it sizes the contents of ScrollingCell
 * children. onLayout then walks the same sections in the same order and places the children. Child
 * views must therefore be ordered as a header (if the section has one) followed by one view per
 * cell.
 */
package com.welriria.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welriria.app.TappedApp;
import com.welriria.cells.ScrollingCell;

import model.JsonArray;
import model.JsonObject;
import model.DictionaryKey;
import model.NumberValue;

import app.lifts.AppUtils;

import java.util.GregorianCalendar;
import java.util.HashMap;

public class HomeView extends ViewGroup {
    /**
     * Config lengths are unscaled units; every pixel value is that length times density, and
     * measured pixels are divided by it to get back.
     */
    public final float density = TappedApp.density;

    /**
     * Set by setViews; each item is a JsonObject with "cells" and an optional "header", and its
     * order fixes the order children are read in.
     */
    public JsonArray sections;

    /**
     * Defaults from setViews, used when a section has no "lineSpacing" or "itemSpacing" of its
     * own.
     */
    public float lineSpacing, itemSpacing;

    public float[] insets;

    /**
     * Height of a ScrollingCell title in unscaled units, measured once from the first such cell; 0
     * means not measured yet.
     */
    public float titleHeight;

    /**
     * Multiplies every section's cell height in onMeasure; setViews resets it to 1.
     */
    public float heightScale;

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are consumed in the same order onMeasure measured them, so index must advance
        // exactly as it does there.
        int index = 0;
        float y = 0;

        for (Object o : sections.items) {
            JsonObject section = (JsonObject) o;
            DictionaryKey header = section.get("header");
            HashMap fields = section.fields;

            // A header takes the place of the line gap; a section without one gets the gap only
            // when something is already above it, so the first section starts at 0.
            if (header != null) {
                View child = getChildAt(index++);
                int top = (int) (y*density);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                child.layout(0, top, w, top + h);
                y += h / density;
            }
            else if (y > 0) {
                if (fields.containsKey("lineSpacing"))
                    y += section.getFloat("lineSpacing");
                else
                    y += lineSpacing;
            }

            float dx;

            // Horizontal gap between cells of this section.
            if (fields.containsKey("itemSpacing"))
                dx = section.getFloat("itemSpacing");
            else
                dx = itemSpacing;

            float x = 0;

            JsonArray cells = (JsonArray) section.get("cells");
            int numcells = cells.items.size();

            float maxHeight = 0;

            // All cells of a section were measured with the same exact height, so the row advances
            // by the height of the last one placed.
            for (int i=0; i<numcells; i++) {
                View child = getChildAt(index++);
                int left = (int) (x*density);
                int top = (int) (y*density);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                child.layout(left, top, left + w, top + h);
                // Next cell starts after this one's width plus the gap, e.g. 100 + 10 gives the
                // next cell at x = 110.
                x += w / density + dx;
                maxHeight = h;
            }

            y += maxHeight / density;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are converted to unscaled units so they can be compared with config values.
        float w = MeasureSpec.getSize(widthMeasureSpec) / density;
        float h = MeasureSpec.getSize(heightMeasureSpec) / density;

        // With a fixed or bounded height the given size is used as is and no child is measured
        // here.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int index = 0;
            float y = 0;

            for (Object o : sections.items) {
                JsonObject section = (JsonObject) o;
                float relHeight = section.getFloat("relHeight");
                float maxHeight = section.getFloat("maxHeight");
                float lineSep, itemSep;
                HashMap fields = section.fields;

                if (fields.containsKey("lineSpacing"))
                    lineSep = section.getFloat("lineSpacing");
                else
                    lineSep = lineSpacing;

                if (fields.containsKey("itemSpacing"))
                    itemSep = section.getFloat("itemSpacing");
                else
                    itemSep = itemSpacing;

                DictionaryKey header = section.get("header");

                // The header is measured at the full width, with the parent's height spec passed
                // through.
                if (header != null) {
                    View child = getChildAt(index++);
                    child.measure(MeasureSpec.makeMeasureSpec((int) (w * density),
                            MeasureSpec.EXACTLY), heightMeasureSpec);
                    y += child.getMeasuredHeight() / density;
                }
                else if (y > 0) {
                    y += lineSep;
                }

                JsonArray cells = (JsonArray) section.get("cells");

                // Width units in the row: a cell with widthMultiple counts that many (truncated to
                // int), any other counts 1.
                int totalmultiples = 0;

                for (Object o2 : cells.items) {
                    JsonObject cell = (JsonObject) o2;
                    NumberValue widthMultiple = (NumberValue) cell.get("widthMultiple");

                    if (widthMultiple != null)
                        totalmultiples += (int) widthMultiple.multiple;
                    else
                        totalmultiples++;
                }

                // Width of one unit after removing the gaps between units, e.g. w = 320, itemSep =
                // 10 and 3 units give (320 - 20) / 3 = 100.
                float cellWidth = (w - itemSep * (totalmultiples - 1)) / totalmultiples;

                float h2;
                // A fixed cellHeight wins over relHeight, which is height per width, e.g. 100 *
                // 0.8 = 80.
                NumberValue cellHeight = (NumberValue) section.get("cellHeight");

                if (cellHeight != null)
                    h2 = (float) cellHeight.fixed;
                else
                    h2 = cellWidth * relHeight;

                // maxHeight only caps when it is positive.
                if (maxHeight > 0 && maxHeight < h2)
                    h2 = maxHeight;

                h2 *= heightScale;

                for (Object o2 : cells.items) {
                    JsonObject cell = (JsonObject) o2;
                    View child = (View) getChildAt(index++);

                    float cellWidth2 = cellWidth;
                    NumberValue widthMultiple = (NumberValue) cell.get("widthMultiple");

                    // A multi-unit cell also covers the gaps between its units, e.g. mult 2 gives
                    // 100*2 + 10 = 210.
                    if (widthMultiple != null) {
                        int mult = (int) widthMultiple.multiple;
                        cellWidth2 = cellWidth*mult + itemSep*(mult-1);
                    }

                    if (child instanceof ScrollingCell) {
                        JsonArray buttons = (JsonArray) cell.get("buttons");
                        int numButtons = buttons.items.size();
                        // totalmultiples is reused for the buttons' width units; the cell unit
                        // width was already computed from the old value.
                        totalmultiples = 0;

                        for (Object o3 : buttons.items) {
                            JsonObject button = (JsonObject) o3;
                            NumberValue widthMultiple2 = (NumberValue) button.get("widthMultiple");

                            if (widthMultiple2 != null)
                                totalmultiples += (int) widthMultiple2.multiple;
                            else
                                totalmultiples++;
                        }

                        ScrollingCell cell2 = (ScrollingCell) child;

                        // Measured with unspecified specs to get the title's natural height.
                        if (titleHeight == 0) {
                            View title = (View) cell2.title;
                            title.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                            titleHeight = title.getMeasuredHeight() / density;
                        }

                        float h3 = 0;

                        // Room is kept for one title row for "title" and one for "lowerTitle".
                        if (cell.getString("title") != null)
                            h3 += titleHeight;

                        if (cell.getString("lowerTitle") != null)
                            h3 += titleHeight;

                        float buttonWidth;

                        // Vertical scrolling gives each button the full cell width with line gaps;
                        // horizontal either splits the width like cells, e.g. (210 - 2*10) / 3 =
                        // 63.3 for 3 units, or leaves it at 0.
                        if (cell.getBoolean("scrollVertical")) {
                            cell2.configureSeparator(lineSep);
                            buttonWidth = cellWidth2;
                        }
                        else {
                            if (cell.getBoolean("fitWidth"))
                                buttonWidth = (cellWidth2 - (totalmultiples - 1) * itemSep) / totalmultiples;
                            else
                                buttonWidth = 0;

                            cell2.configureSeparator(itemSep);
                        }

                        // A zero width leaves the contentView's previous unitWidth in place.
                        if (buttonWidth != 0) {
                            cell2.contentView.unitWidth = buttonWidth * density;
                        }

                        // Button height is the cell height minus the titles, e.g. with h2 = 120,
                        // h3 = 20, two buttons and lineSep = 10, fitHeight gives (100 - 10) / 2 =
                        // 45.
                        float buttonHeight = h2 - h3;

                        if (cell.getBoolean("fitHeight")) {
                            // The dividers between stacked buttons are the section's line spacing.
                            buttonHeight = (buttonHeight - (numButtons - 1) * lineSep) / numButtons;
                        }

                        cell2.contentView.rowHeight = buttonHeight * density;
                        cell2.contentView.widthRatio = cell.getFloat("buttonRelWidth");
                    }

                    // Every cell is measured at an exact width and exactly the section's height
                    // h2.
                    child.measure(MeasureSpec.makeMeasureSpec((int) (cellWidth2 * density),
                            MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (h2 * density),
                            MeasureSpec.EXACTLY));
                }

                // Truncating to whole pixels first keeps y equal to the sum of the pixel heights
                // the cells actually got.
                y += (int) (h2 * density) / density;
            }

            // insets[2] is the bottom inset, added below the last section.
            h = y + insets[2];
        }

        setMeasuredDimension((int)(w*density), (int)(h*density));
    }

    /**
     * Must be called before the view is measured, and the view must already hold
     * FrameLayout.LayoutParams for the margin cast to work.
     */
    public void setViews(JsonObject config) {
        heightScale = 1;
        sections = (JsonArray) config.get("sections");

        String insetStr = config.getString("insets");
        GregorianCalendar calendar = AppUtils.calendar;
        // Splits on runs of chars other than digits and '.', so "{1, 2, 3, 4}" yields an empty
        // first item; values are taken from index 1 as top, left, bottom, right.
        String[] items = insetStr.split("[^.0-9]+");
        float[] array = new float[4];
        // A string with fewer than four numbers after the first item throws
        // ArrayIndexOutOfBoundsException.
        for (int i=0; i<4; i++)
            array[i] = Float.parseFloat(items[1+i]);
        insets = array;

        // Default spacing is top plus bottom inset, e.g. insets 10, 5, 10, 5 give 20 between rows
        // and cells.
        itemSpacing = lineSpacing = insets[0] + insets[2];

        // "itemSeparation" replaces both defaults with one value.
        if (config.fields.containsKey("itemSeparation"))
            lineSpacing = itemSpacing = config.getFloat("itemSeparation");

        ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are left, top, right, bottom, so insets[1], insets[0], insets[3], insets[2] in
        // that order, scaled to pixels.
        params.setMargins((int)(insets[1]*density), (int)(insets[0]*density),
                (int)(insets[3]*density), (int)(insets[2]*density));
        setLayoutParams(params);
    }
}
