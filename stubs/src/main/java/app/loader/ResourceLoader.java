package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

/** Stand-in for Sceneform's load helper: opens the stream a model is read from. */
public final class ResourceLoader {
    private ResourceLoader() {
    }

    /**
     * A creator that opens uri when called: a file, an app asset ({@code file:///android_asset/}),
     * a content or resource uri, or an http(s) url sent with the given request headers.
     */
    public static Callable<InputStream> createInputStreamCreator(Context context, Uri uri, Map<String, String> headers) {
        return () -> {
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                String path = uri.getPath();
                if (path != null && path.startsWith("/android_asset/")) {
                    return context.getAssets().open(path.substring("/android_asset/".length()));
                }
                return new FileInputStream(path);
            }
            if ("http".equals(scheme) || "https".equals(scheme)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                return connection.getInputStream();
            }
            return context.getContentResolver().openInputStream(uri);
        };
    }
}
