/*
 * Each run asks TappedApp to check AR availability again; the kind value does not change what it
 * does.
 */
package tasks;

import com.welriria.app.TappedApp;

/** Checks again for AR support after ARCore gave a transient answer. */
public final class ArRetryRunnable implements Runnable {
    public final int kind;

    public ArRetryRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        TappedApp.checkArAvailability();
    }
}
