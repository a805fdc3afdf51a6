/*
 * Tracks the front activity through the application's lifecycle callbacks. It sets
 * TappedApp.currentActivity on create and resume and clears it on destroy; activities of other
 * types never change it.
 */
package app.lifts;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welriria.app.TappedApp;

import app.main.BaseMainActivity;

/** Keeps TappedApp.currentActivity on the main activity that is in front, and null once it is gone. */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation is treated as a resume, so the activity is already current before its onResume,
        // while it is still being set up.
        onActivityResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseMainActivity) {
            TappedApp.currentActivity = (BaseMainActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still current, so an old activity going away
        // after a new one resumed leaves the new one in place.
        if (TappedApp.currentActivity == activity) {
            TappedApp.currentActivity = null;
        }
    }
}
