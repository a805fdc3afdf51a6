/*
 * Wraps a blocking Drive call as a Callable so that DriveMirrorManager can run it off the main
 * thread; its result feeds DriveSuccessListener's listing kinds.
 */
package app.lifts;

import com.google.api.services.drive.model.FileList;

import java.util.concurrent.Callable;

/**
 * Lists the mirrored track logs in the Drive appdata folder (run on DriveMirrorManager's
 * executor). Kind 0 is the listing right after setup, kind 1 a later check; both give the list.
 */
public final class ListFilesTask implements Callable<FileList> {
    public final DriveMirrorManager manager;
    public final int kind;

    public ListFilesTask(DriveMirrorManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public FileList call() throws Exception {
        // The appDataFolder space holds only files that this app created there.
        return manager.drive.files().list().setSpaces("appDataFolder").execute();
    }
}
