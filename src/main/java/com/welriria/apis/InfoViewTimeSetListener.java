/*
 * Turns a picked hours-and-minutes value into a refresh interval in milliseconds. It stores the
 * interval under the controller's active refresh key, then updates that key's summary.
 */
package com.welriria.apis;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.lifts.PreferenceStore;

public final class InfoViewTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    public final InfoViewController controller;
    public InfoViewTimeSetListener(InfoViewController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minutes)
    {
        // round the minutes to the nearest multiple of 5, then convert to milliseconds
        int roundedTime = (minutes + 2) / 5 * 5;
        // For example, 1:37 rounds to 35 minutes and gives (60 + 35) * 60000 = 5,700,000 ms. A
        // minute value of 58 rounds to 60, which stays in the minute term and is not carried into
        // the hour.
        int rate = ((hour * 60) + roundedTime)*60000;
        PreferenceStore.putRefreshInterval(rate, InfoViewController.getActiveRefreshKey(this.controller));
        this.controller.setSummaryForKey(InfoViewController.getActiveRefreshKey(this.controller));
    }
}
