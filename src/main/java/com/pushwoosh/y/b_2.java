/*
 * Supplies SharedPreferences to PrefsProvider callers from the Context given at construction: the
 * app-wide default preferences, or a named file opened in private mode. Both methods return null
 * when that Context is null.
 */
package com.pushwoosh.y;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pushwoosh.internal.platform.prefs.PrefsProvider;

class b_2 implements PrefsProvider {
	private final Context a;

	public b_2(Context context) {
		this.a = context;
	}

	@Override
	public SharedPreferences provideDefault() {
		if (a == null) {
			return null;
		}

		return PreferenceManager.getDefaultSharedPreferences(a);
	}

	/**
	 * loads shared preferences
	 */
	@Override
	public SharedPreferences providePrefs(String name) {
		if (a == null) {
			return null;
		}

		return a.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
