package o2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for media3's DefaultBandwidthMeter (shrunk name {@code o2.g_2}); {@code b} holds the
 * listeners told of bandwidth samples. No bandwidth is measured.
 */
public final class g_2 implements c_2 {
    /** The listeners of a bandwidth meter. */
    public static final class EventDispatcher {
        public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

        public final void addListener(Object listener) {
            listeners.add(listener);
        }

        /** removeListener. */
        public final void D(Object listener) {
            listeners.remove(listener);
        }
    }

    public final EventDispatcher b = new EventDispatcher();
}
