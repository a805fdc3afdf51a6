package com.welriria.apis;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {

	public final int action;
	public final PopupDialog dialog;

	public DialogButtonListener(PopupDialog dialog, int n) {
		action = n;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Action 0 marks the dialog's action pending before dismissing it; any other action only
		// dismisses it.
		switch (action) {
			case 0:
				dialog.actionPending = true;
				dialog.dismiss();
				break;
			default:
				dialog.dismiss();
				break;
		}
	}
}
