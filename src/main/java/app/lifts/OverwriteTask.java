/*
 * Replaces the content of one existing Drive file with a day log's rows. plistContent serializes
 * the rows in memory, and call sends them with the file's name in one blocking update, so call
 * must run on a worker thread. The file id must already be known from an earlier create or
 * listing.
 */
package app.lifts;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.model.File;

import model.JsonArray;
import model.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/** Writes a day log's rows over its known file in the Drive appdata folder. */
public final class OverwriteTask implements Callable<File> {
    public final DriveMirrorManager manager;
    public final JsonArray rows;
    public final String name;
    public final String fileId;

    public OverwriteTask(DriveMirrorManager manager, JsonArray rows, String name, String fileId) {
        this.manager = manager;
        this.rows = rows;
        this.name = name;
        this.fileId = fileId;
    }

    /** The rows as the plist text the day log files hold. */
    public static ByteArrayContent plistContent(JsonArray rows) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonWriter.write(out, rows);
        return new ByteArrayContent("application/x-plist", out.toByteArray());
    }

    @Override
    public File call() throws Exception {
        // The metadata carries only the name, so other fields of the Drive file keep their values.
        return manager.drive.files().update(fileId, new File().setName(name), plistContent(rows)).execute();
    }
}
