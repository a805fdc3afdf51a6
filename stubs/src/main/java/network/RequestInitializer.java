package network;

import android.accounts.AccountManager;
import android.content.Context;

/**
 * Stand-in for the Google API client's GoogleAccountManager: the device's account manager, which
 * a Google account credential looks its account up in. kind says which caller made it.
 */
public final class RequestInitializer {
    public final AccountManager manager;
    public final int kind;

    public RequestInitializer(Context context, int kind) {
        this.manager = AccountManager.get(context);
        this.kind = kind;
    }
}
