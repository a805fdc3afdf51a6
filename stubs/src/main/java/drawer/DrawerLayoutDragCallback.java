package drawer;

import androidx.drawerlayout.widget.DrawerLayout;

import dragging.DragTracker;

/**
 * Stand-in for DrawerLayout's ViewDragCallback under the readable name DrawerLayoutDragCallback:
 * the drawer edge it serves (3 left, 5 right), its drag helper and its layout.
 */
public class DrawerLayoutDragCallback {
    public final int gravity;
    public final DragTracker dragHelper;
    public final DrawerLayout drawerLayout;

    public DrawerLayoutDragCallback(DrawerLayout drawerLayout, int gravity, DragTracker dragHelper) {
        this.drawerLayout = drawerLayout;
        this.gravity = gravity;
        this.dragHelper = dragHelper;
    }
}
