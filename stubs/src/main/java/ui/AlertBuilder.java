package ui;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder under the name ui.AlertBuilder, with
 * ui.AlertParams; dialogs.AlertBuilder does the work.
 */
public class AlertBuilder extends dialogs.AlertBuilder {
    public final AlertParams params;

    public AlertBuilder(Context context, int theme) {
        super(context, theme, new AlertParams());
        params = (AlertParams) super.params;
    }

    @Override
    public AlertBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }
}
