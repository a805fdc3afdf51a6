package t1;

/** Stand-in for media3's MediaItem (shrunk name {@code t1.d0_2}): what to play and how. */
public final class d0_2 {
    public final String mediaId;
    public final u_2 clippingConfiguration;
    public final z_2 localConfiguration;
    public final y_2 liveConfiguration;
    public final g0_2 mediaMetadata;
    public final a0_2 requestMetadata;

    public d0_2(String mediaId, u_2 clipping, z_2 local, y_2 live, g0_2 metadata, a0_2 request) {
        this.mediaId = mediaId;
        this.clippingConfiguration = clipping;
        this.localConfiguration = local;
        this.liveConfiguration = live;
        this.mediaMetadata = metadata;
        this.requestMetadata = request;
    }
}
