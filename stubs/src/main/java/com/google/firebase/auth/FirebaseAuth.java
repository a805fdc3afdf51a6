package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Authentication (e-mail and password accounts). There is no server: the
 * accounts created through it are kept in memory for the life of the process, and sign-in is
 * answered from them only; an unknown address or a wrong password fails.
 */
public class FirebaseAuth {
    /** Told on the main looper whenever a user signs in or out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    /** Accounts by e-mail address. */
    final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;
    private final CopyOnWriteArrayList<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        Tasks.forResult(null).addOnCompleteListener(task -> listener.onAuthStateChanged(this));
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        FirebaseUser user;
        synchronized (this) {
            // Only the presence of @ is checked here; Firebase's server rejects other badly
            // formatted addresses too.
            if (email == null || !email.contains("@")) {
                return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
            }
            if (password == null || password.length() < 6) {
                // Each failure here is a plain FirebaseAuthException; Firebase throws subclasses
                // such as FirebaseAuthWeakPasswordException, so a catch for those types never
                // matches.
                return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more."));
            }
            // Addresses are matched exactly here, case included, while Firebase compares them
            // without regard to case.
            if (accounts.containsKey(email)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            }
            user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), email, password);
            accounts.put(email, user);
        }
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user;
        synchronized (this) {
            user = accounts.get(email);
            if (user == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
            }
            if (!user.passwordMatches(password)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
            }
        }
        return signIn(user);
    }

    /** With no mail service here, only an address that has an account is accepted. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        synchronized (this) {
            if (currentUser == null) {
                return;
            }
            currentUser = null;
        }
        notifyListeners();
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    /** Drops a deleted account, and signs it out when it was the current user. */
    void remove(FirebaseUser user) {
        boolean signedOut;
        synchronized (this) {
            accounts.remove(user.getEmail());
            signedOut = currentUser == user;
            if (signedOut) {
                currentUser = null;
            }
        }
        if (signedOut) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            Tasks.forResult(null).addOnCompleteListener(task -> listener.onAuthStateChanged(this));
        }
    }
}
