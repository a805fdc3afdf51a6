package viewsupport;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx.core.view.ViewCompat under the package viewsupport, with the map of
 * views to their running animators; views.ViewSupport does the rest.
 */
public final class ViewSupport extends views.ViewSupport {
    public static WeakHashMap<View, ViewPropertyAnimator> animatorMap;

    private ViewSupport() {
    }
}
