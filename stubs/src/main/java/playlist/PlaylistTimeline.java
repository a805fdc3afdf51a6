package playlist;

/** Stand-in for media3's playlist timeline constants. */
public final class PlaylistTimeline {
    /** The index meaning "the default one" (C.INDEX_UNSET). */
    public static final int DEFAULT_INDEX = -1;

    private PlaylistTimeline() {
    }
}
