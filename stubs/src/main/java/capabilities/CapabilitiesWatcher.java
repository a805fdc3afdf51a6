package capabilities;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;

/**
 * Stand-in for media3's audio capabilities receiver: the audio settings and output route it reads
 * capabilities for, and the capabilities last reported to it.
 */
public class CapabilitiesWatcher {
    public AudioAttributes settings;
    public AudioDeviceInfo route;
    public Capabilities capabilities;

    public void onChanged(Capabilities capabilities) {
        this.capabilities = capabilities;
    }
}
