/*
 * Handles the completion of one Firebase account task for AccountManager. It writes into the
 * manager's shared profile object, saves that object under "firebaseID", then broadcasts. A failed
 * task goes to reportError and changes nothing.
 */
package app.lifts;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.welriria.app.TappedApp;

import model.JsonObject;

/**
 * Finishes an account request once Firebase answers: kind 0 a sign-in and 1 a sign-up (value is
 * the password), which store the signed-in user's profile; 2 a deletion (value is the deleted
 * user's id), which clears it. A refused request is reported instead.
 */
public final class AccountCompletionListener implements OnCompleteListener {
    public final AccountManager owner;
    public final String value;
    public final int kind;

    public AccountCompletionListener(AccountManager owner, String value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            owner.reportError(task.getException());
            return;
        }
        JsonObject profile = owner.profile;
        if (kind == 2) {
            // The profile is emptied and the empty plist is stored rather than removed, so the key
            // stays present.
            profile.entries.clear();
            PreferenceStore.putPlist(profile, "firebaseID");
            // The deleted uid travels as the note tag, with -1 as the note index.
            TappedApp.broadcastWithNote(AccountManager.userDeletedAction, -1, value);
        } else {
            // After a successful sign-in or sign-up Firebase has a current user, and the fields to
            // store are read from it.
            FirebaseUser user = owner.auth.getCurrentUser();
            profile.put(user.getUid(), "profile_id");
            profile.put(user.getEmail(), "email_address");
            profile.put(value, "password");
            profile.put(user.getDisplayName(), "display_name");
            PreferenceStore.putPlist(profile, "firebaseID");
            // Kind 0 sends signed-in; any other kind reaching this line, such as 1, sends created.
            TappedApp.broadcast(kind == 0 ? AccountManager.userSignedInAction : AccountManager.userCreatedAction);
        }
        TappedApp.broadcast(AccountManager.actionAccountUpdated);
    }
}
