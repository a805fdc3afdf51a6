/*
 * Base for header, footer and divider cells: it inflates a layout into itself and colours it from
 * class-wide defaults, which per-cell hfBackgroundColor and hfTintColor entries override.
 */
package com.welriria.cells;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.lifts.AppUtils;
import app.main.BaseMainActivity;
import model.JsonObject;

public abstract class HeaderFooterCell extends RelativeLayout {

	public static int defaultBackgroundColor, defaultTintColor;
	public static Typeface defaultFace;

	public static void setDefaultBackgroundColor(String hexCode) {
		if(hexCode != null)
			defaultBackgroundColor = AppUtils.parseColor(hexCode);
	}
	/**
	 * A null hex copies HomeCell.foregroundColor as it is at call time, so later changes to that
	 * colour don't reach this default.
	 */
	public static void setDefaultTintColor(String hexCode) {
		if(hexCode != null)
			defaultTintColor = AppUtils.parseColor(hexCode);
		else
			defaultTintColor = HomeCell.foregroundColor;
	}

	public int backgroundColor, tintColor;

	public HeaderFooterCell(BaseMainActivity pageResolver, int cellLayout, JsonObject cellData) {
		super(pageResolver, null, 0);

		LayoutInflater.from(pageResolver).inflate(cellLayout, this);

		// Defaults are copied when each cell is built, so changing them later doesn't restyle
		// existing cells.
		tintColor = defaultTintColor;
		backgroundColor = defaultBackgroundColor;
		if(cellData != null) {
			String hexCode = cellData.optString("hfBackgroundColor");
			if(hexCode != null)
				backgroundColor = AppUtils.parseColor(hexCode);
			hexCode = cellData.optString("hfTintColor");
			if(hexCode != null)
				tintColor = AppUtils.parseColor(hexCode);
		}
		setBackgroundColor(backgroundColor);
	}


}
