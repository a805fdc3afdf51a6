/*
 * Answers a delete confirmation for track logs in a TrackViewController. Action 0 cancels the
 * delete for the stored row; any other action deletes every log when that row is 0, or otherwise
 * only the controller's active log.
 */
package com.welriria.apis;

import android.content.DialogInterface;

import app.lifts.TrackManager;

public final class TrackDialogListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final TrackViewController controller;
    public final IndexPath indexPath;

    public TrackDialogListener(TrackViewController trackViewController, IndexPath indexPath, int i) {
        this.actionId = i;
        this.controller = trackViewController;
        this.indexPath = indexPath;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                this.controller.cancelDelete(this.indexPath);
                return;
            default:
                // Row 0 deletes every log, newest index first; otherwise only the active one
                if (this.indexPath.row == 0) {
                    TrackManager instance = TrackManager.instance;
                    // Each pass deletes index count - 1 and then lowers count, so with 3 logs it
                    // deletes indices 2, 1 and 0, passing true only for index 0, the last call.
                    int count = instance.getLogs().items.size();
                    while (true) {
                        int i2 = count - 1;
                        if (count > 0) {
                            instance.deleteLog( (model.JsonObject) instance.logs.get(i2), i2 == 0);
                            count = i2;
                        } else {
                            return;
                        }
                    }
                } else {
                    // The active log is deleted with true, the same flag the full wipe passes only
                    // on its final deletion.
                    TrackManager.instance.deleteLog(this.controller.activeDictionary, true);
                    return;
                }
        }
    }
}
