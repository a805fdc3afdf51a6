package dialog;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder under the name dialog.AlertBuilder;
 * dialogs.AlertBuilder does the work.
 */
public class AlertBuilder extends dialogs.AlertBuilder {
    public AlertBuilder(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public AlertBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }
}
