package ids;

/**
 * Stand-in for media3's track id generator: numbers the tracks it hands out (first id, then
 * steps of increment) and names each as "prefix/id"; next() must come before the first id is read.
 */
public final class IdGenerator {
    private final String prefix;
    private final int firstId;
    private final int increment;
    public int id = Integer.MIN_VALUE;
    public String formatId;

    public IdGenerator(String prefix, int firstId, int increment) {
        this.prefix = prefix;
        this.firstId = firstId;
        this.increment = increment;
    }

    public void next() {
        id = id == Integer.MIN_VALUE ? firstId : id + increment;
        formatId = prefix + id;
    }

    public void checkStarted() {
        if (id == Integer.MIN_VALUE) {
            throw new IllegalStateException("next() must be called first");
        }
    }
}
