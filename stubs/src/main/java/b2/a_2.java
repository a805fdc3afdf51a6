package b2;

/** Stand-in for media3's AnalyticsCollector (shrunk name {@code b2.a_2}). */
public interface a_2 {
}
