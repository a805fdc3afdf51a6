/*
 * Debounces taps on a scrolling cell, launching the cell's fragment with the stored dictionary
 * only after more than a second since the last accepted click.
 */
package com.welriria.cells;

import android.os.SystemClock;
import android.view.View;

import model.JsonObject;

public final class CellClickListener implements View.OnClickListener {

	public final ScrollingCell cell;
	public final JsonObject dictionary;
	
	public CellClickListener(ScrollingCell cell, JsonObject dictionary) {
		this.cell = cell;
		this.dictionary = dictionary;
	}
	
	// Prevents multiple clicks
	@Override
	public final void onClick(final View v) {
		long now = SystemClock.elapsedRealtime();
		// The timestamp lives on the cell, so listeners sharing one cell share the window; clicks
		// at 5000 and 5800 ms launch once.
		if(now - cell.lastClickTime > 1000) {
			cell.lastClickTime = SystemClock.elapsedRealtime();
			ScrollingCell.launchCellFragment(cell, dictionary);
		}
	}

}
