package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Firebase Cloud Messaging: only the scheduling of its background sync task. */
public class FirebaseMessaging {
    private FirebaseMessaging() {
    }

    /** Runs the sync task on the main looper after the delay. */
    public static void c(Runnable task, long delaySeconds) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delaySeconds * 1000L);
    }
}
