/*
 * A time picker dialog that makes the minute move in steps of five. It tracks lastMinute and
 * overwrites every minute change the user makes. The title is applied again on each change, so
 * title should be assigned before the dialog is shown.
 */
package com.welriria.apis;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public final class MinuteStepTimePickerDialog extends TimePickerDialog
{
    public int lastMinute;
    public boolean minuteAdjusting;
    public String title;

    public MinuteStepTimePickerDialog(Context context, OnTimeSetListener callBack, int hour, int minute, boolean is24Hour)
    {
        super(context, callBack, hour, minute, is24Hour);
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute)
    {
        super.onTimeChanged(view, hourOfDay, minute);

        this.setTitle(this.title);

        // steps the minute in 5-minute increments; the flag ignores the change made by setMinute itself
        if (!this.minuteAdjusting)
        {
            // A minute at or above lastMinute steps up, unless it is 59, which counts as a
            // backward wrap past 0. For example, with lastMinute at 10, a minute of 11 becomes 15
            // and a minute of 9 becomes 5.
            if (minute >= this.lastMinute && minute != 59)
            {
                if (minute > this.lastMinute)
                    this.lastMinute+=5;
            }
            else
            {
                this.lastMinute -= 5;
            }

            if(this.lastMinute < 0)
                this.lastMinute = this.lastMinute + 60;

            // After the negative fix-up and the modulo, lastMinute stays within 0 to 59; for
            // example, 0 - 5 becomes 55 and 55 + 5 becomes 0.
            this.lastMinute = this.lastMinute % 60;

            // A time of 0:00 is pushed to 0:05, so midnight cannot be selected.
            if (this.lastMinute == 0 && hourOfDay == 0)
                this.lastMinute = 5;

            this.minuteAdjusting = true;
            view.setMinute(this.lastMinute);
            this.minuteAdjusting = false;
        }
    }
}
