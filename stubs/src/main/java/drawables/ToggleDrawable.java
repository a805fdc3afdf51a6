package drawables;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for a library internal of appcompat/material drawables (best guess): a drawable that
 * brings its drawn state up to date before it is redrawn (ScheduledRunnable action 1).
 */
public abstract class ToggleDrawable extends Drawable {
    public abstract void updateState(boolean animate);
}
