package i6;

/**
 * Stand-in for Sceneform's ChangeId (shrunk name {@code i6.b_2}): the version {@code b} of a
 * renderable's data; 0 means no data yet.
 */
public final class b_2 {
    public int b;

    /** Marks the data as changed. */
    public final void update() {
        this.b++;
    }
}
