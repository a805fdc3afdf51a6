package viewsupport;

import android.view.View;

import java.util.WeakHashMap;

/** Stand-in for androidx.core's view compat helper: the property animator kept per view. */
public final class ViewSupport {
    public static final WeakHashMap<View, Object> animatorMap = new WeakHashMap<>();

    private ViewSupport() {
    }
}
