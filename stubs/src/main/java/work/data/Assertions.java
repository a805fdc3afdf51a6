package work.data;

/** Stand-in for media3's argument assertions. */
public final class Assertions {
    private Assertions() {
    }

    /**
     * The message comes first here; media3's checkArgument takes (expression, message).
     */
    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
