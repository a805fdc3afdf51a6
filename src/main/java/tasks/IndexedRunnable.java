/*
 * Runs on a worker thread: it opens the entry's url with java.net.URL, reads the whole stream as
 * text, then posts to the given handler. On the handler's thread, a new ResponseHandler of kind 2
 * receives either the text or the exception. The result array is shared with the creator, and the
 * text stays in result[0].
 */
package tasks;

import android.os.Handler;

import app.main.ResponseHandler;

import com.welriria.app.TappedApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Reads a feed whose URL the HTTP client can't fetch (kind 14: ftp: URLs) on the executor FeedLoader
 * gives it, keeps the text in result[0], and hands it, or the failure, to the feed's
 * ResponseHandler on the handler's thread, as an HTTP reply would be.
 */
public final class IndexedRunnable implements Runnable {
    public final HashMap entry;
    public final String[] result;
    public final Handler handler;
    public final int kind;

    public IndexedRunnable(HashMap entry, String[] result, Handler handler, int kind) {
        this.entry = entry;
        this.result = result;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        Exception failure = null;
        try (InputStream in = new URL((String) entry.get("url")).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream. The loop also stops on 0, which a blocking stream
            // returns only for an empty buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are always decoded as UTF-8.
            result[0] = out.toString("UTF-8");
        } catch (Exception e) {
            failure = e;
        }
        // The failure is copied into a final variable so the posted lambda can capture it.
        final Exception error = failure;
        handler.post(() -> {
            // The ResponseHandler is built and called on the handler's thread, so the feed text is
            // processed there just as an HTTP reply would be.
            ResponseHandler responseHandler = new ResponseHandler(2, TappedApp.networkClient, entry);
            if (error != null) {
                responseHandler.onError(error);
            } else {
                responseHandler.onSuccess(result[0]);
            }
        });
    }
}
