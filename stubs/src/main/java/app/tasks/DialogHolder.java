package app.tasks;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog under the name app.tasks.DialogHolder;
 * dialogs.DialogHolder does the work.
 */
public class DialogHolder extends dialogs.DialogHolder {
    public DialogHolder(Context context, int theme) {
        super(context, theme);
    }
}
