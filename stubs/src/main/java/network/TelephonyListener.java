package network;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/**
 * Stand-in for media3's display-info callback (API 31+): tells 5G non-standalone (code 10) from
 * plain 4G (code 5) when the radio reports its display info.
 */
public final class TelephonyListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    private final ConnectionTypeWatcher watcher;

    public TelephonyListener(ConnectionTypeWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int override = info.getOverrideNetworkType();
        boolean nr = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        ConnectionTypeWatcher.update(watcher, nr ? 10 : 5);
    }
}
