/*
 * Chooses what to do by the kind given at construction, not by the button index Android passes.
 * Kind 0 tries a silent sign-in; on success it stores the account on the manager and then starts
 * its Drive service. Kinds 2 and 3 record that the first-run choice was made, and every other kind
 * turns cloud use off.
 */
package app.lifts;

import android.content.DialogInterface;

import com.welriria.app.TappedApp;

/**
 * The buttons of DriveMirrorManager's alerts. 0 "Sign In": the Google account signed in on the
 * device is taken for Drive; 1 "Cancel": logs stay on the device; 2 "Use This Device" and 3 "Use
 * Google Drive" answer the first-run choice.
 */
public final class SignInDialogListener implements DialogInterface.OnClickListener {
    public final DriveMirrorManager manager;
    public final int kind;

    public SignInDialogListener(DriveMirrorManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                manager.signInClient.silentSignIn()
                        .addOnSuccessListener(account -> {
                            // Set first, so the manager already holds the account when
                            // initDriveService is called.
                            manager.account = account;
                            manager.initDriveService();
                        })
                        .addOnFailureListener(error -> {
                            TappedApp.showWarningDialog("Google Sign-In", "No Google account is signed in on this device, so tracking logs are kept on this device.");
                            TappedApp.setUseCloud(0);
                        });
                break;
            case 3:
                // Kind 3 marks the first run as answered before going on to the Drive setup
                // prompt.
                PreferenceStore.putBoolean("cloudFirstRun", true);
                manager.promptDriveSetup();
                break;
            case 2:
                PreferenceStore.putBoolean("cloudFirstRun", true);
                TappedApp.setUseCloud(0);
                break;
            default:
                TappedApp.setUseCloud(0);
                break;
        }
    }
}
