/*
 * Resets the Drive mirror once the sign-out task completes; onComplete does not check whether the
 * task succeeded.
 */
package sync;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.lifts.DriveMirrorManager;

/** After the Google sign-out (DriveMirrorManager.flush) the mirror forgets its account and files. */
public final class SignOutListener implements OnCompleteListener<Void> {
    public final DriveMirrorManager manager;
    public final int kind;

    public SignOutListener(DriveMirrorManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // The account, the Drive client and the enabled and initialized flags are all dropped.
        // Emptying fileIds means the next account starts with no known files.
        manager.account = null;
        manager.drive = null;
        manager.initialized = false;
        manager.enabled = false;
        manager.fileIds.clear();
    }
}
