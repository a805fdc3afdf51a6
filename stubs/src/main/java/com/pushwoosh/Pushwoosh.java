package com.pushwoosh;

import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Pushwoosh push service client. There is no server: the tags set are recorded
 * in memory and answer getTags, registration succeeds once an application id is set, and every
 * callback gets its Result on the main looper.
 */
public class Pushwoosh {
    private static Pushwoosh instance;

    private final String hwid = UUID.randomUUID().toString();
    private final Map<String, Object> tags = new HashMap<>();
    private String appId;
    private String senderId;

    public static synchronized Pushwoosh getInstance() {
        if (instance == null) {
            instance = new Pushwoosh();
        }
        return instance;
    }

    public synchronized void setAppId(String appId) {
        this.appId = appId;
    }

    public synchronized void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    /** The device's id with the push service. */
    public String getHwid() {
        return hwid;
    }

    /** Answers with a push token, or fails when no application id has been set. */
    public void registerForPushNotificationsWithoutPermission(Callback callback) {
        Result result;
        synchronized (this) {
            result = appId == null || appId.isEmpty()
                    ? Result.fromException(new IllegalStateException("Pushwoosh application id is not set"))
                    : Result.fromData(hwid + ":" + senderId);
        }
        deliver(callback, result);
    }

    /** Records the tags, adding to or replacing those set before. */
    public void setTags(TagsBundle bundle, Callback callback) {
        synchronized (this) {
            tags.putAll(bundle.getMap());
        }
        deliver(callback, Result.fromData(null));
    }

    /** Answers with every tag recorded so far. */
    public void getTags(Callback callback) {
        TagsBundle bundle;
        synchronized (this) {
            bundle = new TagsBundle.Builder().putAll(tags).build();
        }
        deliver(callback, Result.fromData(bundle));
    }

    private static void deliver(Callback callback, Result result) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.process(result));
        }
    }
}
