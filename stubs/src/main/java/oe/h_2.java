package oe;

import java.net.URI;

/** Stand-in for ical4j's string utilities under their shrunk name: a URI's text, and a value's text. */
public final class h_2 {
    private h_2() {
    }

    public static String d(URI uri) {
        return uri == null ? null : uri.toString();
    }

    public static String a(String value) {
        return value == null ? "" : value;
    }
}
