package playlist;

import util.EventHandler;

/** Stand-in for media3's media source list: where its sources' events are posted. */
public class SourceList {
    public final EventHandler eventHandler;

    public SourceList(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
