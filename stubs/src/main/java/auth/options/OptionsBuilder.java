/*
 * build() passes on only the scopes; the kind given to the constructor is stored but never used.
 */
package auth.options;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Play services' GoogleSignInOptions.Builder: collects the scopes to ask for. */
public final class OptionsBuilder {
    public final int kind;
    public final Set<Scope> scopes = new HashSet<>();

    public OptionsBuilder(int kind) {
        this.kind = kind;
    }

    public OptionsBuilder addScope(Scope scope) {
        scopes.add(scope);
        return this;
    }

    public GoogleSignInOptions build() {
        return new GoogleSignInOptions(scopes);
    }
}
