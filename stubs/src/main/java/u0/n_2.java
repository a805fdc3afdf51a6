package u0;

import android.widget.TextView;

/**
 * Stand-in for androidx.core.widget.TextViewCompat (obfuscated n_2): h(view, type) is
 * setAutoSizeTextTypeWithDefaults (0 none, 1 uniform).
 */
public final class n_2 {
    private n_2() {
    }

    public static void h(TextView textView, int autoSizeTextType) {
        textView.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
    }
}
