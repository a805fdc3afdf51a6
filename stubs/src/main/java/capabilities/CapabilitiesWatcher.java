package capabilities;

/**
 * Stand-in for media3's AudioCapabilitiesReceiver: keeps the output's current audio capabilities
 * for the audio {@code settings} and routed device {@code route}.
 */
public final class CapabilitiesWatcher {
    public Object settings;
    public Object route;
    public Capabilities capabilities;

    public final void onChanged(Capabilities newCapabilities) {
        if (!newCapabilities.equals(capabilities)) {
            capabilities = newCapabilities;
        }
    }
}
