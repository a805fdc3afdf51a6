package com.google.firebase.auth;

/** Stand-in for Firebase Auth's EmailAuthProvider: makes e-mail and password credentials. */
public class EmailAuthProvider {
    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
