package com.welriria.apis;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.lifts.AppUtils;

public final class DialogShowListener implements DialogInterface.OnShowListener
{
    public final int actionId;
    public final Fragment fragment;


    public DialogShowListener(Fragment parent, int i)
    {
        actionId = i;
        fragment = parent;
    }

    /**
     * Runs once the dialog is shown, since the dialog's buttons do not exist until then.
     */
    @Override
    public void onShow(DialogInterface dialog)
    {
        final AlertDialog holder = (AlertDialog)dialog;
        final Button okButton;

        switch (actionId)
        {
            case 0:
                // Replacing the positive button's listener keeps the dialog open when the address
                // is invalid.
                holder.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(this, 0));
                break;

            case 1:
                // Disable the button initially
                okButton = holder.getButton(DialogInterface.BUTTON_POSITIVE);
                AppUtils.setButtonEnabledWithTint(okButton, false);

                // Attach a text change listener
                ((GroupListController)fragment).groupNameField.addTextChangedListener(new ValidatingTextWatcher(this, okButton, 0));
                break;

            case 2:
                // Enable the button only if there is input already
                okButton = holder.getButton(DialogInterface.BUTTON_POSITIVE);
                LeaderboardGroupFragment groupView = (LeaderboardGroupFragment)fragment;
                // A field that already holds text starts with the button enabled.
                AppUtils.setButtonEnabledWithTint(okButton, groupView.phoneField.getText().length() > 0);

                // Attach a text change listener
                groupView.phoneField.addTextChangedListener(new ValidatingTextWatcher(this, okButton, 1));
                break;

            case 3:
                // This is for account settings. Listen on the button
                okButton = holder.getButton(DialogInterface.BUTTON_POSITIVE);
                AccountSettingsFragment settingsView = (AccountSettingsFragment)fragment;
                AccountSettingsFragment.updateSubmitButton(settingsView, okButton);

                // Attach a text change listener
                settingsView.emailWatcher = new ValidatingTextWatcher(this, okButton, 2);
                // One watcher listens on all four fields, so any edit updates the submit button.
                settingsView.emailField.addTextChangedListener(settingsView.emailWatcher);
                settingsView.passwordField.addTextChangedListener(settingsView.emailWatcher);
                settingsView.passwordRepeatField.addTextChangedListener(settingsView.emailWatcher);
                settingsView.nameField.addTextChangedListener(settingsView.emailWatcher);

                // Handle the button ourselves so the dialog stays open until the input is valid
                okButton.setOnClickListener(new ActionClickListener(this, 5));
                break;

            default:
                // Disable the positive button at first
                okButton = holder.getButton(DialogInterface.BUTTON_POSITIVE);
                AppUtils.setButtonEnabledWithTint(okButton, false);

                // Attach a text change listener ...
                EnterTicketDialog mapView = (EnterTicketDialog)fragment;
                mapView.ticketCodeField.addTextChangedListener(new ValidatingTextWatcher(this, okButton, 3));
                break;
        }
    }
}
