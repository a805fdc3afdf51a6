package util;

/** Stand-in for media3's HandlerWrapper: where playlist events are run. */
public interface EventHandler {
    boolean post(Runnable runnable);
}
