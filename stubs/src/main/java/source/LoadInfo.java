package source;

/** Stand-in for media3's load event info (what a load fetched); handed on unread here. */
public final class LoadInfo {
}
