/*
 * Static helpers over one SharedPreferences object that TappedApp must set before any call; until
 * then every helper throws a NullPointerException. Reads fall back to false, 0 or null when a key
 * is missing. Writes go through apply, so they show in memory at once while the disk write happens
 * later. The put helpers for ints, plists and refresh intervals take the value first and the key
 * second, unlike putBoolean, putString and putDate.
 */
package app.lifts;

import android.content.SharedPreferences;

import com.welriria.app.TappedApp;

import java.util.Date;

import model.DictionaryKey;
import model.PlistReader;

/**
 * Typed access to the app's default SharedPreferences, which the settings screens share. Dates are
 * kept as milliseconds, plists as their plist text, and the settings lists' values as strings.
 */
public abstract class PreferenceStore {
    /** The refresh interval used while a feed's interval is unset or reset (-1): 15 minutes. */
    public static final long DEFAULT_REFRESH_MILLIS = 15L * 60000L;

    /** The app's default preferences, set by TappedApp when the process starts. */
    public static SharedPreferences prefs;

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public static String getString(String key) {
        return prefs.getString(key, null);
    }

    /** An int kept as a string, as the settings lists keep their values; 0 when unset. */
    public static int getIntString(String key) {
        // An unset key reads as "0", which parses to 0.
        return AppUtils.parseIntOrZero(prefs.getString(key, "0"));
    }

    /** A switch kept as the string "1" or "0" by a settings list. */
    public static boolean getStringFlag(String key) {
        return "1".equals(prefs.getString(key, "0"));
    }

    /** The stored date, or null when none is stored. */
    public static Date getDate(String key) {
        // contains separates a missing date from one stored as 0, the epoch.
        return prefs.contains(key) ? new Date(prefs.getLong(key, 0L)) : null;
    }

    /** The stored plist, or null when none is stored. */
    public static DictionaryKey getPlist(String key) {
        return PlistReader.parse(prefs.getString(key, null));
    }

    public static long getRefreshInterval(String key) {
        // -1 marks an unset interval. An unset key gives 900000 ms, a stored 300000 stays 300000,
        // and a stored 0 is returned as 0.
        long millis = prefs.getLong(key, -1L);
        return millis < 0 ? DEFAULT_REFRESH_MILLIS : millis;
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores the date; null stamps the current time. */
    public static void putDate(String key, Date date) {
        prefs.edit().putLong(key, (date == null ? new Date() : date).getTime()).apply();
    }

    /** Stores the plist as its plist text, or removes the key for null. */
    public static void putPlist(DictionaryKey value, String key) {
        if (value == null) {
            remove(key);
        } else {
            putString(key, value.serialize());
        }
    }

    public static void putRefreshInterval(long millis, String key) {
        prefs.edit().putLong(key, millis).apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /** Seeds a plist preference from the bundled plist of that name when it isn't stored yet. */
    public static void initFromPlist(String key, String plistName) {
        // Only a missing key is seeded, so a value already stored, even an edited one, is kept.
        if (!prefs.contains(key)) {
            putPlist(AppUtils.readPlist(null, plistName), key);
        }
    }

    /**
     * Forgets when each feed was last checked and its ETag, so that every feed loads afresh, and
     * records the app version that did it.
     */
    public static void resetPreferences() {
        SharedPreferences.Editor editor = prefs.edit();
        // The removals are collected in one editor and applied together with the version.
        for (String key : prefs.getAll().keySet()) {
            // matches needs the whole key to fit the pattern: lastContactsCheck and
            // lastContactsETag are removed, while lastSeen stays.
            if (key.matches("last\\w*(Check|ETag)")) {
                editor.remove(key);
            }
        }
        editor.putInt("versionNumber", TappedApp.versionCode).apply();
    }
}
