/*
 * Turns the reply to a leaderboard request into a single call of done on the main thread.
 * Transport failures, unreadable bodies and error statuses all arrive there with an exception; a
 * readable success arrives with its parsed reply. The sender sets owner, path, url and method
 * before the call is queued, and done reads owner and path.
 */
package responses;

import com.welriria.apis.ResponseTask;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.LeaderboardManager;
import model.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OkHttp callback of a leaderboard request that sends a body (LeaderboardManager.sendRequest):
 * a JSON reply goes to ResponseTask 11 on the main thread; a server error is shown by its known
 * message (LeaderboardManager.showMatchingError), or else goes to ResponseTask 9 like a failure.
 */
public final class ApiResponseHandler implements Callback {
    public LeaderboardManager owner;
    public String path;
    public String url;
    public String method;

    @Override
    public void onFailure(Call call, IOException error) {
        TappedApp.mainHandler.post(() -> done(null, error));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object reply;
        String errorText = null;
        // Try-with-resources closes the body on every path, including when parsing throws.
        try (ResponseBody body = response.body()) {
            String text = body != null ? body.string() : "";
            // An empty body becomes an empty JsonObject, so an error status with no body still
            // reaches the error lookup below.
            reply = text.isEmpty() ? new JsonObject() : AppUtils.parseJson(text);
            if (!response.isSuccessful()) {
                String error = reply instanceof JsonObject ? ((JsonObject) reply).getString("error") : null;
                // The server's own error field wins. Without one, the status is used: a 503 with
                // no JSON error gives the text "HTTP 503".
                errorText = error != null ? error : "HTTP " + response.code();
            }
        } catch (Exception error) {
            // Reading or parsing failed, so this is reported as a failure with no data, and the
            // method stops here.
            TappedApp.mainHandler.post(() -> done(null, error));
            return;
        }
        // These are effectively-final copies, so the posted lambda can capture them.
        final Object data = reply;
        final String failure = errorText;
        TappedApp.mainHandler.post(() -> done(data, failure == null ? null : new Exception(failure)));
    }

    /** Runs on the main thread. A day upload is finished either way, so the next one may go. */
    private void done(Object data, Exception error) {
        if (path.contains("resort_days")) {
            owner.uploadingLog = false;
        }
        if (error == null && data instanceof JsonObject) {
            new ResponseTask(11, this, data).run();
        } else if (error == null || !LeaderboardManager.showMatchingError(owner, String.valueOf(error.getMessage()), 0)) {
            new ResponseTask(9, owner, error != null ? error : new Exception("Unreadable reply")).run();
        }
    }
}
