/*
 * Dialog button handler for a LocationTracker: whichever button is pressed, it copies the mode
 * fixed at construction into the tracker's loggingFlags, then opens the system battery-saver
 * settings screen.
 */
package app.lifts;

import android.content.DialogInterface;
import android.content.Intent;

import com.welriria.app.TappedApp;

public final class BatterySaverClickListener implements DialogInterface.OnClickListener {

    public final LocationTracker owner;
    public final int mode;

    public BatterySaverClickListener(LocationTracker owner, int mode) {
        this.owner = owner;
        this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // Remember the requested mode, then send the user to the battery-saver settings.
        LocationTracker tracker = this.owner;
        tracker.loggingFlags = this.mode;
        // Started from TappedApp.currentActivity, not from the dialog's own context.
        TappedApp.currentActivity.startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS"));
    }
}
