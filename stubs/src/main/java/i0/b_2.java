package i0;

import android.location.LocationListener;

/**
 * Stand-in for androidx.core.location.LocationListenerCompat (obfuscated b_2): a framework
 * LocationListener whose provider and status callbacks default to doing nothing.
 */
public interface b_2 extends LocationListener {
}
