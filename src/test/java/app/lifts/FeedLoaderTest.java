/*
 * Drives FeedLoader against the test server through the app's shared OkHttp client and records
 * each callback in a Delegate. A new loader per test, with its cache list replaced, keeps earlier
 * tests' entries from answering a load. The client's HTTP cache is shared across loaders, so the
 * revalidation test compares its counters before and after, not their absolute values. Replies are
 * counted across successes and failures, so one wait serves both outcomes.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.TestServer;

import com.welriria.apis.ContactViewControllerTest;

import java.util.ArrayList;
import java.util.List;

import listeners.ColorProvider;
import okhttp3.Cache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feeds fetched through FeedLoader and the app's own HTTP client from the server stand-in, as the managers load them. */
@RunWith(RobolectricTestRunner.class)
public class FeedLoaderTest {
    /**
     * A new loader for each test, set up in setUp.
     */
    private FeedLoader loader;
    private final Delegate delegate = new Delegate();

    /** A feed delegate that records what it is told. */
    static final class Delegate implements ColorProvider {
        /**
         * bodies and urls are added to together, so entries at the same index belong to the same
         * reply.
         */
        final List<String> bodies = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        int failures;

        @Override
        public void onDataLoaded(String body, String url) {
            bodies.add(body);
            urls.add(url);
        }

        @Override
        public void onLoadFailed() {
            failures++;
        }

        /**
         * Successes and failures are summed, so a wait for a number of replies ends whichever way
         * the loads went.
         */
        int replies() {
            return bodies.size() + failures;
        }
    }

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        loader = new FeedLoader();
        // The loader's cache is replaced by an empty list, so no earlier entry can answer a load
        // as fresh.
        loader.cache = new ArrayList();
    }

    /** Runs the main looper until the delegate has heard count replies, for at most 10 s. */
    private void awaitReplies(int count) throws InterruptedException {
        await(() -> delegate.replies() >= count);
        assertEquals(count, delegate.replies());
    }

    @Test
    public void feedReachesItsDelegateAndIsServedFromCacheWhileFresh() throws Exception {
        String url = "https://feeds.example/perisher/weather.xml";
        // 60000 ms is the maxAge within which a stored body is returned without a new request.
        loader.load(delegate, url, null, 60000L);
        awaitReplies(1);
        // The body is cleaned for the XML parsers: line breaks become spaces, a bare ampersand is
        // escaped.
        String body = delegate.bodies.get(0);
        assertTrue(body.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <weather>"));
        assertTrue(body.contains("overnight &amp; good cover"));
        assertEquals(url, delegate.urls.get(0));

        // Within maxAge the stored data is handed over at once, with no second request.
        loader.load(delegate, url, null, 60000L);
        // The second reply arrives during load itself, so no wait is needed before counting it.
        assertEquals(2, delegate.bodies.size());
        assertEquals(delegate.bodies.get(0), delegate.bodies.get(1));
    }

    @Test
    public void staleFeedIsRevalidatedByTheClientsCacheAndA304KeepsTheBody() throws Exception {
        // A feed with a query has no heuristic freshness: each stale load asks the server again.
        String url = "https://feeds.example/getNotice?resortId=perisher";
        // A maxAge of 0 makes every load stale, so the second load must go to the HTTP client.
        loader.load(delegate, url, null, 0L);
        awaitReplies(1);
        // settle runs before the counters are read, so they are taken after the first exchange has
        // finished.
        ContactViewControllerTest.settle();
        // httpClient is static and shared by every loader, so the counts include earlier traffic;
        // only their change is checked.
        Cache cache = FeedLoader.httpClient.cache();
        int network = cache.networkCount();
        int hits = cache.hitCount();

        loader.load(delegate, url, null, 0L);
        awaitReplies(2);
        // One request went out, conditional on the stored ETag, and its 304 was answered from the cache.
        assertEquals(network + 1, cache.networkCount());
        assertEquals(hits + 1, cache.hitCount());
        // A 304 reaches the delegate as a body, never as a failure.
        assertEquals(0, delegate.failures);
        assertEquals(delegate.bodies.get(0), delegate.bodies.get(1));
    }

    @Test
    public void failuresReachTheFailureMethod() throws Exception {
        // The server stand-in has no such feed: a 404.
        String missing = "https://feeds.example/perisher/missing.xml";
        // The long maxAge does not keep a failure: the failed entry is not served again as stored
        // data.
        loader.load(delegate, missing, null, 60000L);
        awaitReplies(1);
        assertEquals(1, delegate.failures);
        assertTrue(delegate.bodies.isEmpty());
        // A failed entry starts a fresh fetch on the next load.
        assertNull(loader.findEntry(missing).get("connection"));
    }
}
