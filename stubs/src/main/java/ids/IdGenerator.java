package ids;

/**
 * Stand-in for media3's TrackIdGenerator: {@code next()} moves to a new track id ({@code id},
 * with {@code formatId} "prefix/id"); the ids are read only after the first {@code next()}.
 */
public final class IdGenerator {
    private final String prefix;
    private final int firstId;
    private final int step;
    public int id = Integer.MIN_VALUE;
    public String formatId;

    public IdGenerator(int programNumber, int firstId, int step) {
        this.prefix = programNumber != Integer.MIN_VALUE ? programNumber + "/" : "";
        this.firstId = firstId;
        this.step = step;
    }

    public final void next() {
        id = id == Integer.MIN_VALUE ? firstId : id + step;
        formatId = prefix + id;
    }

    public final void checkStarted() {
        if (id == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
