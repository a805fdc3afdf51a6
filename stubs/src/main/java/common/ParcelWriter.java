package common;

/** Stand-in for Play services' Objects helper: equal compares two values, either of which may be null. */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
