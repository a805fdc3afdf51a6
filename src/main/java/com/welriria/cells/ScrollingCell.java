/*
 * Hosts a scrolling strip of child cells built from the "buttons" array, with a DividerCell
 * between neighbours; the strip is vertical when "scrollVertical" is set. The constructor picks
 * the layout, formats the titles and calls update. update can first resize the button list to the
 * webcam count, then setCells rebuilds every child. Each child is created by reflection from its
 * "cellType" or the shared "buttonType", or as a BasicCell when neither is given. Each child's
 * button gets a CellClickListener holding its dictionary. launchCellFragment opens the matching
 * explain-text controller, an emergency alert or a web view. Child cells are unregistered both
 * before a rebuild and in unregister.
 */
package com.welriria.cells;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welriria.PERISHER.R;
import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;
import com.welriria.core.ScrollingCellView;

import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import app.lifts.AppUtils;
import app.lifts.WebcamManager;

public class ScrollingCell extends HomeCell
{
    /**
     * Dictionary keys for this cell; only some of them are read in this class.
     */
    public static final String kHomeCellScrollVertical = "scrollVertical";
    public static final String kHomeCellItemSeparation = "itemSeparation";
    public static final String kHomeCellButtons        = "buttons";
    public static final String kHomeCellButtonsFitWidth = "fitWidth";
    public static final String kHomeCellButtonsFitHeight ="fitHeight";
    public static final String kHomeCellButtonWidth = "buttonWidth";
    public static final String kHomeCellButtonHeight = "buttonHeight";
    public static final String kHomeCellButtonRelWidth = "buttonRelWidth";
    public static final String kHomeCellLowerTitle = "lowerTitle";

    public ScrollingCellView contentView;
    ArrayList<HomeCell> cells;

    JsonArray buttonArray;
    String   allCellsType;
    boolean  isVertical;

    long lastClickTime;

    public ScrollingCell(Context context)
    {
        super(context);
    }

    public ScrollingCell(Context context, JsonObject pairs)
    {
        // The layout must be chosen inside the super call. isVertical is read again from the same
        // key further down for the dividers.
        super(context, pairs.getBoolean(kHomeCellScrollVertical) ?
                R.layout.cell_scrolling_vertical : R.layout.cell_scrolling, pairs);

        TextView bottomTitle = (TextView) findViewById(R.id.bottomTitle);
        contentView = (ScrollingCellView) findViewById(R.id.scrollContentView);

        // A title is only formatted when its key is present, so an absent title keeps the layout's
        // default.
        if (pairs.get("title") != null)
            formatTitle(title, "title");

        if (pairs.get(kHomeCellLowerTitle) != null)
            formatTitle(bottomTitle, kHomeCellLowerTitle);

        if (pairs.fields.containsKey("titleBackgroundColor"))
        {
            int backColor = AppUtils.parseColor(pairs.getString("titleBackgroundColor"));
            title.setBackgroundColor(backColor);
            bottomTitle.setBackgroundColor(backColor);
        }

        isVertical = pairs.getBoolean(kHomeCellScrollVertical);
        buttonArray = (JsonArray) dictionary.get(kHomeCellButtons);
        allCellsType = dictionary.getString("buttonType");

        // Only camera-button strips listen for webcam updates; other strips never register their
        // own receiver.
        if ("CamImageCell".equals(allCellsType))
        {
            filter.addAction(WebcamManager.camsUpdatedAction);
            TappedApp.broadcastManager.register(receiver, filter);
        }
        // Builds the children once at construction.
        update(null);
    }

    static public void launchCellFragment(ScrollingCell cell, JsonObject pairs)
    {
        cell.launchFragment(pairs);
    }

    private void launchFragment(JsonObject pairs)
    {
        Fragment n = null;
        // A matching explain text wins. "action" is only checked when there is no match, and only
        // "emergency" does anything. With no action, a web view opens with the entry's "url" and
        // "shortName".
        int idx = pageResolver.indexOfExplainText(pairs);
        if (idx >= 0)
        {
            JsonObject subDictionary = (JsonObject) pageResolver.explainTextList.get(idx);
            n = pageResolver.createController(subDictionary);
        }
        else
        {
            if (pairs.getString("action") != null)
            {
                if (pairs.getString("action").equals("emergency"))
                    pageResolver.showEmergencyAlert();
            }
            else
                n = WebViewController.newInstance(pairs.getString("url"), pairs.getString("shortName"));
        }

        // n stays null for the emergency alert or any other action, so no fragment is shown then.
        if (n != null)
            pageResolver.showFragment(n);
    }

