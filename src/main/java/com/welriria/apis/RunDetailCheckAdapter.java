/*
 * Adapts a dictionary to a single-choice ListView. The "values" object holds labels keyed by the
 * position as a decimal string, and "state" holds the chosen position. Each row shows its label
 * and a checkbox that is checked only when its position equals "state", so at most one row is
 * checked. Row views are reused, with their holder cached in the view tag.
 */
package com.welriria.apis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.welriria.PERISHER.R;
import model.JsonObject;

public final class RunDetailCheckAdapter extends BaseAdapter {

	public final JsonObject dictionary;
	public final LayoutInflater inflater;
	public final ListDialogFragment host;

	public RunDetailCheckAdapter(ListDialogFragment host, JsonObject dictionary) {
		this.host = host;
		this.dictionary = dictionary;
		this.inflater = LayoutInflater.from(host.listener);
	}

	@Override
	public int getCount() { return ((JsonObject) this.dictionary.get("values")).items.size(); }

	@Override
	public Object getItem(int position) { return position; }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View view, ViewGroup container) {
		String posStr = Integer.toString(position);
		CheckRowHolder holder;
		// New rows are inflated once and their holder is cached in the tag. Recycled rows just
		// read it back.
		if (view == null) {
			view = this.inflater.inflate(R.layout.listrow_rundetailcheck, container, false);
			holder = new CheckRowHolder();
			holder.label = view.findViewById(R.id.row1Text);
			holder.checkBox = (CheckBox)view.findViewById(R.id.checkBox);
			view.setTag(holder);

		} else {
			holder = (CheckRowHolder)view.getTag();
		}
		// Set on every bind, so a recycled row reports its current position.
		holder.checkBox.setOnClickListener(new com.google.android.material.datepicker.v_2(this, position, 2));

		holder.label.setText(((JsonObject) this.dictionary.get("values")).getString(posStr));
		holder.checkBox.setChecked(this.dictionary.getInt("state") == position);
		return view;
	}

	@Override
	public int getViewTypeCount() { return 1; }
}
