package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services' GoogleSignInAccount: a signed-in Google account; d is its e-mail. */
public final class GoogleSignInAccount {
    public final String d;

    public GoogleSignInAccount(String email) {
        this.d = email;
    }
}
