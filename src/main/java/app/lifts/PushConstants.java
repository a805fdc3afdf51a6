package app.lifts;

import android.graphics.drawable.ColorDrawable;

import com.welriria.app.TappedApp;

import listeners.ColorProvider;

public abstract class PushConstants implements ColorProvider {

    /**
     * Mode 0 is the value PushRunnable and PushRegistrationCallback treat as the first case.
     */
    public static final int defaultMode = 0;

    // Reads a TappedApp field, so TappedApp is initialized together with this class
    static {
        // Reads a TappedApp field, so TappedApp is initialized together with this class.
        ColorDrawable drawable = TappedApp.transparentDrawable;
    }

}
