package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for Play services' GoogleSignInOptions: the scopes a Google sign-in asks for. */
public final class GoogleSignInOptions {
    /** The e-mail scope. */
    public static final Scope l = new Scope(1, "email");

    public final Set<Scope> scopes;

    public GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = Collections.unmodifiableSet(new HashSet<>(scopes));
    }
}
