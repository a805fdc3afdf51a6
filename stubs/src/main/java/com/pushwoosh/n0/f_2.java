package com.pushwoosh.n0;

import android.content.SharedPreferences;

import java.util.Set;

/** Stand-in for the editor of Pushwoosh's preference store: puts values, then commits them together. */
public class f_2 {
    private final SharedPreferences.Editor editor;

    f_2(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public f_2 putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public f_2 putStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value);
        return this;
    }

    public f_2 putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public f_2 putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public f_2 putFloat(String key, float value) {
        editor.putFloat(key, value);
        return this;
    }

    public f_2 putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public boolean commit() {
        return editor.commit();
    }
}
