package ie;

import java.util.ArrayList;

/** Stand-in for an ical4j immutable list under its shrunk name; a(list) gives its text. */
public final class m0_2 extends ArrayList<Object> {
    public static String a(m0_2 list) {
        return String.valueOf(list);
    }
}
