/*
 * A header/footer cell that only inflates the given layout and applies inherited colours.
 */
package com.welriria.cells;

import app.main.BaseMainActivity;
import model.JsonObject;

public final class HeaderCell extends HeaderFooterCell {

	public HeaderCell(BaseMainActivity activity, int cellLayout, JsonObject cellData) {
		super(activity, cellLayout, cellData);
	}

}
