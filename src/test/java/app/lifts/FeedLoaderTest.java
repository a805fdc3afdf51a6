package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import listeners.ColorProvider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feeds fetched through FeedLoader from a local server, as the managers load them. */
@RunWith(RobolectricTestRunner.class)
public class FeedLoaderTest {
    private HttpServer server;
    private String base;
    private FeedLoader loader;
    private final List<String> ifNoneMatch = new ArrayList<>();
    private final Delegate delegate = new Delegate();

    /** A feed delegate that records what it is told. */
    static final class Delegate implements ColorProvider {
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

        int replies() {
            return bodies.size() + failures;
        }
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lifts.xml", exchange -> reply(exchange, 200, "<lifts><lift name=\"Ridge & Co\"/></lifts>"));
        server.createContext("/broken.xml", exchange -> reply(exchange, 500, "server error"));
        server.createContext("/events.json", exchange -> {
            String tag = exchange.getRequestHeaders().getFirst("If-None-Match");
            ifNoneMatch.add(tag);
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            exchange.getResponseHeaders().add("Cache-Control", "no-cache");
            if ("\"v1\"".equals(tag)) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
            } else {
                reply(exchange, 200, "{\"events\":[]}");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        File cacheDir = Files.createTempDirectory("okhttp3Cache").toFile();
        FeedLoader.httpClient = new OkHttpClient.Builder().cache(new Cache(cacheDir, 1024 * 1024)).build();
        loader = new FeedLoader();
        loader.cache = new ArrayList();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the main looper until the delegate has heard count replies, for at most 10 s. */
    private void awaitReplies(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (delegate.replies() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, delegate.replies());
    }

    @Test
    public void feedReachesItsDelegateAndIsServedFromCacheWhileFresh() throws Exception {
        String url = base + "/lifts.xml";
        loader.load(delegate, url, null, 60000L);
        awaitReplies(1);
        // The body is cleaned for the XML parsers: a bare ampersand is escaped.
        assertEquals("<lifts><lift name=\"Ridge &amp; Co\"/></lifts>", delegate.bodies.get(0));
        assertEquals(url, delegate.urls.get(0));

        // Within maxAge the stored data is handed over at once, with no second request.
        loader.load(delegate, url, null, 60000L);
        assertEquals(2, delegate.bodies.size());
        assertEquals(delegate.bodies.get(0), delegate.bodies.get(1));
    }

    @Test
    public void staleFeedIsRevalidatedWithItsETagAndA304KeepsTheBody() throws Exception {
        String url = base + "/events.json";
        loader.load(delegate, url, null, 0L);
        awaitReplies(1);
        loader.load(delegate, url, null, 0L);
        awaitReplies(2);

        assertNull(ifNoneMatch.get(0));
        assertEquals("\"v1\"", ifNoneMatch.get(1));
        assertEquals(0, delegate.failures);
        assertEquals("{\"events\":[]}", delegate.bodies.get(1));
    }

    @Test
    public void failuresReachTheFailureMethod() throws Exception {
        loader.load(delegate, base + "/broken.xml", null, 60000L);
        awaitReplies(1);
        assertEquals(1, delegate.failures);

        // Nothing listens on the stopped server's port: a network failure.
        String unreachable = base + "/lifts.xml";
        server.stop(0);
        loader.load(delegate, unreachable, null, 60000L);
        awaitReplies(2);
        assertEquals(2, delegate.failures);
        assertTrue(delegate.bodies.isEmpty());
        // A failed entry starts a fresh fetch on the next load.
        assertNull(loader.findEntry(unreachable).get("connection"));
    }
}
