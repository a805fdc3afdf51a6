package dialogs;

import android.content.DialogInterface;

/**
 * Stand-in for appcompat's AlertController.AlertParams under the readable name AlertParams:
 * the icon (iconId, or icon), message and neutral button an alert builder collects.
 */
public class AlertParams {
    public int iconId;
    public int icon;
    public CharSequence message;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
}
