package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a Play services measurement feature switch: zza() tells whether the "triggers
 * available" broadcast is handled. It is on, as the receiver for it is registered.
 */
public final class zzpd {
    private zzpd() {
    }

    public static boolean zza() {
        return true;
    }
}
