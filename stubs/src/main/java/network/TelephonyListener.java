package network;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/**
 * Stand-in for media3's display-info callback: on a 4G connection, tells 5G NSA (10) from plain
 * 4G (5) by the network type the display shows.
 */
public final class TelephonyListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final ConnectionTypeWatcher watcher;

    public TelephonyListener(ConnectionTypeWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int override = displayInfo.getOverrideNetworkType();
        boolean fiveG = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        ConnectionTypeWatcher.update(watcher, fiveG ? 10 : 5);
    }
}
