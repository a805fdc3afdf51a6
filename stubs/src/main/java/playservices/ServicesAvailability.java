package playservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for Play services' GoogleApiAvailability check: tells from the installed packages
 * whether Google Play services is there in at least the needed version. 0 means usable, 1
 * missing, 2 too old, 3 disabled.
 */
public final class ServicesAvailability {
    public static final ServicesAvailability instance = new ServicesAvailability();

    private ServicesAvailability() {
    }

    public int getStatus(Context context, int minimumVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            if (info.applicationInfo != null && !info.applicationInfo.enabled) {
                return 3;
            }
            // No package signature is checked, unlike GoogleApiAvailability, so any installed
            // package with this name passes and the invalid-service status never comes back.
            return info.getLongVersionCode() < minimumVersion ? 2 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
