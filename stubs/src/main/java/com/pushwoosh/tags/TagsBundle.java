package com.pushwoosh.tags;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Pushwoosh's TagsBundle: an immutable set of named tag values. */
public class TagsBundle {
    private final Map<String, Object> tags;

    TagsBundle(Map<String, Object> tags) {
        this.tags = Collections.unmodifiableMap(new HashMap<>(tags));
    }

    /** The tag as an int, or the default when it is missing or not a number. */
    public int getInt(String key, int defaultValue) {
        Object value = tags.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    /** All tags by name. */
    public Map<String, Object> getMap() {
        return tags;
    }

    /** Collects tag values into a bundle. */
    public static class Builder {
        private final Map<String, Object> tags = new HashMap<>();

        public Builder putInt(String key, int value) {
            tags.put(key, value);
            return this;
        }

        public Builder putAll(Map<String, Object> values) {
            tags.putAll(values);
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(tags);
        }
    }
}
