package t1;

import android.net.Uri;

import java.util.UUID;

/** Stand-in for media3's MediaItem.DrmConfiguration (shrunk name {@code t1.w_2}). */
public final class w_2 {
    public final UUID scheme;
    public final Uri licenseUri;

    public w_2(v_2 builder) {
        this.scheme = builder.a;
        this.licenseUri = builder.b;
    }
}
