/*
 * Runs a deferred push step chosen by mode. Mode 0 requests the current tags with a mode 2
 * callback if a push client is present. Any other mode broadcasts the manager's history action
 * with the value 1 and no note.
 */
package app.lifts;

import com.welriria.app.TappedApp;

public final class PushRunnable implements Runnable {

    public final PushManager manager;
    public final int mode;

    public PushRunnable(PushManager manager, int requestMode) {
        this.manager = manager;
        mode = requestMode;
    }

    @Override
    public final void run() {
        switch (mode)
        {
            case 0 : {
                if (manager.pushwoosh != null)
                {
                    manager.pushwoosh.getTags(new PushRegistrationCallback(manager, 2));
                }
                break;
            }
            default : {
                TappedApp.broadcastWithNote(PushManager.historyAction, 1, null);
            }
        }
    }
}
