/*
 * Maps one OkHttp reply to a ResponseTask posted on the main handler: a 2xx reply that parses to a
 * JSON object succeeds, and anything else fails. The kind picks the task ids, so kind 16 gives 10
 * on success and 9 on failure, while kind 14 gives 14 and 16.
 */
package requests;

import com.welriria.apis.ResponseTask;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import model.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OkHttp callback of a REST call whose JSON reply goes to a ResponseTask on the main thread.
 * Kind 16 is a leaderboard GET (reply to ResponseTask 10, failure to 9); any other kind is the
 * ResponseTask id of a Strava reply (14 upload status, 15 token or upload), failure to 16.
 */
public final class GetRequestCallback implements Callback {
    public final int kind;
    public final String path;
    public final Object owner;
    public final Request request;
    public final String url;

    public GetRequestCallback(int kind, String path, Object owner, Request request) {
        this.kind = kind;
        this.path = path;
        this.owner = owner;
        this.request = request;
        this.url = request.url().toString();
    }

    @Override
    public void onFailure(Call call, IOException error) {
        fail(error);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            String text = body != null ? body.string() : "";
            // An empty or missing body counts as an empty object, so a 2xx reply with no body
            // still succeeds.
            Object reply = text.isEmpty() ? new JsonObject() : AppUtils.parseJson(text);
            if (response.isSuccessful() && reply instanceof JsonObject) {
                // A success posts this callback, while a failure posts owner.
                TappedApp.mainHandler.post(new ResponseTask(kind == 16 ? 10 : kind, this, reply));
            } else {
                // A failing reply's message is read from "error" for kind 16 and from "message"
                // otherwise; without one it falls back to the status, such as "HTTP 500".
                String message = reply instanceof JsonObject ? ((JsonObject) reply).getString(kind == 16 ? "error" : "message") : null;
                fail(new Exception(message != null ? message : "HTTP " + response.code()));
            }
        } catch (Exception error) {
            fail(error);
        }
    }

    private void fail(Throwable error) {
        TappedApp.mainHandler.post(new ResponseTask(kind == 16 ? 9 : 16, owner, error));
    }
}
