/*
 * Handles a button press in dialogs opened from TrackDetailController, with kind selecting the
 * action. Kind 0 does nothing, kind 1 opens the account settings dialog, and kind 2 stores false
 * for stravaConsentShown. Any other kind stores true for that flag and passes the owner's current
 * log to StravaController for upload.
 */
package com.welriria.apis;

import android.content.DialogInterface;

import app.lifts.PreferenceStore;
import app.lifts.StravaController;
import model.JsonObject;
import com.welriria.app.TappedApp;

public final class ConsentClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final TrackDetailController owner;

    public ConsentClickListener(TrackDetailController owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(kind)
        {
            case 0:    break;
            case 1:
            {
                AccountSettingsFragment fragment = AccountSettingsFragment.newInstance(false);
                TappedApp.currentActivity.showDialogFragment(fragment, "profileDialog");
                break;
            }
            case 2:
            {
                PreferenceStore.putBoolean("stravaConsentShown",false);
                break;
            }
            default:
            {
                // The flag is written before the upload starts, so it stays set even if the upload
                // later fails.
                PreferenceStore.putBoolean("stravaConsentShown",true);
                StravaController stravaController = StravaController.getInstance();
                JsonObject track = owner.log;
                stravaController.upload(track);
                break;
            }
        }
    }
}
