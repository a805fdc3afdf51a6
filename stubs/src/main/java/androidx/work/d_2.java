package androidx.work;

import java.util.Set;

/**
 * Stand-in for androidx.work.Constraints (obfuscated d_2): what must hold before work runs. The
 * network type is unboxed as ordinal + 1 (1 none, 2 connected, 3 unmetered); the flags ask for
 * charging, idle, battery not low and storage not low.
 */
public final class d_2 {
    public final int networkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;

    /**
     * The content-trigger delays and uris are dropped here, whereas WorkManager's constraints keep
     * them.
     */
    public d_2(int networkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow,
            boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis,
            Set<?> contentUriTriggers) {
        this.networkType = networkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
    }
}
