package capabilities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

/**
 * Stand-in for media3's audio capabilities (the encodings and channel count the audio output
 * takes), read from the HDMI audio plug broadcast as media3's capabilities receiver does.
 */
public final class Capabilities {
    public final int[] supportedEncodings;
    public final int maxChannelCount;

    public Capabilities(int[] supportedEncodings, int maxChannelCount) {
        this.supportedEncodings = supportedEncodings;
        this.maxChannelCount = maxChannelCount;
    }

    /**
     * A plugged HDMI sink reports its encodings and channel count in the intent; anything else
     * means plain stereo PCM.
     */
    public static Capabilities fromIntent(Context context, Intent intent, AudioAttributes settings, AudioDeviceInfo route) {
        // Context, settings and route go unread, so only the plug broadcast counts, while media3
        // also checks the audio attributes and routed device on newer Android.
        if (intent != null && intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
            int channels = intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2);
            if (encodings != null) {
                return new Capabilities(encodings, channels);
            }
        }
        return new Capabilities(new int[] { AudioFormat.ENCODING_PCM_16BIT }, 2);
    }
}
