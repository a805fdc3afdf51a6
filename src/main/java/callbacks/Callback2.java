/*
 * Single-method callback that receives a ListFilesTask.
 */
package callbacks;

import app.lifts.ListFilesTask;

public interface Callback2 {
    void handle(ListFilesTask task);
}
