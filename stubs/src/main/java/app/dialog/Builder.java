package app.dialog;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder under the name app.dialog.Builder,
 * with app.dialog.AlertParams; dialogs.AlertBuilder does the work.
 */
public class Builder extends dialogs.AlertBuilder {
    public final AlertParams params;

    public Builder(Context context, int theme) {
        super(context, theme, new AlertParams());
        params = (AlertParams) super.params;
    }

    @Override
    public Builder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }
}
