/*
 * Handles the webcam list download for one WebcamManager on OkHttp's thread. It updates the stored
 * list, its ETag and the check time, then posts the outcome to the main thread as
 * ScheduledRunnable kind 17 (new list) or 18 (failure). The manager's loading flag is cleared on
 * every path, in the finally block or in onFailure.
 */
package services;

import app.lifts.AppUtils;
import app.lifts.PreferenceStore;
import app.lifts.WebcamManager;
import app.tasks.ScheduledRunnable;

import com.welriria.app.TappedApp;

import java.io.IOException;
import java.util.Date;

import model.JsonArray;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OkHttp callback of the webcam feed request (AppStateReceiver kind 11). A new cam list is
 * read into the manager's summerCamList, saved as CamsList.plist with its ETag and the time of the
 * check, and switched in on the main thread (ScheduledRunnable 17); a 304 reply only records the
 * check, and a failed one shows "Unable to update cams" (ScheduledRunnable 18). Either way the
 * manager stops loading.
 */
public final class CallbackHolder implements Callback {
    public final WebcamManager target;

    public CallbackHolder(WebcamManager target) {
        this.target = target;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            // A 304 means the cached list is still current, so only the check time moves forward
            // and nothing is posted.
            if (response.code() == 304) {
                PreferenceStore.putDate("lastCamsCheck", new Date());
            } else if (response.isSuccessful()) {
                // The list is replaced by an empty one before loadCams is handed the new text.
                target.summerCamList = new JsonArray();
                if (WebcamManager.loadCams(target, body.string())) {
                    PreferenceStore.putDate("lastCamsCheck", new Date());
                    // The ETag is stored only after a successful parse; a reply without one keeps
                    // the previous stored value.
                    String etag = response.header("ETag");
                    if (etag != null) {
                        PreferenceStore.putString("lastCamsETag", etag);
                    }
                    // The file is written before the main thread is told, so the saved copy
                    // matches the list being switched in.
                    AppUtils.writeJsonToFile(target.summerCamList, "CamsList.plist");
                    target.lastModified = new Date();
                    TappedApp.mainHandler.post(new ScheduledRunnable(this, 17));
                } else {
                    TappedApp.mainHandler.post(new ScheduledRunnable(this, 18));
                }
            } else {
                TappedApp.mainHandler.post(new ScheduledRunnable(this, 18));
            }
        } catch (Exception e) {
            // Any exception, including a failed file write, is printed and reported as kind 18.
            e.printStackTrace();
            TappedApp.mainHandler.post(new ScheduledRunnable(this, 18));
        } finally {
            target.loading = false;
        }
    }

    @Override
    public void onFailure(Call call, IOException error) {
        // With no response there is no finally block on this path, so the flag is cleared here.
        target.loading = false;
        TappedApp.mainHandler.post(new ScheduledRunnable(this, 18));
    }
}
