package drawer;

import androidx.drawerlayout.widget.DrawerLayout;

import dragging.DragTracker;

/**
 * Stand-in for androidx.drawerlayout's per-edge drag callback: the drawer layout, the edge's
 * gravity (3 left, 5 right) and its drag helper; ScheduledRunnable action 4 is its peek step.
 */
public class DrawerLayoutDragCallback {
    public final DrawerLayout drawerLayout;
    public final int gravity;
    public DragTracker dragHelper;

    public DrawerLayoutDragCallback(DrawerLayout drawerLayout, int gravity) {
        this.drawerLayout = drawerLayout;
        this.gravity = gravity;
    }
}
