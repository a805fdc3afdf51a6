package source;

/** Stand-in for media3's media load data (what kind of media a load carried); handed on unread here. */
public final class LoadData {
}
