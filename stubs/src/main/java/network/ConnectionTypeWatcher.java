package network;

/**
 * Stand-in for media3's network type observer: keeps the connection type code that its receiver
 * (AppStateReceiver kind 1) last worked out.
 */
public class ConnectionTypeWatcher {
    public int networkType;

    public static void update(ConnectionTypeWatcher watcher, int networkType) {
        synchronized (watcher) {
            watcher.networkType = networkType;
        }
    }
}
