package com.pushwoosh.internal.platform.prefs;

import android.content.SharedPreferences;

/** Stand-in for Pushwoosh's PrefsProvider: hands out the preference files the library keeps. */
public interface PrefsProvider {
    SharedPreferences provideDefault();

    SharedPreferences providePrefs(String name);
}
