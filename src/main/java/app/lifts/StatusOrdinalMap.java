/*
 * Feed-type ordinals 1, 10, 14, 16 and 18 map to case numbers 1 through 5 in that order; every
 * other slot of the array, sized by FeedTypeResolver.values(28), keeps the default 0.
 */
package app.lifts;

import types.FeedTypeResolver;

// Maps feed type ordinals to the local case numbers of a switch.
public abstract class StatusOrdinalMap {
    public static final int[] switchMap = new int[FeedTypeResolver.values(28).length];

    static {
        try {
            switchMap[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[10] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[14] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[16] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[18] = 5;
        } catch (NoSuchFieldError ignored) {}
    }
}
