/*
 * Base for cells that show condition keys as prompt and value rows plus a weather icon. update
 * fills rows 0 to keyCount minus one from keys into prompts and values, which subclasses set up
 * with at least keyCount entries. When the dictionary's image name doesn't resolve, update shows
 * the current weatherIcon resource or hides imageContainer. unregister hands receiver to the app's
 * broadcast manager.
 */
package com.welriria.cells;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b0.h_2;

import com.welriria.app.TappedApp;

import app.lifts.ConditionsManager;
import model.JsonArray;
import model.JsonObject;

public abstract class KeyedCell extends HomeCell {

	RelativeLayout imageContainer, stack2;
	TextView[] prompts, values;
	int keyCount;
	JsonArray keys;

	public KeyedCell(Context context) {
		super(context);
	}

	public KeyedCell(Context context, int layout, JsonObject dict) {
		super(context, layout, dict);
	}
	
	@Override
	public void unregister() {
		TappedApp.broadcastManager.e(receiver);
	}

	@Override
	public void update(Intent intent) {
		
		for(int i = 0; i < keyCount; i++) {
			JsonObject key = (JsonObject)keys.get(i);
			TextView tv = prompts[i];
			// An explicit prompt in the key wins over the ConditionsManager label.
			String prompt = key.optString("prompt");
			if(prompt == null)
				prompt = ConditionsManager.getInstance().getLabel(key);
			tv.setText(prompt);
			tv = values[i];
			tv.setText(ConditionsManager.getInstance().getSummaryText(key));
		}

		int resId = TappedApp.getResourceIdByName(dictionary.optString("image"));
		// When the dictionary names a resolvable image, the container and image are left
		// untouched.
		if(resId == 0) {
			JsonObject weather = ConditionsManager.getInstance().values.optJsonObject("weatherIcon");
			String weatherCode = weather == null ? null : weather.optString("value");
			resId = TappedApp.getResourceIdByName(weatherCode);
			if(resId != 0) {
				imageContainer.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(h_2.getDrawable(TappedApp.appContext, resId));
			}
			else
				imageContainer.setVisibility(View.GONE);
		}
	}
}
