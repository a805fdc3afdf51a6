package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for androidx.preference.ListPreference: a choice among entries (l0, set with D) whose
 * chosen entry value (from m0) is kept as a string; a tap opens a single-choice dialog and C()
 * gives the entry of the kept value.
 */
public class ListPreference extends Preference {
    /** The entries shown. */
    public CharSequence[] l0;
    /** The values kept, one per entry. */
    public CharSequence[] m0;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int entries = attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
            int values = attrs.getAttributeResourceValue(ANDROID_NS, "entryValues", 0);
            l0 = entries != 0 ? context.getResources().getTextArray(entries) : new CharSequence[0];
            m0 = values != 0 ? context.getResources().getTextArray(values) : new CharSequence[0];
        }
    }

    /** setEntries. */
    public void D(CharSequence[] entries) {
        l0 = entries;
    }

    private String getValue() {
        return sharedPreferences != null ? sharedPreferences.getString(k, null) : null;
    }

    private int valueIndex() {
        String value = getValue();
        for (int i = 0; value != null && m0 != null && i < m0.length; i++) {
            if (value.contentEquals(m0[i])) {
                return i;
            }
        }
        return -1;
    }

    /** getEntry: the entry of the kept value, or null. */
    public CharSequence C() {
        int index = valueIndex();
        return index >= 0 && l0 != null && index < l0.length ? l0[index] : null;
    }

    @Override
    void onClick() {
        new AlertDialog.Builder(fragment != null ? fragment.getActivity() : a)
                .setTitle(g)
                .setSingleChoiceItems(l0, valueIndex(), (dialog, which) -> {
                    if (which < m0.length && sharedPreferences != null) {
                        sharedPreferences.edit().putString(k, m0[which].toString()).apply();
                        h();
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
