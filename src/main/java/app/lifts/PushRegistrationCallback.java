/*
 * Handles push-registration results, with one instance per stage chosen by mode. Mode 0 waits two
 * seconds after success and then fetches tags through a mode 2 callback. Mode 1 fetches tags right
 * away and may sync the profile. Mode 2 stores the fetched tags on the shared manager and sends
 * them back. On failure, modes 0 and 1 report the error in different ways, and mode 2 does nothing
 * visible.
 */
package app.lifts;

import android.util.Log;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;
import com.welriria.app.TappedApp;

public final class PushRegistrationCallback implements Callback {

    public final PushManager manager;
    public final int mode;

    public PushRegistrationCallback(PushManager manager, int requestMode) {
        this.manager = manager;
        mode = requestMode;
    }

    @Override
    public final void process(Result result) {
        switch (mode)
        {
            case 0: {
                if (result.isSuccess()) {
                    // The delay is 2000 ms, and the queued PushRunnable in mode 0 issues the mode
                    // 2 tag request.
                    TappedApp.mainHandler.postDelayed(new PushRunnable(manager, 0),
                            2000L);
                } else {
                    Throwable exception = result.getException();
                    if (exception != null) {
                        Log.e("RTPushwooshManager", exception.getMessage());
                    }
                }
                break;
            }
            case 1 : {
                if (result.isSuccess()) {
                    // The tag request is skipped if the push client is not yet set on the manager.
                    if (manager.pushwoosh != null)
                    {
                        manager.pushwoosh.getTags(new PushRegistrationCallback(manager, 2));
                    }
                    // The profile is synced at most once per stored flag. The flag is set only
                    // after a profile id exists, so a later success can still trigger the sync.
                    if (AccountManager.getInstance().profile.getString("profile_id") != null
                            && !PreferenceStore.getBoolean("postedDeviceID"))
                    {
                        LeaderboardManager.getInstance().syncProfile(true);
                        PreferenceStore.putBoolean("postedDeviceID", true);
                    }
                } else {
                    Throwable exception = result.getException();
                    if (exception != null) {
                        exception.getMessage();
                        TappedApp.showToast(0, "Unable to register for push notifications");
                    }
                }
                break;
            }
            default: {
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        // The null check is captured before the assignment, so the base distance
                        // is sent only the first time tags arrive, not on every refresh.
                        boolean updateDist = manager.tags == null;
                        manager.tags = (TagsBundle) result.getData();
                        manager.sendTags();
                        if (updateDist) {
                            manager.sendBaseDistance();
                        }
                    }
                } else {
                    Throwable exception = result.getException();
                    if (exception != null) {
                        exception.getMessage();
                    }
                }
                break;
            }
        }
    }
}
