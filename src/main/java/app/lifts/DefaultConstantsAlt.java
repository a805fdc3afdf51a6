/*
 * Exposes one static int fixed at zero; loading the class also reads the app's transparent
 * drawable.
 */
package app.lifts;

import android.graphics.drawable.ColorDrawable;

import com.welriria.app.TappedApp;

public abstract class DefaultConstantsAlt {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        ColorDrawable drawable = TappedApp.transparentDrawable;
    }
}
