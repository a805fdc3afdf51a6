/*
 * Handles the reply of a conditional notice-feed request: it records the check time and ETag in
 * PreferenceStore and passes a new JSON object on to the main thread. Both callbacks end by
 * clearing manager.loading, so the flag never stays set after a reply or a failure.
 */
package notices;

import app.lifts.AppUtils;
import app.lifts.NoticeManager;
import app.lifts.PreferenceStore;

import com.welriria.apis.ResponseTask;
import com.welriria.app.TappedApp;

import java.io.IOException;
import java.util.Date;

import model.JsonObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OkHttp callback of the notice feed request (AppStateReceiver kind 19). A new reply is
 * handed with its manager to ResponseTask 12 on the main thread, and its ETag and the time of
 * the check are kept; a 304 reply only records the check. Either way the manager stops loading.
 */
public final class NoticeHolder implements Callback {
    public final NoticeManager manager;

    public NoticeHolder(NoticeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            // A 304 means the feed is unchanged, so only the check time is saved; any status other
            // than 304 or 2xx saves nothing.
            if (response.code() == 304) {
                PreferenceStore.putDate("lastNoticeCheck", new Date());
            } else if (response.isSuccessful()) {
                // A reply that is JSON but not an object throws ClassCastException, which is
                // caught below like any other error, so nothing is saved or posted.
                JsonObject reply = (JsonObject) AppUtils.parseJson(body.string());
                // A null parse result saves nothing, so the recorded time of the last check stays
                // as it was.
                if (reply != null) {
                    PreferenceStore.putDate("lastNoticeCheck", new Date());
                    String etag = response.header("ETag");
                    if (etag != null) {
                        PreferenceStore.putString("lastNoticeETag", etag);
                    }
                    TappedApp.mainHandler.post(new ResponseTask(12, this, reply));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.loading = false;
        }
    }

    @Override
    public void onFailure(Call call, IOException error) {
        manager.loading = false;
    }
}
