package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** Stand-in for Play services' GoogleSignInAccount: a signed-in Google account; d is its e-mail. */
public final class GoogleSignInAccount {
    public final String id;
    public final String d;
    public final Set<Scope> grantedScopes;

    public GoogleSignInAccount(String id, String email, Set<Scope> grantedScopes) {
        this.id = id;
        this.d = email;
        this.grantedScopes = grantedScopes;
    }
}
