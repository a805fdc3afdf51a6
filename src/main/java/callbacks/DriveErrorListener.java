/*
 * Serves as both the success and the failure listener of one Drive task, with kind choosing how a
 * failure is handled; success does nothing, and every failure is logged with its kind and
 * exception.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.lifts.DriveMirrorManager;

/**
 * The Drive tasks whose results need no handling (kind 10, an overwrite done) and their failures:
 * a failed write (kinds 9, 11) marks the mirror for another pass when the network returns; other
 * failures (12 delete, 13 listing) are only logged.
 */
public final class DriveErrorListener implements OnSuccessListener<Object>, OnFailureListener {
    public final int kind;

    public DriveErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Exception error) {
        // Only write failures set the shared pendingSync flag, and nothing in this listener clears
        // it again.
        if (kind == 9 || kind == 11) {
            DriveMirrorManager.pendingSync = true;
        }
        Log.e("RTDriveMirrorManager", "Drive task " + kind + " failed", error);
    }
}
