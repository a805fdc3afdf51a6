/*
 * Records network availability in TappedApp.hasNetwork from the system's callbacks. When a network
 * becomes available, it posts ScheduledRunnable 27 to the main thread.
 */
package app.lifts;

import android.net.ConnectivityManager;
import android.net.Network;

import com.welriria.app.TappedApp;

import app.tasks.ScheduledRunnable;

/** Follows the default network: its return is broadcast as .networkOn so the feeds reload. */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public void onAvailable(Network network) {
        TappedApp.hasNetwork = true;
        // Posted because the system calls this method off the main thread.
        TappedApp.mainHandler.post(new ScheduledRunnable(this, 27));
    }

    @Override
    public void onLost(Network network) {
        TappedApp.hasNetwork = false;
    }
}
