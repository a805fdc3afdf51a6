package app.tasks;

import android.view.Menu;
import android.view.Window;

/**
 * Stand-in for a library internal that the shrinker merged into this package: appcompat's toolbar
 * action bar, whose menu ScheduledRunnable action 0 rebuilds through the window callback.
 */
public abstract class ToolbarActionHost {
    public Window.Callback windowCallback;

    public abstract Menu getMenu();
}
