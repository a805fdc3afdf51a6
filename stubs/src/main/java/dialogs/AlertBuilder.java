package dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import g.l_2;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder under the readable name AlertBuilder,
 * whose params are set directly; create() puts them on the alert and gives a DialogHolder. The
 * AlertBuilder names of other packages extend this one.
 */
public class AlertBuilder extends AlertDialog.Builder {
    public final AlertParams params;

    public AlertBuilder(Context context, int theme) {
        this(context, theme, new AlertParams());
    }

    protected AlertBuilder(Context context, int theme, AlertParams params) {
        super(context, theme);
        this.params = params;
    }

    @Override
    public AlertBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertBuilder setView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public DialogHolder create() {
        a.c = params.iconId != 0 ? params.iconId : params.icon;
        if (params.message != null) {
            a.g = params.message;
        }
        if (params.neutralButtonText != null) {
            a.l = params.neutralButtonText;
            a.m = params.neutralButtonListener;
        }
        return (DialogHolder) super.create();
    }

    @Override
    protected l_2 newDialog(Context context, int theme) {
        return new DialogHolder(context, theme);
    }
}
