package app.tasks;

import com.google.ar.core.f0_2;

/**
 * Stand-in for a library internal that the shrinker merged into this package under an app-looking
 * name: ARCore's install-status listener, told by AppStateReceiver kind 6 what Play's installer
 * reported.
 */
public interface ChangeEmailClickListener {
    void onInstallStatus(f0_2 status);
}
