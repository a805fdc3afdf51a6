/*
 * Disables a dialog's positive button when the dialog appears, then attaches one
 * ValidatingTextWatcher, built with this listener, that button and the value 4, to both inputs so
 * their edits drive the button.
 */
package app.lifts;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.welriria.apis.ValidatingTextWatcher;

import dialogs.DialogHolder;

public final class InputWatchDialogListener implements DialogInterface.OnShowListener
{
	public final TextView firstInput, secondInput;

	public InputWatchDialogListener(TextView input1, TextView input2)
	{
		firstInput = input1;
		secondInput = input2;
	}

	@Override
	public final void onShow(final DialogInterface dialog)
	{
		// The dialog must be a DialogHolder, or this cast throws ClassCastException.
		final Button positiveBtn = ((DialogHolder) dialog).alert.positiveButton;
		AppUtils.setButtonEnabledWithTint(positiveBtn, false);

		final ValidatingTextWatcher inputWatcher = new ValidatingTextWatcher(this, positiveBtn, 4);

		firstInput.addTextChangedListener(inputWatcher);
		secondInput.addTextChangedListener(inputWatcher);
	}
}
