package drawables;

import android.graphics.drawable.StateListDrawable;

/**
 * Stand-in for appcompat's DrawableContainerCompat under the readable name ToggleDrawable: a
 * drawable showing one of its children by state; updateState(schedule) moves to the child of the
 * current state.
 */
public class ToggleDrawable extends StateListDrawable {
    public void updateState(boolean schedule) {
        jumpToCurrentState();
    }
}
