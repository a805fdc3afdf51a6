/*
 * On a dialog button press, reads the typed email and password from two text views and
 * re-authenticates the current Firebase user with an email credential. The result goes to a
 * TaskCompleteHandler of kind 0 for the owning AccountManager. If no user is signed in, the press
 * does nothing.
 */
package app.lifts;

import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public final class ReauthClickListener implements DialogInterface.OnClickListener {

    public final AccountManager owner;
    public final TextView emailView;
    public final TextView passwordView;

    public ReauthClickListener(AccountManager param, TextView view1, TextView view2) {
        this.owner = param;
        this.emailView = view1;
        this.passwordView = view2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        FirebaseAuth firebaseAuth = owner.auth;
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        if (firebaseUser != null) {
            // The raw field text is used as typed; empty fields become empty strings, not null.
            AuthCredential credential = EmailAuthProvider.getCredential(email, password);
            Task<Void> task = firebaseUser.reauthenticate(credential);
            // Success or failure is only seen by the completion handler; this listener returns at
            // once.
            task.addOnCompleteListener(new TaskCompleteHandler(owner, 0));
        }
    }
}
