package app.tasks;

import android.content.Context;

import g.l_2;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder under the name app.tasks.AlertBuilder,
 * whose create() gives an app.tasks.DialogHolder; dialogs.AlertBuilder does the work.
 */
public class AlertBuilder extends dialogs.AlertBuilder {
    public AlertBuilder(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public DialogHolder create() {
        return (DialogHolder) super.create();
    }

    @Override
    protected l_2 newDialog(Context context, int theme) {
        return new DialogHolder(context, theme);
    }
}
