package g;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder under its obfuscated name k_2, the
 * class that does the work (AlertDialog.Builder extends it): it collects the alert's parts in
 * its params (field a); b(text, listener) is the positive button, a(text, listener) the negative
 * one (also under their real names), and create() builds the dialog.
 */
public class k_2 {
    public final g_2 a;
    private final int theme;

    public k_2(Context context, int theme) {
        this.a = new g_2(context);
        this.theme = theme;
    }

    public k_2 setTitle(CharSequence title) {
        a.title = title;
        return this;
    }

    public k_2 setView(View view) {
        a.view = view;
        return this;
    }

    public k_2 setIcon(int iconId) {
        a.c = iconId;
        return this;
    }

    public k_2 setMessage(CharSequence message) {
        a.g = message;
        return this;
    }

    public k_2 setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return b(text, listener);
    }

    public k_2 setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return a(text, listener);
    }

    public k_2 setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        a.l = text;
        a.m = listener;
        return this;
    }

    /** setNegativeButton. */
    public k_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
        a.negativeText = text;
        a.negativeListener = listener;
        return this;
    }

    /** setPositiveButton. */
    public k_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        a.positiveText = text;
        a.positiveListener = listener;
        return this;
    }

    public l_2 create() {
        l_2 dialog = newDialog(a.a, theme);
        dialog.apply(a);
        return dialog;
    }

    /** The dialog create() fills; builders of other dialog classes give their own. */
    protected l_2 newDialog(Context context, int theme) {
        return new AlertDialog(context, theme);
    }
}
