package util;

/** Stand-in for media3's handler wrapper: where a source's events are posted. */
public interface EventHandler {
    boolean post(Runnable event);
}
