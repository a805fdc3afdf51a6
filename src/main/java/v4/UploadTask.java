/*
 * Runs one blocking Drive create call for a day log. The metadata places the file under the
 * appDataFolder alias, and OverwriteTask.plistContent turns the rows into the upload body. Drive
 * create always makes a new file, so the same name twice gives two files.
 */
package v4;

import com.google.api.services.drive.model.File;

import app.lifts.DriveMirrorManager;
import app.lifts.OverwriteTask;
import model.JsonArray;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Creates a day log's file in the Drive appdata folder; the new file carries its name and id. */
public final class UploadTask implements Callable<File> {
    public final DriveMirrorManager manager;
    public final JsonArray rows;
    public final String name;
    public final int kind;

    public UploadTask(DriveMirrorManager manager, JsonArray rows, String name, int kind) {
        this.manager = manager;
        this.rows = rows;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public File call() throws Exception {
        File metadata = new File().setName(name).setParents(Collections.singletonList("appDataFolder"));
        return manager.drive.files().create(metadata, OverwriteTask.plistContent(rows)).execute();
    }
}
