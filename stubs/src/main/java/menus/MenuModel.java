package menus;

import android.view.Menu;

/**
 * Stand-in for appcompat's menu builder as ScheduledRunnable action 0 uses it: a menu whose
 * change notices can be held back while it is rebuilt.
 */
public interface MenuModel extends Menu {
    void suspendItemUpdates();

    void resumeItemUpdates();
}
