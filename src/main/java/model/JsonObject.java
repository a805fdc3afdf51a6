/*
 * Wraps a LinkedHashMap of model values and offers many aliases for the same reads and writes. The
 * typed getters convert leniently: numbers and numeric strings read as numbers, missing keys read
 * as 0, false or null, and the container getters cast. Every put passes through wrap, which turns
 * plain Java values into model values, so values stored through these methods are always
 * DictionaryKey instances.
 */
package model;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A dictionary in the object model (plist dict, JSON object), keeping its keys in the order they
 * were put. Setters take the value first and the key second; a null value removes the key.
 */
public class JsonObject extends DictionaryKey {
    /**
     * Insertion order is kept, so keys() and keySet() list keys in the order they were first put;
     * putting an existing key again keeps its place.
     */
    public final LinkedHashMap<String, DictionaryKey> entries = new LinkedHashMap<>();
    /** The names other callers give {@link #entries}: the same map. */
    public final LinkedHashMap<String, DictionaryKey> map = entries, fields = entries, members = entries,
            values = entries, items = entries;

    public DictionaryKey get(String key) {
        return entries.get(key);
    }

    public DictionaryKey getValue(String key) {
        return get(key);
    }

    public DictionaryKey objectForKey(String key) {
        return get(key);
    }

    public DictionaryKey opt(String key) {
        return get(key);
    }

    public String getString(String key) {
        DictionaryKey value = entries.get(key);
        // Any value becomes text through its toString, so a nested dictionary comes back as its
        // JSON text; a missing key gives null.
        return value != null ? value.toString() : null;
    }

    public String stringForKey(String key) {
        return getString(key);
    }

    public String optString(String key) {
        return getString(key);
    }

    /** A number's truth, or a string that reads "true", "yes" or a nonzero number; false when absent. */
    public boolean getBoolean(String key) {
        DictionaryKey value = entries.get(key);
        if (value instanceof NumberValue) {
            return ((NumberValue) value).booleanValue();
        }
        if (value instanceof StringValue) {
            String s = value.toString().trim();
            // "TRUE" and " yes " count as true because the text is trimmed and case is ignored;
            // any other text falls back to its number reading.
            return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || ((StringValue) value).getDouble() != 0;
        }
        return false;
    }

    public boolean getBool(String key) {
        return getBoolean(key);
    }

    public boolean optBoolean(String key) {
        return getBoolean(key);
    }

    /** A number, or a string read as one; 0 when absent. */
    public double getDouble(String key) {
        DictionaryKey value = entries.get(key);
        if (value instanceof NumberValue) {
            return ((NumberValue) value).value;
        }
        // Other types, such as a date or a dictionary, read as 0.
        return value instanceof StringValue ? ((StringValue) value).getDouble() : 0;
    }

    public float getFloat(String key) {
        return (float) getDouble(key);
    }

    public float optFloat(String key) {
        return getFloat(key);
    }

    public int getInt(String key) {
        // The cast truncates toward zero, e.g. 2.9 gives 2 and -2.9 gives -2; values beyond the
        // int range clamp to its ends.
        return (int) getDouble(key);
    }

    public int optInt(String key) {
        return getInt(key);
    }

    public long getLong(String key) {
        // Same truncation as getInt, at long range.
        return (long) getDouble(key);
    }

    public Date getDate(String key) {
        DictionaryKey value = entries.get(key);
        // A number of seconds stored under the key gives null here; DateValue.fromEpochSeconds
        // converts those.
        return value instanceof DateValue ? ((DateValue) value).date : null;
    }

    public JsonObject getObject(String key) {
        // Gives null when the key is absent and throws ClassCastException when the value is of
        // another type.
        return (JsonObject) entries.get(key);
    }

    public JsonObject getDictionary(String key) {
        return getObject(key);
    }

    public JsonObject optJsonObject(String key) {
        return getObject(key);
    }

    public JsonArray getArray(String key) {
        return (JsonArray) entries.get(key);
    }

    /**
     * Puts a model value, or a String, Boolean, whole number, real number or Date as the value
     * that holds it.
     */
    public void put(Object value, String key) {
        // A null value deletes the key instead of storing a null.
        if (value == null) {
            entries.remove(key);
        } else {
            entries.put(key, wrap(value));
        }
    }

    private static DictionaryKey wrap(Object value) {
        // Model values are stored as given, not copied, so later changes to them show in this
        // dictionary.
        if (value instanceof DictionaryKey) {
            return (DictionaryKey) value;
        } else if (value instanceof String) {
            return new StringValue((String) value);
        } else if (value instanceof Boolean) {
            return new NumberValue((Boolean) value);
        } else if (value instanceof Double || value instanceof Float) {
            return new NumberValue(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            // Other numbers, such as Integer or Long, are stored through longValue.
            return new NumberValue(((Number) value).longValue());
        } else if (value instanceof Date) {
            return new DateValue((Date) value);
        }
        // Anything else, such as a List or a Map, is refused.
        throw new IllegalArgumentException("not a plist value: " + value.getClass());
    }

    /* The names other callers give put: all take the value first. */

    public void putValue(Object value, String key) {
        put(value, key);
    }

    public void set(Object value, String key) {
        put(value, key);
    }

    public void setObject(Object value, String key) {
        put(value, key);
    }

    public void putObject(Object value, String key) {
        put(value, key);
    }

    public void putNumber(Object value, String key) {
        put(value, key);
    }

    public void putString(Object value, String key) {
        put(value, key);
    }

    public void setString(Object value, String key) {
        put(value, key);
    }

    public void putBoolean(Object value, String key) {
        put(value, key);
    }

    public void setBoolean(Object value, String key) {
        put(value, key);
    }

    public void putFloat(Object value, String key) {
        put(value, key);
    }

    public void putDate(Object value, String key) {
        put(value, key);
    }

    public void putArray(Object value, String key) {
        put(value, key);
    }

    public void putData(Object value, String key) {
        put(value, key);
    }

    public DictionaryKey remove(String key) {
        // Returns the removed value, or null when the key was absent.
        return entries.remove(key);
    }

    public Set<String> keySet() {
        // A live view of the keys: removing a key from it removes the entry.
        return entries.keySet();
    }

    public String[] keys() {
        // A snapshot: changing the array does not change the dictionary.
        return entries.keySet().toArray(new String[0]);
    }

    /** A deep copy. */
    @Override
    public JsonObject clone() {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, DictionaryKey> e : entries.entrySet()) {
            // Each value is cloned, so nested dictionaries and arrays are copied rather than
            // shared.
            copy.entries.put(e.getKey(), e.getValue().clone());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // LinkedHashMap equality ignores order, so two dictionaries with the same entries put in
        // different orders are equal.
        return o instanceof JsonObject && entries.equals(((JsonObject) o).entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
