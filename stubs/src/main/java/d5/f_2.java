package d5;

/** Stand-in for media3's Assertions (shrunk name {@code d5.f_2}). */
public final class f_2 {
    private f_2() {
    }

    /** checkState. */
    public static void g(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** checkNotNull. */
    public static <T> T h(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
