/*
 * Handles taps on controls of an account settings screen, with the behaviour chosen by the action
 * code fixed at construction. Action 0 depends on whether an avatar is set. With no avatar, it
 * opens an image picker. With an avatar, it offers "Change Image" and "Remove Image" choices,
 * handled by a SettingsDialogListener with code 5. Action 1 asks the manager's auth object to send
 * a password reset email to the typed address and reports the outcome in a warning dialog. Any
 * other code shows the privacy policy HTML in a web view dialog.
 */
package com.welriria.apis;

import android.content.Intent;
import android.view.View;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AccountManager;
import g.g_2;
import g.k_2;

public final class AccountClickListener implements View.OnClickListener {
    public final AccountSettingsFragment owner;
    public final int action;

    public AccountClickListener(AccountSettingsFragment controller, int action) {
        this.action = action;
        this.owner = controller;
    }

    @Override
    public final void onClick(View view) {
        AccountSettingsFragment owner = this.owner;
        switch (action) {
            case 0:
                if (owner.avatarBitmap == null) {
                    Intent galleryIntent = new Intent();
                    galleryIntent.setType("image/*");
                    galleryIntent.setAction("android.intent.action.PICK");
                    // The picked image comes back to the owner's activity-result handling tagged
                    // with request code 1.
                    owner.startActivityForResult(galleryIntent, 1);
                } else {
                    String[] buttons = {"Change Image", "Remove Image"};
                    k_2 alertBuilder = new k_2(owner.host, R.style.DialogTheme);
                    SettingsDialogListener listenerImpl = new SettingsDialogListener(this, 5);
                    g_2 alertParams = alertBuilder.a;
                    alertParams.o = buttons;
                    alertParams.q = listenerImpl;
                    owner.host.showAlert(alertBuilder.create(), "ImageAlert", true, false);
                }
                return;
            case 1:
                AccountManager manager = AccountManager.getInstance();
                String email = owner.emailField.getText().toString();

                // An empty field is stopped here, so the reset call never receives an empty
                // address.
                if (email.length() == 0) {
                    TappedApp.showWarningDialog("Password Reset", "You must provide an email address");
                }
                else manager.auth.sendPasswordResetEmail(email).addOnCompleteListener((task) -> {
                    int message;
                    String title;
                    if (task.isSuccessful()) {
                        message = R.string.password_reset_success;
                        title = "Password Reset";
                    }
                    else {
                        // Only failures are logged, with the exception's text. In both outcomes
                        // the message resource is resolved through the manager when the task
                        // completes.
                        message = R.string.error_message;
                        title = "Password Reset Problem";
                        TappedApp.logAnalyticsEvent(title, "error", String.valueOf(task.getException()));
                    }
                    TappedApp.showWarningDialog(title, manager.getString(message));
                });
                return;
            default:
                String policy = TappedApp.resortState.getPrivacyPolicyHtml();
                WebViewController c = WebViewController.newInstanceWithString(policy, "Privacy");
                TappedApp.currentActivity.showDialogFragment(c, "privacyPopup");
                return;
        }
    }
}
