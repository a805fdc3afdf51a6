package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Auth's FirebaseUser: one account kept by the FirebaseAuth stand-in, with
 * its profile and its password.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    private String password;
    private String displayName;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public synchronized String getEmail() {
        return email;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    synchronized boolean passwordMatches(String candidate) {
        return password.equals(candidate);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (this) {
            // A request built without setDisplayName clears the display name here, whereas
            // Firebase Auth leaves profile fields that the request did not set unchanged.
            displayName = request.displayName;
        }
        return Tasks.forResult(null);
    }

    /**
     * Accepts a free, well-formed address. The address changes only once the user confirms the
     * mail sent to it; with no mail service here that confirmation never comes.
     */
    public Task<Void> verifyBeforeUpdateEmail(String newEmail) {
        synchronized (auth) {
            if (newEmail == null || !newEmail.contains("@")) {
                return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
            }
            if (auth.accounts.containsKey(newEmail)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            }
        }
        return Tasks.forResult(null);
    }

    /** Succeeds only for this user's own e-mail address and password. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        synchronized (this) {
            if (!email.equals(credential.email)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user."));
            }
            if (!password.equals(credential.password)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
            }
        }
        return Tasks.forResult(null);
    }

    /** Removes the account; it can no longer sign in, and it is signed out if it was current. */
    public Task<Void> delete() {
        auth.remove(this);
        return Tasks.forResult(null);
    }

    /** A password of six characters or more replaces the old one. */
    public Task<Void> updatePassword(String newPassword) {
        synchronized (this) {
            if (newPassword == null || newPassword.length() < 6) {
                return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid."));
            }
            password = newPassword;
        }
        return Tasks.forResult(null);
    }
}
