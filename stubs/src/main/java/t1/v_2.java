package t1;

import android.net.Uri;

import java.util.UUID;

/** Stand-in for media3's MediaItem.DrmConfiguration.Builder (shrunk name {@code t1.v_2}): scheme {@code a}, licence uri {@code b}. */
public final class v_2 {
    public UUID a;
    public Uri b;
}
