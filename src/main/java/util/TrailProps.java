/*
 * Stateless static helpers for building feed items.
 */
package util;

import model.JsonObject;
import model.NumberValue;

/** Small helpers the feed handlers share: an int stored as a number value, a URL builder, a stop. */
public final class TrailProps {
    private TrailProps() {
    }

    /** Stores the int under the key as a NumberValue. */
    public static void putInt(int value, JsonObject target, String key) {
        // Note the argument orders: here value comes first, and JsonObject.put takes the value
        // before the key.
        target.put(new NumberValue(value), key);
    }

    /** A builder that starts with the text. */
    public static StringBuilder buildUrl(String text) {
        return new StringBuilder(text);
    }

    /** Stops the caller: the object reached a branch that has no outcome. */
    public static void fail(Object target) {
        // Always throws, so the caller never continues past this call. The message is the object's
        // string form, or "null".
        throw new IllegalStateException(String.valueOf(target));
    }
}
