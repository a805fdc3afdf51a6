package v1;

import java.util.Collections;
import java.util.List;

/** Stand-in for media3's CueGroup (shrunk name {@code v1.c_2}): the subtitle cues shown at a time. */
public final class c_2 {
    /** No cues, at time zero. */
    public static final c_2 b = new c_2(Collections.emptyList(), 0L);

    public final List<Object> cues;
    public final long presentationTimeUs;

    public c_2(List<Object> cues, long presentationTimeUs) {
        this.cues = cues;
        this.presentationTimeUs = presentationTimeUs;
    }
}
