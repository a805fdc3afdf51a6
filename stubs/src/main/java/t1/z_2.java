package t1;

import android.net.Uri;

import java.util.List;

/** Stand-in for media3's MediaItem.LocalConfiguration (shrunk name {@code t1.z_2}): where the media is. */
public final class z_2 {
    public final Uri uri;
    public final String mimeType;
    public final w_2 drmConfiguration;
    public final List streamKeys;
    public final String customCacheKey;
    public final u9.t1_2 subtitleConfigurations;
    public final Object tag;
    public final long imageDurationMs;

    /**
     * Unlike media3's LocalConfiguration, this stub has no ads configuration, so the constructor
     * neither takes nor stores one.
     */
    public z_2(Uri uri, String mimeType, w_2 drmConfiguration, List streamKeys, String customCacheKey,
            u9.t1_2 subtitleConfigurations, Object tag, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drmConfiguration = drmConfiguration;
        this.streamKeys = streamKeys;
        this.customCacheKey = customCacheKey;
        this.subtitleConfigurations = subtitleConfigurations;
        this.tag = tag;
        this.imageDurationMs = imageDurationMs;
    }
}
