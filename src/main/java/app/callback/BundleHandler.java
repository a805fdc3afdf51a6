package app.callback;

import android.os.Bundle;

/**
 * Single-method callback that takes a Bundle, usable as a lambda target.
 */
public interface BundleHandler {
    /**
     * Callback function which processes a Bundle
     * @param bundle the Bundle to process
     */
    void handleBundle(Bundle bundle);
}
