/*
 * Reports the outcome of a network request on the main thread: a transport failure shows a
 * no-connection toast, and a reply is parsed as JSON, with its status_code field choosing between
 * a success toast and a warning dialog.
 */
package d5;

import android.widget.Toast;

import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.PushManager;
import model.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's callback for the sharing invitation sent through Pushwoosh's createMessage
 * (app.main.ActionClickListener 6; the name is the one the shrinker gave it): a reply whose
 * status_code is 200 tells the user the invitations went out, anything else that they did not.
 */
public final class c_2 implements Callback {
    public final PushManager manager;
    public final String url;
    public final int kind;

    public c_2(PushManager manager, String url, int kind) {
        this.manager = manager;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onFailure(Call call, IOException error) {
        // OkHttp calls this on a background thread, so the toast is posted to the main handler.
        TappedApp.mainHandler.post(() -> TappedApp.showToast(0, "There Is No Internet Connection"));
    }

    @Override
    public void onResponse(Call call, Response response) {
        String message;
        // try-with-resources closes the body even when parsing fails.
        try (ResponseBody body = response.body()) {
            JsonObject reply = (JsonObject) AppUtils.parseJson(body.string());
            // The JSON status_code is checked, not the HTTP status; null marks success.
            message = reply.getInt("status_code") == 200 ? null : reply.getString("status_message");
        } catch (Exception error) {
            // A body that is not a JSON dictionary ends here, and its exception message is shown
            // as the reason.
            message = error.getMessage();
        }
        // Copied to a final local because the lambda can only capture effectively final variables.
        final String failure = message;
        TappedApp.mainHandler.post(() -> {
            if (failure == null) {
                Toast.makeText(TappedApp.appContext, "Invitations Sent", Toast.LENGTH_SHORT).show();
            } else {
                TappedApp.showWarningDialog("Invite Members to Share", "The invitations could not be sent: " + failure);
            }
        });
    }
}
