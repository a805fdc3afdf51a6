/*
 * Handles a button press in a dialog, with the action chosen by the mode number given at
 * construction. Mode 1 signs the user out. Any mode other than 0, 1 or 2 deletes the signed-in
 * Firebase user. Both actions reach the AccountManager through the owner's value field.
 */
package app.lifts;

import android.content.DialogInterface;

import app.main.ActionClickListener;

import com.google.firebase.auth.FirebaseAuth;
import com.welriria.app.TappedApp;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int auth;
    public final ActionClickListener owner;

    public DialogClickListener(ActionClickListener owner, int auth) {
        this.auth = auth;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 0 and 2 close the dialog without doing anything. Mode 1 signs out. Every other
        // value falls through to the account-deletion branch.
        switch (this.auth) {
            case 0:
            case 2:
                break;
            case 1: {
                AccountManager pref = (AccountManager)owner.value;
                FirebaseAuth auth = pref.auth;
                auth.signOut();
                // The stored profile id is cleared, saved and broadcast only if signOut actually
                // left no current user.
                if (auth.getCurrentUser() == null) {
                    pref.profile.remove("profile_id");
                    PreferenceStore.putPlist(pref.profile, "firebaseID");
                    TappedApp.broadcast(AccountManager.userSignedOutAction);
                }
                break;
            }
            default: {
                AccountManager pref = (AccountManager)owner.value;
                FirebaseAuth auth = pref.auth;
                if (auth.getCurrentUser() != null) {
                    // The user id is read before the delete starts. It is then handed, with
                    // completion mode 2, to the listener that runs once the deletion task
                    // finishes.
                    String uid = pref.getUserId();
                    auth.getCurrentUser().delete().addOnCompleteListener(new AccountCompletionListener(pref, uid, 2));
                }
                return;
            }
        }
    }
}
