package o0;

import android.location.Location;
import android.location.LocationManager;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for androidx.core's API-30 LocationManager helper (obfuscated e2_2): asks the GPS
 * provider for one current fix and hands it (or null) to the consumer on the executor.
 */
public final class e2_2 {
    private e2_2() {
    }

    /** getCurrentLocation("gps", executor, consumer). */
    @SuppressWarnings("MissingPermission")
    public static void i(LocationManager locationManager, Executor executor, Consumer<Location> consumer) {
        // The provider is always GPS and no cancellation signal is passed, while the androidx
        // helper takes both as arguments.
        locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, null, executor, consumer);
    }
}
