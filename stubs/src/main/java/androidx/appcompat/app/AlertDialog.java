package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import g.k_2;
import g.l_2;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog under its real name; the work is done by g.l_2
 * (and its Builder by g.k_2), the obfuscated names the code also uses.
 */
public class AlertDialog extends l_2 {
    public AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Stand-in for AlertDialog.Builder; the builder methods keep this type for chaining. */
    public static class Builder extends k_2 {
        public Builder(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setView(View view) {
            super.setView(view);
            return this;
        }

        public Builder setIcon(int iconId) {
            a.c = iconId;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            a.g = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            b(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a(text, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a.l = text;
            a.m = listener;
            return this;
        }

        @Override
        public AlertDialog create() {
            return (AlertDialog) super.create();
        }
    }
}
