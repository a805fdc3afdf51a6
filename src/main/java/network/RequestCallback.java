/*
 * Turns one OkHttp reply into exactly one call on an ApiCallback: onSuccess with the text or
 * bitmap, or onError. onResponse and onFailure run on the HTTP thread and both end in deliver,
 * which posts that single call to the main looper. The callback therefore always runs on the main
 * thread. The loader and request fields are only stored here.
 */
package network;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import api.ApiCallback;
import app.lifts.FeedLoader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OkHttp callback of a FeedLoader request. The reply is read on the HTTP thread: mode 0 hands
 * the body on as text, mode 1 as a decoded Bitmap. The result, or the failure (network error,
 * non-2xx status, body that can't be read), goes to the handler on the main thread.
 */
public final class RequestCallback implements Callback {
    public final FeedLoader loader;
    public final Object handler;
    public final Request request;
    public final int mode;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public RequestCallback(FeedLoader loader, Object handler, Request request, int mode) {
        this.loader = loader;
        this.handler = handler;
        this.request = request;
        this.mode = mode;
    }

    @Override
    public void onFailure(Call call, IOException error) {
        deliver(null, error);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object result = null;
        Exception error = null;
        // try-with-resources closes the body on every path, errors included.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                error = new IOException(String.format("HTTP %d for %s", response.code(), response.request().url()));
            } else if (mode == 1) {
                byte[] bytes = body.bytes();
                result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // decodeByteArray returns null when the bytes are no image it can decode.
                if (result == null) {
                    error = new IOException("No image in the reply from " + response.request().url());
                }
            } else {
                result = body.string();
            }
        } catch (Exception | OutOfMemoryError e) {
            error = e instanceof Exception ? (Exception) e : new IOException(e);
        }
        deliver(result, error);
    }

    private void deliver(Object result, Exception error) {
        // The cast runs on the HTTP thread before posting, so a handler that is no ApiCallback
        // throws there and nothing is delivered.
        ApiCallback callback = (ApiCallback) handler;
        mainThread.post(() -> {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(result);
            }
        });
    }
}
