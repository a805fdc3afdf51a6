/*
 * Stateless static helpers; the class cannot be instantiated.
 */
package util;

import java.util.List;

/** Small string and number helpers shared by the start-up, the feeds and the track maths. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The resort number that R.string.app_enum holds, e.g. "5". */
    public static int parseDeviceType(String appEnum) {
        // Surrounding whitespace is allowed, so " 5" gives 5. Anything else that is not an integer
        // throws NumberFormatException.
        return Integer.parseInt(appEnum.trim());
    }

    /** Appends both texts to the builder and returns all it holds. */
    public static String concat(StringBuilder builder, String first, String second) {
        // The builder keeps what is appended, so a reused builder accumulates text across calls.
        return builder.append(first).append(second).toString();
    }

    public static String combine(String first, Object second) {
        // Uses string concatenation, so a null second value appears as the text "null".
        return first + second;
    }

    /** The squared length of a segment from its y difference and its squared x difference. */
    public static double squaredLength(double y2, double y1, double dy, double dxSquared) {
        // Only dy and dxSquared enter the result: dy 3 and dxSquared 16 give 25.
        return dy * dy + dxSquared;
    }

    public static Object elementAt(List<?> list, int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return list.get(index);
    }
}
