package androidx.appcompat.widget;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.util.y_2;

import network.RequestInitializer;

/**
 * Stand-in for the Google API client's GoogleAccountCredential: the OAuth 2.0 credential of a
 * Google account on the device. a is the context, b the "oauth2: " scope string, c the account
 * manager, d the account name, e the account and f the sleeper used between retries. No token
 * service is rebuilt.
 */
public final class d4_2 {
    public Context a;
    public String b;
    public RequestInitializer c;
    public String d;
    public Account e;
    public y_2 f;
}
