package com.google.api.client.http;

/** Stand-in for the Google API client's ByteArrayContent: bytes to upload with their type. */
public final class ByteArrayContent {
    public final String type;
    public final byte[] bytes;

    public ByteArrayContent(String type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }
}
