/*
 * After any date change, sets the end picker's earliest allowed date to the date on the start
 * picker. The callback's own arguments are not used.
 */
package com.welriria.apis;

import android.widget.DatePicker;

import app.lifts.AppUtils;

public final class MinDateUpdater implements DatePicker.OnDateChangedListener {
	public final LeaderboardFragment owner;

	public MinDateUpdater(LeaderboardFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onDateChanged(DatePicker datepicker, int i, int j, int k) {
		datepicker = owner.endPicker;
		// getMonth is zero-based, so one is added before the month is passed to makeDate.
		datepicker.setMinDate(AppUtils.makeDate(owner.startPicker.getDayOfMonth(), owner.startPicker.getMonth() + 1, owner.startPicker.getYear()).getTime());
	}
}
