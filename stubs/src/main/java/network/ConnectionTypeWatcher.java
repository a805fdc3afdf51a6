package network;

/**
 * Stand-in for media3's NetworkTypeObserver: keeps the latest network type code the connectivity
 * receiver worked out (0 unknown, 1 offline, 2 wifi, 3 2G, 4 3G, 5 4G, 6 other cellular, 7
 * ethernet, 8 other, 9 5G SA, 10 5G NSA).
 */
public final class ConnectionTypeWatcher {
    public int networkType;

    public static void update(ConnectionTypeWatcher watcher, int networkType) {
        synchronized (watcher) {
            watcher.networkType = networkType;
        }
    }
}
