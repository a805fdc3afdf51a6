/*
 * Runnable whose action code, fixed at construction, picks one LocationTracker job per run. Action
 * 0 POSTs the newest fix to the user's urr_locations path through LeaderboardManager and re-posts
 * itself on the tracker's handler every 6000 ms while trackingMode has bit 8 set. Action 2
 * switches to tracking mode 17. Action 3 starts a new track and sets mode 4 only in the
 * foreground. Any other code applies a pending permission mode or asks for a single update.
 */
package app.lifts;

import android.location.Location;

import com.welriria.app.TappedApp;

import model.JsonObject;

public final class PeriodicTask implements Runnable {

    public final int action;
    public final LocationTracker owner;

    public PeriodicTask(LocationTracker owner, int action) {
        this.action = action;
        this.owner = owner;
    }

	@Override
	public final void run() {
            int i = this.action;
            LocationTracker locationTracker = this.owner;
            if (i != 0) {
                if (i == 2) {
                    locationTracker.setTrackingMode(17);
                    return;
                }
                if (i != 3) {
                    // pendingPermissionMode is used once: a positive value becomes the tracking
                    // mode, zero or less falls back to a single update with the tracker's
                    // listener, and it is reset to 0 either way.
                    int i2 = locationTracker.pendingPermissionMode;
                    if (i2 > 0) {
                        locationTracker.setTrackingMode(i2);
                    } else {
                        locationTracker.requestSingleUpdate(locationTracker.listener, true);
                    }
                    locationTracker.pendingPermissionMode = 0;
                    return;
                }
                locationTracker.startNewTrack();
                if (TappedApp.isInForeground) {
                    locationTracker.setTrackingMode(4);
                    return;
                }
                return;
            }
            // Uploads a newer fix, then reschedules itself while tracking-mode flag 8 is set.
            Location location = locationTracker.lastLocation;
            if (location != null) {
                // Only a fix newer than lastFixTime is sent, and lastFixTime then takes that fix's
                // time, so runs that see the same Location again upload nothing.
                if (location.getTime() > locationTracker.lastFixTime) {
                    LeaderboardManager leaderboardManagerGetInstance = LeaderboardManager.getInstance();
                    Location location2 = locationTracker.lastLocation;
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.put(location2.getLatitude(), "latitude");
                    jsonObject.put(location2.getLongitude(), "longitude");
                    JsonObject jsonObject2 = new JsonObject();
                    jsonObject2.putObject(jsonObject, "urr_location");
                    leaderboardManagerGetInstance.sendRequest(jsonObject2, String.format("users/%s/urr_locations", AccountManager.getInstance().getUserId()), "POST");
                    locationTracker.lastFixTime = locationTracker.lastLocation.getTime();
                }
            }
            // Bit test: trackingMode 12 (8 | 4) keeps the loop alive, while 4 lets it end after
            // this run.
            if ((locationTracker.trackingMode & 8) > 0) {
                locationTracker.handler.postDelayed(this, 6000L);
            }
        }
}
