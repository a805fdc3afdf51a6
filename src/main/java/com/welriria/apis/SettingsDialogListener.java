/*
 * Handles a dialog button for one of several screens, with actionId choosing the action and target
 * cast to the class that action expects. Action 0 opens the app's notification settings from a
 * TrackViewController; 2 stores leaderboard consent and broadcasts a token renewal; 5 picks or
 * clears the avatar through an AccountClickListener's owning fragment; 1, 3 and 4 do nothing; any
 * other value refreshes tickets.
 */
package com.welriria.apis;

import android.content.DialogInterface;
import android.content.Intent;

import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;
import app.lifts.TicketManager;

import com.welriria.app.TappedApp;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    // Selects which dialog this listener answers for
    public final int actionId;
    /**
     * Its class depends on actionId: TrackViewController for 0, AccountClickListener for 5; the
     * other actions never read it, and a mismatched pair fails the cast on click.
     */
    public final Object target;

    public SettingsDialogListener(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.actionId) {
            case 0:
                TrackViewController trackViewController = (TrackViewController) this.target;
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // The package name comes from the controller's activity so the settings screen
                // opens for this app.
                intent.putExtra("android.provider.extra.APP_PACKAGE", trackViewController.activity.getPackageName());
                trackViewController.startActivity(intent);
                return;
            case 1:
                return;
            case 2:
                PreferenceStore.putBoolean("leaderConsentOK", true);
                TappedApp.broadcast(LeaderboardManager.actionTokenRenewed);
                return;
            case 3:
            case 4:
                return;
            case 5:
                // For action 5, which is the chosen item: 0 starts an image pick with request code
                // 1, 1 removes the avatar, other positions do nothing.
                if (which == 0) {
                    Intent intent2 = new Intent();
                    intent2.setType("image/*");
                    intent2.setAction("android.intent.action.PICK");
                    ((AccountClickListener) this.target).owner.startActivityForResult(intent2, 1);
                    return;
                } else if (which == 1) {
                    AccountClickListener actionClickListener2 = (AccountClickListener) this.target;
                    actionClickListener2.owner.avatarView.setImageBitmap( null );
                    AccountSettingsFragment accountSettingsFragment = actionClickListener2.owner;
                    accountSettingsFragment.avatarBitmap = null;
                    // avatarChanged marks the removal as a change even though avatarBitmap is now
                    // null.
                    accountSettingsFragment.avatarChanged = true;
                    return;
                } else {
                    return;
                }
            default:
                TicketManager.getInstance().refreshTickets();
                return;
        }
    }
}
