package com.pushwoosh.tags;

/** Stand-in for Pushwoosh's Tags: one-tag bundles. */
public final class Tags {
    private Tags() {
    }

    public static TagsBundle intTag(String key, int value) {
        return new TagsBundle.Builder().putInt(key, value).build();
    }
}
