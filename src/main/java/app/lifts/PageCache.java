/*
 * An LRU cache that builds missing entries according to a mode chosen at construction.
 */
package app.lifts;

import android.util.LruCache;

public final class PageCache extends LruCache {
    public final int mode;
    public final Object owner;

    public PageCache(Object source, int maxSize, int requestMode) {
        super(maxSize);
        mode = requestMode;
        owner = source;
    }

    @Override
    public final Object create(Object key) {
        // Mode 1 treats the owner as a TrackManager and the key as a string id. Every other mode
        // falls back to LruCache's default creation, which returns null.
        switch (mode) {
            case 1: {
                final String id = (String) key;
                final TrackManager manager = (TrackManager) owner;
                return manager.buildLog(TrackManager.loadAndPrune(id), id);
            }
            default:
                return super.create(key);
        }
    }
}
