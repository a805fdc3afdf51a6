package auth.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play services' sign-in storage: the Google account signed in on this device, or
 * null. It is kept in memory and holds only an account a sign-in made; none is made up.
 */
public final class SignInStore {
    private static SignInStore instance;

    /** Read and written while holding this store's lock. */
    public GoogleSignInAccount signedInAccount;

    private SignInStore() {
    }

    public static synchronized SignInStore getClient(Context context) {
        if (instance == null) {
            instance = new SignInStore();
        }
        return instance;
    }
}
