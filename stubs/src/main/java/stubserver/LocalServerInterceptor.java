package stubserver;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting that points the app's servers at the server stand-in: with the system property
 * {@value #PROPERTY} set to the stand-in's address (e.g. {@code http://127.0.0.1:8089/}), the app's
 * HTTP client sends every request {@code scheme://HOST/PATH?QUERY} to
 * {@code <address>HOST/PATH?QUERY}, the form {@link StubServer} reads. Requests already meant for
 * that address stay as they are. Without the property the code's own URLs stand.
 */
public final class LocalServerInterceptor implements Interceptor {
    public static final String PROPERTY = "stubserver.url";

    private final HttpUrl base;

    public LocalServerInterceptor(String address) {
        base = HttpUrl.get(address);
    }

    /** The interceptor for the setting, or null while the setting is off. */
    public static LocalServerInterceptor fromSetting() {
        String address = System.getProperty(PROPERTY);
        return address == null || address.isEmpty() ? null : new LocalServerInterceptor(address);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (url.host().equals(base.host()) && url.port() == base.port()) {
            return chain.proceed(request);
        }
        HttpUrl local = base.newBuilder()
                .addPathSegment(url.host())
                .addEncodedPathSegments(url.encodedPath().substring(1))
                .encodedQuery(url.encodedQuery())
                .build();
        return chain.proceed(request.newBuilder().url(local).build());
    }
}
