package com.pushwoosh.notification;

import org.json.JSONObject;

/**
 * Stand-in for Pushwoosh's PushMessage: one received push, with its payload as JSON, whether it is
 * silent (data only, nothing shown) and its custom data string.
 */
public class PushMessage {
    private final JSONObject payload;
    private final boolean silent;
    private final String customData;

    public PushMessage(JSONObject payload, boolean silent, String customData) {
        this.payload = payload;
        this.silent = silent;
        this.customData = customData;
    }

    public JSONObject toJson() {
        return payload;
    }

    public boolean isSilent() {
        return silent;
    }

    public String getCustomData() {
        return customData;
    }
}
