package playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's media source holder: the source's uid in the playlist, the period ids it
 * has handed out, and the offset of its first window in the playlist.
 */
public class SourceHolder {
    public final Object uid;
    public final List periodIds = new ArrayList();
    public int indexOffset;

    public SourceHolder(Object uid) {
        this.uid = uid;
    }
}
