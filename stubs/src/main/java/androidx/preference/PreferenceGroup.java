package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Stand-in for androidx.preference.PreferenceGroup: a preference holding others. B(key) finds
 * one (itself included) and E(preference) removes one.
 */
public class PreferenceGroup extends Preference {
    final ArrayList<Preference> children = new ArrayList<>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addPreference(Preference preference) {
        children.add(preference);
        preference.a0 = this;
    }

    /** findPreference. */
    public Preference B(CharSequence key) {
        if (key == null) {
            return null;
        }
        if (key.toString().equals(k)) {
            return this;
        }
        for (Preference child : children) {
            if (key.toString().equals(child.k)) {
                return child;
            }
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).B(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** removePreference: true when it was in this group. */
    public boolean E(Preference preference) {
        if (preference == null || !children.remove(preference)) {
            return false;
        }
        preference.a0 = null;
        h();
        return true;
    }

    @Override
    void attach(SharedPreferences preferences, PreferenceFragmentCompat owner) {
        super.attach(preferences, owner);
        for (Preference child : children) {
            child.attach(preferences, owner);
        }
    }
}
