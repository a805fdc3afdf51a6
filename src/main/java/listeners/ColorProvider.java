/*
 * A callback pair for a load: success with its text and source URL, or failure with no detail.
 */
package listeners;

/**
 * A FeedLoader delegate: told the feed's (cleaned) body and its URL when a load succeeds, or that
 * it failed.
 */
public interface ColorProvider {

    void onDataLoaded(String body, String url);

    void onLoadFailed();
}
