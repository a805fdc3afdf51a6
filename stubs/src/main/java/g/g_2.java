package g;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Stand-in for appcompat's AlertController.AlertParams (obfuscated g_2): what an alert builder
 * (k_2) collects before create(). The code sets a (context), c (icon), g (message), l/m (neutral
 * button), o (items), p (list adapter) and q (item click listener) directly.
 */
public class g_2 {
    public final Context a;
    public int c;
    public CharSequence g;
    public CharSequence l;
    public DialogInterface.OnClickListener m;
    public CharSequence[] o;
    public ListAdapter p;
    public DialogInterface.OnClickListener q;
    CharSequence title;
    View view;
    CharSequence positiveText;
    DialogInterface.OnClickListener positiveListener;
    CharSequence negativeText;
    DialogInterface.OnClickListener negativeListener;

    public g_2(Context context) {
        a = context;
    }
}
