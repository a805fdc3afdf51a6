/*
 * Handles a tap on one of the contact tab buttons. It marks the tapped button as selected and the
 * others as not selected, and stores the tag at the same position under "showContactsTag". It then
 * reconfigures the contact display and redraws the map. The tags list must follow the same order
 * as getButtonIds.
 */
package com.welriria.apis;

import android.view.View;
import android.widget.Button;

import app.lifts.PreferenceStore;

import java.util.ArrayList;

public final class ContactTabClickListener implements View.OnClickListener {
	
	public final VillageScrollViewController controller;
	public final View container;
	public final ArrayList tags;

	public ContactTabClickListener(VillageScrollViewController controller, View view, ArrayList list) {
		this.controller = controller;
		container = view;
		tags = list;
	}

	@Override
	public final void onClick(View view) {
		int[] buttons = VillageScrollViewController.getButtonIds();
		int i = 0;
		// i advances together with j, so the stored tag is the one at the tapped button's
		// position.
		int l = buttons.length;
		for (int j = 0; j < l; j++) {
			int k = buttons[j];
			Button button = (Button) container.findViewById(k);
			if (button.getId() == view.getId()) {
				button.setSelected(true);
				PreferenceStore.putString("showContactsTag", (String) tags.get(i));
			} else {
				button.setSelected(false);
			}
			i++;
		}
		controller.configureContactDisplay();
		controller.mapView.invalidate();
	}
}
