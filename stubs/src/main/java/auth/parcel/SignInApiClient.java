package auth.parcel;

import android.app.Activity;

import app.util.ConnectionFailedListener;
import auth.api.SignInApi;
import auth.signin.SignInStore;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play services' GoogleSignInClient, a client of the Google sign-in service, which
 * is not rebuilt: signing out forgets the account the sign-in storage holds, and a silent sign-in
 * gives the account it holds.
 */
public final class SignInApiClient {
    private final Activity activity;
    public final SignInApi api;
    public final GoogleSignInOptions options;
    public final ConnectionFailedListener failureListener;

    public SignInApiClient(Activity activity, SignInApi api, GoogleSignInOptions options,
            ConnectionFailedListener failureListener) {
        this.activity = activity;
        this.api = api;
        this.options = options;
        this.failureListener = failureListener;
    }

    public Task<Void> signOut() {
        SignInStore store = SignInStore.getClient(activity);
        synchronized (store) {
            store.signedInAccount = null;
        }
        return Tasks.forResult(null);
    }

    /** The account already signed in on the device, or a failure when there is none. */
    public Task<GoogleSignInAccount> silentSignIn() {
        SignInStore store = SignInStore.getClient(activity);
        synchronized (store) {
            // With no account this fails with a plain Exception, where Play services gives an
            // ApiException with the sign-in-required status.
            return store.signedInAccount != null ? Tasks.forResult(store.signedInAccount)
                    : Tasks.forException(new Exception("Sign in required"));
        }
    }
}
