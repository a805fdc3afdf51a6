/*
 * A switch row that shows and sets whether bit 4 of LocationTracker's tracking mode is on. The
 * updating flag makes onCheckedChanged ignore changes that this code makes itself while syncing
 * the switch to the tracker.
 */
package com.welriria.apis;

import android.widget.CompoundButton;

import app.lifts.LocationTracker;

public final class TrackingSwitchHolder extends SwitchRow {

	public final TrackViewController controller;
	public boolean updating;

	public TrackingSwitchHolder(TrackViewController controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean toggled) {
		// Skips the callback fired by the programmatic setChecked calls below.
		if (!this.updating) {
			boolean alreadyTracking = (LocationTracker.getInstance().trackingMode & 4) != 0;
			// Switching on also needs the controller's notificationsOKOnSwitch to agree. Otherwise
			// the request counts as off.
			boolean willTrack = toggled && this.controller.notificationsOKOnSwitch(this.toggle);
			if (alreadyTracking != willTrack) {
				// The mode is written only when the wanted state differs from the current one.
				LocationTracker.getInstance().setTrackingMode(willTrack ? 4 : 20);
			}

			// Resyncs the switch to the actual mode, so a refused switch-on snaps back off.
			this.updating = true;
			this.toggle.setChecked((LocationTracker.getInstance().trackingMode & 4)
					!= 0);
			this.updating = false;
		}
	}

   @Override
   public void bind(IndexPath item) {
	   this.label.setText("Tracking");
	   this.updating = true;
	   this.toggle.setChecked((LocationTracker.getInstance().trackingMode & 4) != 0);
	   this.updating = false;
   }
}
