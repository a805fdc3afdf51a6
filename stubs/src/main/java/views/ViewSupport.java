package views;

import android.view.View;

/**
 * Stand-in for androidx.core.view.ViewCompat under the readable name ViewSupport: a view's
 * elevation.
 */
public class ViewSupport {
    protected ViewSupport() {
    }

    public static float getElevation(View view) {
        return view.getElevation();
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
