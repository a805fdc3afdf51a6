/*
 * Starts one HTTP server over stubs/feeds for the test run and points the app's client at it
 * through a system property; later calls return that same server.
 */
package app;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import stubserver.LocalServerInterceptor;
import stubserver.StubServer;

/** Starts the server stand-in on stubs/feeds once and points the app's HTTP client at it. */
public final class TestServer {
    private static HttpServer server;

    private TestServer() {
    }

    public static synchronized HttpServer start() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, which is read back below to build the
                // base URL.
                server = StubServer.start(Path.of("stubs/feeds"), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(LocalServerInterceptor.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return server;
    }
}
