package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics. There is no collection service: events are written to Logcat
 * while collection is enabled, and dropped while it is disabled.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The event recorder; the code reaches logEvent and the collection switch through it. */
    public final Recorder a = new Recorder();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Event names. */
    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    /** Event parameter names. */
    public static class Param {
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
    }

    /** Records events: zza(name, params) logs one, zza(enabled) switches collection. */
    public static final class Recorder {
        private boolean enabled = true;

        public synchronized void zza(String name, Bundle params) {
            // No check of the event name is made here; Firebase Analytics rejects names that are
            // too long, malformed or reserved.
            if (!enabled) {
                return;
            }
            Log.d("FA", "Logging event: " + name + " " + (params == null ? "{}" : params.toString()));
        }

        public synchronized void zza(Boolean collectionEnabled) {
            enabled = collectionEnabled == null || collectionEnabled;
        }
    }
}
