package g;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog under its obfuscated name l_2, the class that
 * does the work (AlertDialog extends it): the framework AlertDialog, filled from the builder's
 * params. A list of items or an adapter becomes a ListView (f.g) whose taps go to the item
 * listener and close the dialog.
 */
public class l_2 extends android.app.AlertDialog {
    /** Stand-in for the dialog's AlertController: g is its list. */
    public static final class Controller {
        public ListView g;
    }

    public final Controller f = new Controller();

    public l_2(Context context, int theme) {
        super(context, theme);
    }

    /** Puts the params' title, icon, message, view, buttons and list on the dialog. */
    void apply(g_2 params) {
        if (params.title != null) {
            setTitle(params.title);
        }
        if (params.c != 0) {
            setIcon(params.c);
        }
        if (params.g != null) {
            setMessage(params.g);
        }
        if (params.positiveText != null) {
            setButton(BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            setButton(BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        if (params.l != null) {
            setButton(BUTTON_NEUTRAL, params.l, params.m);
        }
        ListAdapter adapter = params.p;
        if (adapter == null && params.o != null) {
            adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, params.o);
        }
        if (adapter != null) {
            ListView list = new ListView(getContext());
            list.setAdapter(adapter);
            DialogInterface.OnClickListener listener = params.q;
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    listener.onClick(this, position);
                }
                dismiss();
            });
            f.g = list;
            setView(list);
        } else if (params.view != null) {
            setView(params.view);
        }
    }
}
