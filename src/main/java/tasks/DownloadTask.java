/*
 * Performs one blocking Drive call for a file id on whatever executor it is submitted to. It
 * returns the id so the caller can match results to files. Deleting needs only the id; copying
 * also needs name, which the caller sets after construction.
 */
package tasks;

import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.DriveMirrorManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * A file of the Drive appdata folder by id. Kind 2 deletes it (a log deleted on the device);
 * any other kind copies it into the app's files under its name (a log another device saved).
 * The result is the file's id.
 */
public final class DownloadTask implements Callable<String> {
    public final int kind;
    public final DriveMirrorManager manager;
    public final String fileId;
    /**
     * Must be set before call for any kind other than 2; it names the local file under
     * TappedApp.filesDir.
     */
    public String name;

    public DownloadTask(int kind, DriveMirrorManager manager, String fileId) {
        this.kind = kind;
        this.manager = manager;
        this.fileId = fileId;
    }

    @Override
    public String call() throws Exception {
        if (kind == 2) {
            manager.drive.files().delete(fileId).execute();
        } else {
            try (InputStream in = manager.drive.files().get(fileId).executeMediaAsInputStream()) {
                // Writing under AppUtils.fileLock keeps this copy from overlapping other file
                // access that holds the same lock.
                synchronized (AppUtils.fileLock) {
                    // REPLACE_EXISTING overwrites a local file of the same name instead of
                    // throwing FileAlreadyExistsException.
                    Files.copy(in, new File(TappedApp.filesDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return fileId;
    }
}
