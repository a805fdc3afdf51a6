/*
 * Hands the configuration reply's text to TappedApp.loadConfiguration. A failed request is only
 * printed, which leaves the current configuration in place.
 */
package app.lifts;

import api.ApiCallback;

import com.welriria.app.TappedApp;

/**
 * Receives the reply to the resort configuration request made in TappedApp.onCreate and makes it
 * the app's configuration.
 */
public final class FeedCallback extends ApiCallback {

    @Override
    public final void onSuccess(Object result) {
        TappedApp.loadConfiguration((String) result);
    }

    @Override
    public final void onError(Exception error) {
        error.printStackTrace();
    }
}
