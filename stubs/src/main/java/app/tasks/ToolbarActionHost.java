package app.tasks;

import android.view.Menu;
import android.view.Window;
import android.widget.Toolbar;

/**
 * Stand-in for appcompat's ToolbarActionBar under the readable name ToolbarActionHost: an action
 * bar drawn by a Toolbar, whose menu the window callback fills.
 */
public class ToolbarActionHost {
    public final Window.Callback windowCallback;
    private final Toolbar toolbar;

    public ToolbarActionHost(Toolbar toolbar, Window.Callback windowCallback) {
        this.toolbar = toolbar;
        this.windowCallback = windowCallback;
    }

    public Menu getMenu() {
        return toolbar.getMenu();
    }
}
