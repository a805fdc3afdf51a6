package resources;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for androidx.core.content.ContextCompat under the readable name DrawableResources
 * (getDrawable); ContextCompat does the work.
 */
public final class DrawableResources extends ContextCompat {
    private DrawableResources() {
    }
}
