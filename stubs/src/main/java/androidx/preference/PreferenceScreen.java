package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

/**
 * Stand-in for androidx.preference.PreferenceScreen: the root of a settings screen (or a row
 * opening another one); e() is the SharedPreferences its preferences are kept in.
 */
public class PreferenceScreen extends PreferenceGroup {
    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** getSharedPreferences. */
    public SharedPreferences e() {
        return sharedPreferences;
    }
}
