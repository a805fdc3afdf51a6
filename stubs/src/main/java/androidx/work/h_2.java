package androidx.work;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for androidx.work.Data (obfuscated h_2): the key/value input handed to a Worker.
 */
public final class h_2 {
    /** Data with no values. */
    public static final h_2 EMPTY = new h_2(Collections.emptyMap());

    private final Map<String, Object> values;

    public h_2(Map<String, ?> values) {
        this.values = new HashMap<>(values);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
