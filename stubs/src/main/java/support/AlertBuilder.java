package support;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder under the name support.AlertBuilder;
 * dialogs.AlertBuilder does the work.
 */
public class AlertBuilder extends dialogs.AlertBuilder {
    public AlertBuilder(Context context, int theme) {
        super(context, theme);
    }
}
