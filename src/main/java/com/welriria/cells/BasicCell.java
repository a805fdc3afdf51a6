/*
 * A concrete home cell that adds nothing beyond HomeCell's inflation and dictionary-driven
 * styling.
 */
package com.welriria.cells;

import android.content.Context;

import model.JsonObject;

public final class BasicCell extends HomeCell {

	public BasicCell(Context context, int layout, JsonObject dict) {
		super(context, layout, dict);
	}
	
}
