package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for androidx.preference.PreferenceCategory: a titled section of a settings screen;
 * its preferences are listed under its title.
 */
public class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View createRow(Context context) {
        TextView header = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad / 4);
        header.setTextAppearance(android.R.style.TextAppearance_Material_Body2);
        return header;
    }

    @Override
    void bindRow(View row) {
        ((TextView) row).setText(g);
    }
}
