package playlist;

/** Stand-in for media3's playlist timeline: the index that means "no particular window". */
public final class PlaylistTimeline {
    public static final int DEFAULT_INDEX = -1;

    private PlaylistTimeline() {
    }
}
