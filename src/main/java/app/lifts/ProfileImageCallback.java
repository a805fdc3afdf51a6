/*
 * Handles the reply for one leaderboard row's profile image: a Bitmap result is written as a PNG
 * to the given file, and only after that write succeeds does a broadcast name the row so it can
 * reload.
 */
package app.lifts;

import android.graphics.Bitmap;

import com.welriria.apis.IndexPath;
import com.welriria.app.TappedApp;

import api.ApiCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Receives a leaderboard member's profile image (GET users/{external_id}/profile_image): saves it
 * as PNG to the cache file and broadcasts actionLeaderImageLoaded with the row to reload as
 * noteTag. A failed download leaves the row with the member's initials.
 */
public final class ProfileImageCallback extends ApiCallback {
    public final File file;
    public final IndexPath item;

    public ProfileImageCallback(File file, IndexPath item) {
        this.file = file;
        this.item = item;
    }

    @Override
    public void onSuccess(Object result) {
        // Any result that is not a Bitmap is dropped, with no file written and no broadcast.
        if (!(result instanceof Bitmap)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) result).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception error) {
            // A failed write skips the broadcast, so no reload is announced for that row.
            return;
        }
        TappedApp.broadcastWithNote(LeaderboardManager.actionLeaderImageLoaded, -1, item);
    }

    @Override
    public void onError(Exception error) {
    }
}
