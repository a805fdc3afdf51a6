package app.lifts;

import android.content.DialogInterface;

/**
 * Click listener that performs no action
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Leaves the dialog's own dismiss behaviour as the only effect of the button.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
