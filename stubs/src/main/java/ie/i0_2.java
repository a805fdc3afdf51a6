package ie;

import java.net.Proxy;

/** Stand-in for ical4j's connection settings under its shrunk name: the proxy it uses (none). */
public final class i0_2 {
    public static final Proxy c = Proxy.NO_PROXY;

    private i0_2() {
    }
}
