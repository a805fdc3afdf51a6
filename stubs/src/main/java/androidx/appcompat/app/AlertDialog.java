/*
 * An AlertDialog and Builder whose work passes to g.l_2 and g.k_2; each Builder setter returns
 * this Builder so calls chain.
 */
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
    /**
     * Public here, while the AndroidX constructor is protected.
     */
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

        @Override
        public Builder setIcon(int iconId) {
            super.setIcon(iconId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNeutralButton(text, listener);
            return this;
        }

        @Override
        public AlertDialog create() {
            return (AlertDialog) super.create();
        }
    }
}
