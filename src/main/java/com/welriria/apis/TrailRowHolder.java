/*
 * Displays one trail row. The constructor inflates the controller's cell layout for its recycler
 * view and finds the text and icon views once. bind then fetches the row's JSON dictionary for an
 * index path and fills in four icons, the name and the detail text. Icon bitmaps come from static
 * members of TrailViewController, and the hasPath flag decides whether the row can be tapped.
 */
package com.welriria.apis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.TrailStatusManager;
import model.JsonObject;
import model.NumberValue;

public final class TrailRowHolder extends TappableCellHolder {

    public final TrailViewController controller;
    public final TextView nameText;
    public final TextView detailText;
    public final ImageView levelIcon;
    public final ImageView statusIcon;
    public final ImageView groomedIcon;
    public final ImageView snowIcon;

    public TrailRowHolder(TrailViewController controller) {
        // The layout is chosen per controller through getCellType. Passing false keeps the
        // recycler view from attaching the inflated view itself.
        super(controller, controller.vInflater.inflate(TrailViewController.getCellType(controller), controller.recyclerView, false));
        this.controller = controller;
        View view = itemView;

        nameText = view.findViewById(R.id.mainText);
        detailText = view.findViewById(R.id.textDetail);
        levelIcon = view.findViewById(R.id.levelIcon);
        statusIcon = view.findViewById(R.id.statusIcon);
        // When the manager hides closed trails, the status icon is removed for this holder's
        // lifetime; bind still sets its bitmap, but it stays hidden.
        if (TrailStatusManager.getInstance().hideClosed)
            statusIcon.setVisibility(View.GONE);
        groomedIcon = view.findViewById(R.id.groomedIcon);
        snowIcon = view.findViewById(R.id.snowIcon);
    }

    @Override
    public final void bind(IndexPath indexPath) {
        JsonObject info = controller.dictionaryForSectionRow(indexPath);

        // set icons - level, status, groomed, snowmaking
        if (info.map.containsKey("image")) {
            // An explicit image name takes priority over a numeric level. With neither, the icon
            // is cleared and then collapsed below.
            String name = info.getString("image");
            int res = TappedApp.getResourceIdByName(name);
            levelIcon.setImageResource(res);
        } else if (info.map.containsKey("level")) {
            int level = info.getInt("level");
            levelIcon.setImageBitmap(TrailViewController.levelImage[level]);
        } else {
            levelIcon.setImageDrawable(null);
        }
        // Visibility follows whether a drawable ended up set, so a row with no image and no level
        // leaves no empty gap.
        levelIcon.setVisibility(levelIcon.getDrawable() != null ? View.VISIBLE : View.GONE);

        NumberValue runStatusV = (NumberValue)info.get("runStatus");
        // A missing runStatus becomes -1, so the array index is status+1: a missing value uses
        // statusImage[0], 0 uses [1] and 2 uses [3].
        int status = (int)(runStatusV != null?runStatusV.value:-1);
        statusIcon.setImageBitmap(TrailViewController.statusImage[status+1]);

        NumberValue groomedV = (NumberValue)info.get("groomed");
        // Grooming shows only when runStatus is missing or at least 1; for example, runStatus 0
        // with groomed 2 clears the icon.
        if ((runStatusV == null || status >= 1) && groomedV != null) {
            int level = (int) groomedV.value;
            // groomed 2 picks groomedImage1, any other positive value picks groomedImage, and 0 or
            // below clears the icon.
            if (level > 0) {
                if (level == 2)
                    groomedIcon.setImageBitmap(TrailViewController.groomedImage1);
                else
                    groomedIcon.setImageBitmap(TrailViewController.groomedImage);
            } else
                groomedIcon.setImageBitmap(null);
        } else
            groomedIcon.setImageBitmap(null);

        boolean snowmaking = info.getBoolean("snowmaking");
        // The snow icon is shown or collapsed, not just cleared, so non-snowmaking rows take no
        // space for it.
        if (snowmaking) {
            snowIcon.setVisibility(View.VISIBLE);
            snowIcon.setImageBitmap(TrailViewController.snowImage);
        } else
            snowIcon.setVisibility(View.GONE);

        // populate a number of fields in the cell
        String name = info.getString("name");
        nameText.setText(name);
        String text = null;
        // The distance range shows in summer (trail walks and rides); otherwise the comment, if
        // any, is used.
        if (TappedApp.resortState.summer && info.get("hc_miles") != null) {
            String miles = info.getString("hc_miles");
            String distance = AppUtils.formatDistanceRange(miles, TrailViewController.getUnits(controller));
            text = distance;
        } else if (info.get("comment") != null) {
            text = info.getString("comment");
        }
        // With no text (a winter row with no comment, or a summer row with neither hc_miles nor a
        // comment), the detail line is collapsed rather than left showing the text of a recycled
        // row.
        if (text != null) {
            detailText.setText(text);
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }
        // Whether the row reacts to taps is decided on every bind, so a recycled holder picks up
        // the new row's flag.
        setItemEnabled(info.getBoolean("hasPath"));
    }
}
