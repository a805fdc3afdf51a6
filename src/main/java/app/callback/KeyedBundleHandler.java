package app.callback;

import android.os.Bundle;

/**
 * Single-method callback that takes a Bundle plus the string key it was delivered under.
 */
public interface KeyedBundleHandler {
    /**
     * Callback function which processes a Bundle together with a key
     * @param bundle the Bundle to process
     * @param key a string passed along with this bundle
     */
    void handleBundleForKey(Bundle bundle, String key);
}
