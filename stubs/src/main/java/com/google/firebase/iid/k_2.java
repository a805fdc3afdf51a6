package com.google.firebase.iid;

import android.util.Pair;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Instance ID's request deduplicator: the requests in flight (field b), so a
 * second identical request shares the first one's task until it finishes.
 */
public class k_2 {
    public final Map<Pair<String, String>, Task<?>> b = new HashMap<>();
}
