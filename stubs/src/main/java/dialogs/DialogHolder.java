package dialogs;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog under the readable name DialogHolder; alert
 * stands for its AlertController, whose positiveButton is set once the dialog is shown.
 */
public class DialogHolder extends AlertDialog {
    /** The dialog's buttons. */
    public static final class Controller {
        public Button positiveButton;
    }

    public final Controller alert = new Controller();

    public DialogHolder(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        alert.positiveButton = getButton(BUTTON_POSITIVE);
    }
}
