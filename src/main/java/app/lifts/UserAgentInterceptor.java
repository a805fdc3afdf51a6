/*
 * Sets the User-Agent of each OkHttp request to "RT <season name>/<version name>/Android", read
 * from the app state when the request is sent. Builder.header replaces any User-Agent already on
 * the request.
 */
package app.lifts;

import com.welriria.app.TappedApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("User-Agent", String.format("RT %s/%s/Android", TappedApp.resortState.getSeasonName(), TappedApp.versionName));
        Request request = builder.build();
        return chain.proceed(request);
    }
}
