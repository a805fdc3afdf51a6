/*
 * Runs when an earlier account task completes. On success it sets the current user's display name,
 * then passes the photo URL to an AccountCompletionListener in mode 1. On failure it hands the
 * task's exception to AccountManager.reportError.
 */
package app.lifts;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.UserProfileChangeRequest;


public final class ProfileUpdateListener implements OnCompleteListener {
    public final AccountManager owner;
    public final String displayName;
    public final String email;
    public final String photoUrl;

    public ProfileUpdateListener(AccountManager owner, String displayName, String email, String photoUrl) {
        this.owner = owner;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            UserProfileChangeRequest request = (new UserProfileChangeRequest.Builder())
                    .setDisplayName(displayName)
                    .build();
            // The profile request carries only the display name. The photo URL goes to the next
            // completion listener rather than into this request.
            owner.auth.getCurrentUser().updateProfile(request).addOnCompleteListener(new AccountCompletionListener(owner, photoUrl, 1));

        } else {
            owner.reportError(task.getException());
        }

    }

}
