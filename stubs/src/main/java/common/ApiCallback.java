package common;

/** Stand-in for the Google API client's Preconditions: checkState refuses a false argument check. */
public final class ApiCallback {
    private ApiCallback() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            // This throws IllegalArgumentException, unlike Preconditions.checkState, which throws
            // IllegalStateException.
            throw new IllegalArgumentException();
        }
    }
}
