/*
 * Handles a dialog button press. Kind zero does nothing. Any other kind treats the target as a
 * TaskCompleteHandler, copies the signed-in user's email into its account profile, passes that
 * profile to PreferenceStore under the key firebaseID, broadcasts the user-updated action and
 * schedules a follow-up runnable one second later.
 */
package app.lifts;

import android.content.DialogInterface;

import com.welriria.app.TappedApp;

import app.tasks.ScheduledRunnable;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickHandler(Object param, int kind) {
        this.kind = kind;
        this.target = param;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast below requires target to be a TaskCompleteHandler whenever kind is nonzero.
        if (kind != 0) {
            TaskCompleteHandler param = (TaskCompleteHandler) target;
            AccountManager account = param.callback;
            account.profile.set(account.auth.getCurrentUser().getEmail(), "email_address");
            PreferenceStore.putPlist(param.callback.profile, "firebaseID");
            TappedApp.broadcast(AccountManager.userUpdatedAction);
            TappedApp.mainHandler.postDelayed(new ScheduledRunnable(this, 25), 1000L);
        }
    }
}