    /**
     * Rebuilds every child from scratch on each update; the old child cells stop listening first.
     */
    private void setCells()
    {
        // Old children stop listening before they are dropped, so detached cells are not updated
        // by broadcasts.
        if (cells != null)
            for (HomeCell cell : cells)
                cell.unregister();
        // Create all the buttons
        contentView.removeAllViews();
        // 30 is only the starting capacity; the list grows for longer button arrays.
        cells = new ArrayList<HomeCell>(30);
        for (JsonObject nextDic : (ArrayList<JsonObject>) buttonArray.items)
        {
            // A divider goes in only once at least one cell was added, so a strip of n working
            // buttons gets n-1 dividers. Each divider uses the "header" of the button that follows
            // it.
            if (cells.size() > 0)
            {
                JsonObject headerDic = (JsonObject) nextDic.get("header");
                DividerCell dividerView = new DividerCell(pageResolver, headerDic, isVertical);
                contentView.addView(dividerView);
            }

            try
            {
                String currType = nextDic.getString("cellType");
                if (currType == null)
                    currType = allCellsType;
                if (currType != null)
                {
                    // The type name must be a class in com.welriria.cells with a public (Context,
                    // JsonObject) constructor. Any failure is logged and that button is skipped,
                    // but a divider already added for it stays.
                    Class<?> cellClass = Class.forName("com.welriria.cells." + currType);
                    Constructor<?> cstor = cellClass.getConstructor(Context.class, JsonObject.class);
                    HomeCell cell = (HomeCell) cstor.newInstance(pageResolver, nextDic);
                    cell.button.setOnClickListener(new CellClickListener(this, nextDic));
                    contentView.addCell(cell);
                    cells.add(cell);
                }
                else
                {
                    // A BasicCell needs setTitle and setImage called here, unlike the reflected
                    // types.
                    HomeCell nextCell = new BasicCell(pageResolver, R.layout.cell_simple, nextDic);
                    nextCell.setTitle();
                    nextCell.setImage();

                    nextCell.button.setOnClickListener(new CellClickListener(this, nextDic));
                    contentView.addCell(nextCell);
                    cells.add(nextCell);
                }
            }
            catch (Exception e)
            {
                Log.e("++++", "Can't load scrolling buttons");
            }
        }
    }

    /**
     * Reads the child just after each divider, the cell it was placed before in setCells. The line
     * is tinted when that cell has a "header" and transparent otherwise, and the divider is
     * resized to newSize.
     */
    public void configureSeparator(float newSize)
    {
        int endCount = contentView.getChildCount();
        for (int i = 0; i < endCount; ++i)
            if (contentView.getChildAt(i) instanceof DividerCell)
            {
                HomeCell afterCell = (HomeCell) contentView.getChildAt(i+1);
                JsonObject headerDic = (JsonObject) afterCell.dictionary.get("header");
                DividerCell dividerView = (DividerCell) contentView.getChildAt(i);
                dividerView.lineView.setBackgroundColor(headerDic != null ? tintColor : Color.TRANSPARENT);
                dividerView.setSize(newSize);
            }
    }

    @Override
    public void unregister()
    {
        for (HomeCell cell : cells)
            cell.unregister();
        TappedApp.broadcastManager.unregister(receiver);
    }

    @Override
    public void update(Intent intent)
    {
        if ("CamImageCell".equals(allCellsType))
        {
            // If we're configured for camera buttons, send in a button for every camera.
            int camCount = Math.max(2, WebcamManager.getInstance().camList.items.size());
            while (buttonArray.items.size() < camCount)
            {
                // New entries are copies of entry 0, so the array must not be empty. Each copy's
                // "camIndex" is its position, for example 2, 3 and 4 for the three added above.
                JsonObject newItem = (JsonObject) buttonArray.get(0).copy();
                newItem.put(new NumberValue(buttonArray.items.size()), "camIndex");
                buttonArray.add(newItem);
            }
            // Extra entries are removed from the end, so the lower camIndex values stay.
            while (buttonArray.items.size() > camCount)
                buttonArray.remove(buttonArray.items.size()-1);

            for (JsonObject nextCell : (ArrayList<JsonObject>) buttonArray.items)
            {
                // Runs on every update, so no camera button keeps a "shortName", including entries
                // copied from entry 0.
                nextCell.remove("shortName");
            }
        }

        // Every update rebuilds all children, whatever the broadcast.
        setCells();
    }
}
