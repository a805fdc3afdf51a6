package source;

/** Stand-in for media3's LoadEventInfo: what a media load fetched ({@code uri}, {@code bytesLoaded}). */
public final class LoadInfo {
    public final android.net.Uri uri;
    public final long bytesLoaded;

    public LoadInfo(android.net.Uri uri, long bytesLoaded) {
        this.uri = uri;
        this.bytesLoaded = bytesLoaded;
    }
}
