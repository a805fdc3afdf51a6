package playlist;

/**
 * Stand-in for media3's MediaSourceList: the playlist's {@code eventHandler} thread and the
 * {@code eventListener} its load and DRM events are forwarded to.
 */
public final class SourceList {
    public final util.EventHandler eventHandler;
    public final Object eventListener;

    public SourceList(util.EventHandler eventHandler, Object eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }
}
