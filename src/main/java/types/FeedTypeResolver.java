/*
 * Converts between the 1-based device type number and the 0-based ordinal used by switch
 * statements. For example, device type 5 resolves to ordinal 4. Both resolve and ordinal give the
 * same result.
 */
package types;

/**
 * The resort's feed type: TappedApp.deviceType (R.string.app_enum) numbers the 28 feed layouts from 1.
 * The feed handlers switch on the layout's ordinal, one lower than the number.
 */
public final class FeedTypeResolver {
    private FeedTypeResolver() {
    }

    /** The layout's ordinal (0-based) for a device type. */
    public static int ordinal(int deviceType) {
        return deviceType - 1;
    }

    /** The ordinal a feed handler's switch uses. */
    public static int resolve(int deviceType) {
        return ordinal(deviceType);
    }

    /** Whether the device type is the given layout. */
    public static boolean supports(int deviceType, int layout) {
        // This compares numbers, not ordinals, so layout must be given as the 1-based number.
        return deviceType == layout;
    }

    /** All the layouts, numbered from 1. */
    public static int[] values(int count) {
        // values(3) gives {1, 2, 3}; count 0 gives an empty array; a negative count throws
        // NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
