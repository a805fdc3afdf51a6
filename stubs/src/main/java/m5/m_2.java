package m5;

/** Stand-in for Play services' Preconditions under its shrunk name: checkArgument as a(message, condition). */
public final class m_2 {
    private m_2() {
    }

    public static void a(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
