/*
 * Shows a resort's details as one section with one row per field the resort actually has. onCreate
 * filters detailKeys into visibleKeys, keeping their order. viewTypeAt returns the row index, so
 * holderForType maps the type back to a key and picks the holder class. Tapping any row opens
 * MapScrollViewController in mode 1, titled with the resort's name.
 */
package com.welriria.apis;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import model.DictionaryKey;
import model.JsonObject;
import model.StringValue;

import java.util.ArrayList;

public final class ResortDetailFragment extends BaseTableFragment {

	public final JsonObject resort;
	/**
	 * The trailing null ends the scan in onCreate, and the array order is the row order.
	 */
	public static final String[] detailKeys = new String[]{"hasPath", "hf_slope", "he_difficulty", "ha_elevation", "hb_verticalRise", "hc_miles", "hd_minutes", "hz_description", null};
	public boolean initialized;
	/**
	 * Filled in onCreate, before onCreateView builds the adapter that counts its rows.
	 */
	public final ArrayList visibleKeys = new ArrayList(6);

	public ResortDetailFragment(JsonObject resort) {
		this.resort = resort;
	}

	@Override
	public TappableCellHolder holderForType(int type) {
		// type is the row index. If "hasPath" is absent, row 0 is "hf_slope" and gets a
		// ListRowBinder.
		String key = (String)this.visibleKeys.get(type);
		TappableCellHolder holder;

		if (key.equals("hz_description")) {
			holder = new RowController(this);

		} else if (key.equals("hf_slope")) {
			holder = new ListRowBinder(this);

		} else {
			holder = new ListRowHolder3(this);
		}

		return holder;
	}

	@Override
	public int numberOfRowsInSection(int section) {
		return this.visibleKeys.size();
	}

	@Override
	public int numberOfSections() { return 1; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int i;
		for(i = 0; (String)detailKeys[i] != null; ++i) {
			DictionaryKey entry = this.resort.get(detailKeys[i]);
			DictionaryKey value = entry;
			// Missing keys and empty strings are dropped, while non-string values are kept. For
			// example, no "hc_miles" and an empty "hz_description" leave 6 rows out of the 8 keys.
			if (value != null && (!(value instanceof StringValue) || !value.toString().isEmpty())) {
				this.visibleKeys.add(detailKeys[i]);
			}
		}

	}

	@Override
	public void tappedAt(IndexPath indexPath) {
		JsonObject resort = this.resort;
		int mode = 1;
		Fragment instr = MapScrollViewController.newInstance(resort, mode);
		instr.getArguments().putString("pageTitle", resort.getString("name"));
		this.activity.showFragment(instr);
	}

	@Override
	public int viewTypeAt(IndexPath indexPath) { return indexPath.row; }
}
