package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthResult: the user a sign-in or sign-up produced. */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
