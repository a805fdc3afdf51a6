package capabilities;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

/**
 * Stand-in for media3's AudioCapabilities: the audio encodings and channel count the output
 * takes, read from an HDMI audio plug broadcast (plain stereo PCM when nothing is plugged).
 */
public final class Capabilities {
    public final int[] encodings;
    public final int maxChannelCount;

    public Capabilities(int[] encodings, int maxChannelCount) {
        this.encodings = encodings;
        this.maxChannelCount = maxChannelCount;
    }

    public static Capabilities fromIntent(Context context, Intent intent, Object settings, Object route) {
        if (intent == null || intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) == 0) {
            return new Capabilities(new int[] {2}, 2);
        }
        int[] encodings = intent.getIntArrayExtra("android.media.extra.ENCODINGS");
        return new Capabilities(encodings != null ? encodings : new int[] {2},
                intent.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Capabilities && maxChannelCount == ((Capabilities) other).maxChannelCount
                && Arrays.equals(encodings, ((Capabilities) other).encodings);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(encodings) + maxChannelCount;
    }
}
