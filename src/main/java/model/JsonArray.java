/*
 * Wraps a raw ArrayList under several field names and several method names, all reaching the same
 * list, and adds dictionary sorting, deep copying and content equality. Items added through the
 * public list are not checked, so the typed getters cast on the way out.
 */
package model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An array in the object model (plist array, JSON array). Callers walk {@link #items} with the
 * element type they expect, so it is a plain list.
 */
public class JsonArray extends DictionaryKey {
    public final ArrayList items;
    /** The names other callers give {@link #items}: the same list. */
    public final ArrayList list, elements, entries;

    public JsonArray(int capacity) {
        // One list is assigned to all four fields.
        list = elements = entries = items = new ArrayList(capacity);
    }

    public JsonArray(DictionaryKey... values) {
        this(values.length);
        // Copies the given values in order; the varargs array itself is not kept.
        Collections.addAll(items, values);
    }

    public void add(DictionaryKey value) {
        items.add(value);
    }

    public void addObject(DictionaryKey value) {
        add(value);
    }

    public DictionaryKey get(int index) {
        return (DictionaryKey) items.get(index);
    }

    public DictionaryKey getValue(int index) {
        return get(index);
    }

    public DictionaryKey valueAt(int index) {
        return get(index);
    }

    /** The first item, or null when empty. */
    public DictionaryKey first() {
        return items.isEmpty() ? null : get(0);
    }

    /** The last item, or null when empty. */
    public DictionaryKey last() {
        return items.isEmpty() ? null : get(items.size() - 1);
    }

    /** The items, for callers that hold only dictionaries. */
    @SuppressWarnings("unchecked")
    public ArrayList<JsonObject> getObjects() {
        // The same list, not a copy; a non-dictionary item throws only when it is read as a
        // JsonObject.
        return items;
    }

    public JsonObject getObject(int index) {
        // Throws ClassCastException when the item is not a dictionary.
        return (JsonObject) items.get(index);
    }

    public DictionaryKey remove(int index) {
        return (DictionaryKey) items.remove(index);
    }

    public DictionaryKey removeAt(int index) {
        return remove(index);
    }

    /**
     * Uses equals, so it removes the first item with equal content, not only the same object.
     */
    public boolean remove(DictionaryKey value) {
        return items.remove(value);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Sorts dictionaries by the values under the keys, the first key first; ascending or
     * descending. Numbers compare as numbers, dates as dates, other values as text ignoring case;
     * a missing value comes first.
     */
    @SuppressWarnings("unchecked")
    public void sort(boolean ascending, String... keys) {
        Comparator<JsonObject> order = (a, b) -> {
            for (String key : keys) {
                // Later keys break ties of earlier ones; e.g. the keys ("date", "name") order
                // items with the same date by name.
                int c = compare(a.get(key), b.get(key));
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        };
        // reversed flips the whole order, so in descending order missing values come last.
        items.sort(ascending ? order : order.reversed());
    }

    public void sortBy(boolean ascending, String... keys) {
        sort(ascending, keys);
    }

    private static int compare(DictionaryKey a, DictionaryKey b) {
        if (a == null || b == null) {
            // A missing value sorts before a present one: (null, x) gives -1, (x, null) gives 1
            // and (null, null) gives 0.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof NumberValue && b instanceof NumberValue) {
            return Double.compare(((NumberValue) a).value, ((NumberValue) b).value);
        }
        if (a instanceof DateValue && b instanceof DateValue) {
            return ((DateValue) a).date.compareTo(((DateValue) b).date);
        }
        // Values of mixed types, such as a number against a string, compare by their text.
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /** A deep copy. */
    @Override
    public JsonArray clone() {
        JsonArray copy = new JsonArray(items.size());
        for (Object value : items) {
            // Each item is cloned too, so changing the copy's nested dictionaries leaves the
            // original alone.
            copy.items.add(((DictionaryKey) value).clone());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // Order matters: the same items in another order are not equal.
        return o instanceof JsonArray && items.equals(((JsonArray) o).items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    /** The dictionary at the index, with empty dictionaries added up to it when the array is shorter. */
    public JsonObject getOrCreate(int index) {
        // Pads with empty dictionaries; e.g. a two-item array asked for index 4 grows to five
        // items. An existing item that is not a dictionary throws ClassCastException.
        while (items.size() <= index) {
            items.add(new JsonObject());
        }
        return (JsonObject) items.get(index);
    }
}
