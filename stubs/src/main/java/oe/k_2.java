package oe;

import java.util.regex.Pattern;

/** Stand-in for ical4j's parameter-quoting helper under its shrunk name: the characters that call for quotes. */
public final class k_2 {
    public static final Pattern a = Pattern.compile("[:;,]");

    private k_2() {
    }
}
