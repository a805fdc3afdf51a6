package com.google.api.client.util;

/** Stand-in for the Google API client's Sleeper: waits between retries; u is the plain one. */
public class y_2 {
    public static final y_2 u = new y_2();

    public void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }
}
