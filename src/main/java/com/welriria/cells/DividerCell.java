/*
 * A header/footer cell that draws one line in the tint colour from a horizontal or vertical line
 * layout; setSize then sets that line's thickness in density-scaled pixels.
 */
package com.welriria.cells;

import android.view.View;
import android.view.ViewGroup;

import app.main.BaseMainActivity;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import model.JsonObject;

public final class DividerCell extends HeaderFooterCell {

	public final boolean horizontal;
	public final View lineView;
	
	public DividerCell(BaseMainActivity pageResolver, JsonObject cellData, boolean horizontal) {
		super(pageResolver, horizontal ? R.layout.homedivider_hline : R.layout.homedivider_vline, cellData);
		lineView = findViewById(R.id.line);
		lineView.setBackgroundColor(tintColor);
		this.horizontal = horizontal;
	}

	public void setSize(float size) {
		final View v = lineView;
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Size is in dp, so 2 at density 1.5 gives 3 px; horizontal lines change height, vertical
		// lines width.
		if(horizontal) lp.height = (int) (size * TappedApp.density);
		else lp.width = (int) (size * TappedApp.density);
		v.setLayoutParams(lp);
	}

}
