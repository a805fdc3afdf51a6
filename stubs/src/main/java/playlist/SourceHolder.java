package playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's MediaSourceList.MediaSourceHolder: one playlist entry, its {@code uid},
 * its first window's index in the playlist ({@code indexOffset}) and its live periods.
 */
public final class SourceHolder {
    public final Object uid = new Object();
    public int indexOffset;
    public final List<source.PeriodId> periodIds = new ArrayList<>();
}
