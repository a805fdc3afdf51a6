package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

/**
 * Stand-in for androidx.preference.TwoStatePreference, the switch and check box preferences
 * (SwitchPreferenceCompat, SwitchPreference, CheckBoxPreference in the XML): an on/off value kept
 * as a boolean and flipped by a tap. While off it disables the preferences depending on it.
 */
public class TwoStatePreference extends Preference {
    public TwoStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return sharedPreferences != null && sharedPreferences.getBoolean(k, false);
    }

    @Override
    public boolean x() {
        return !isChecked() || super.x();
    }

    @Override
    void onClick() {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(k, !isChecked()).apply();
            i(x());
            h();
        }
    }

    @Override
    Object defaultValue(android.util.AttributeSet attrs) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, "defaultValue", 0);
        if (resId != 0) {
            return a.getResources().getBoolean(resId);
        }
        String value = attrs.getAttributeValue(ANDROID_NS, "defaultValue");
        return value != null ? Boolean.valueOf(value) : null;
    }

    @Override
    void persistDefault(SharedPreferences.Editor editor, Object value) {
        editor.putBoolean(k, (Boolean) value);
    }

    @Override
    View createRow(Context context) {
        LinearLayout row = (LinearLayout) super.createRow(context);
        Switch widget = new Switch(context);
        widget.setClickable(false);
        widget.setFocusable(false);
        row.addView(widget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    void bindRow(View row) {
        super.bindRow(row);
        ((Switch) ((ViewGroup) row).getChildAt(1)).setChecked(isChecked());
    }
}
