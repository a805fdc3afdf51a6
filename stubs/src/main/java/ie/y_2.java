package ie;

/** Stand-in for an ical4j internal value type under its shrunk name; only its type and text are used. */
public final class y_2 {
}
