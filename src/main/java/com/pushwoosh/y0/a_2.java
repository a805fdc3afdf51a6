/*
 * Moves the entries of old SharedPreferences files into a new e_2 store. Old files are first
 * registered with a(SharedPreferences), then a(e_2) copies each file through one f_2 editor,
 * writing each value with the put method that matches its class. An old file is cleared only after
 * the new store's commit succeeds, so a failed commit leaves its data in place. The registered
 * list is kept afterwards; a later run finds cleared files empty and skips them.
 */
package com.pushwoosh.y0;

import android.content.SharedPreferences;

import com.pushwoosh.n0.e_2;
import com.pushwoosh.n0.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class a_2 {

	private final List<SharedPreferences> a = new ArrayList<>();

	private void a(SharedPreferences oldPrefs, e_2 newPrefs) {
		Map<String, ?> oldPrefsValues = oldPrefs.getAll();
		// An empty old file ends here, so no editor is opened, nothing is committed and nothing is
		// cleared.
		if (oldPrefsValues.isEmpty()) {
			return;
		}

		f_2 newPrefsEditor = newPrefs.edit();
		for (String key : oldPrefsValues.keySet()) {
			a(oldPrefsValues, newPrefsEditor, key);
		}

		// Clearing only on a successful commit means the old values are never dropped before the
		// new store holds them.
		if (newPrefsEditor.commit()) {
			oldPrefs.edit().clear().commit();
		}
	}

	/** Registers an old preferences file to be merged into the new store. */
	public void a(SharedPreferences oldPrefs) {
		a.add(oldPrefs);
	}

	public void a(e_2 newPrefs) {
		for (SharedPreferences prefs : a) {
			a(prefs, newPrefs);
		}
	}

	/**
	 * The type checks do not depend on each other, but any value matches at most one of them. A
	 * value of any other class is not copied, yet it is still cleared with the rest of its file
	 * once the commit succeeds.
	 */
	private void a(Map<String, ?> oldPrefsValues, f_2 newPrefsEditor, String key) {
		Object value = oldPrefsValues.get(key);

		if (value instanceof String)        {
			newPrefsEditor.putString(key, (String) value);
		}

		if (value instanceof Set)   {
			// The unchecked cast relies on SharedPreferences sets being string sets, which is the
			// only set type they store.
			newPrefsEditor.putStringSet(key, (Set<String>) value);
		}

		if (value instanceof Integer)   {
			newPrefsEditor.putInt(key, (int) value);
		}

		if (value instanceof Long)   {
			newPrefsEditor.putLong(key, (long) value);
		}

		if (value instanceof Float) {
			newPrefsEditor.putFloat(key, (float) value);
		}

		if (value instanceof Boolean)   {
			newPrefsEditor.putBoolean(key, (boolean) value);
		}
	}
}
