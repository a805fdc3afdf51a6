/*
 * Applies the answer of one DriveMirrorManager task according to its kind. It updates the
 * manager's fileIds map, its on and off flags, and TappedApp's data source. Every failure,
 * whatever the kind, hides the spinner, shows a warning and turns the cloud setting off.
 */
package app.lifts;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.welriria.app.TappedApp;

import java.util.Date;

/**
 * The results of DriveMirrorManager's Drive tasks, on the main thread. Kind 2: a log's file was
 * created; 3: the first listing after setup, which turns the mirror on; 4: that listing failed, so
 * the logs stay on the device; 5: a deleted log's file is gone; 6: a later listing; 7: a log from
 * Drive was saved on the device.
 */
public final class DriveSuccessListener implements OnSuccessListener<Object>, OnFailureListener {
    public final DriveMirrorManager manager;
    public final int kind;

    public DriveSuccessListener(DriveMirrorManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 2:
                // Maps the log's name to its Drive id, so that a later write of that log can
                // overwrite this file.
                manager.fileIds.put(((File) result).getName(), ((File) result).getId());
                break;
            case 3:
                TappedApp.showSpinner(null);
                manager.initialized = true;
                manager.enabled = true;
                TappedApp.dataSource = manager;
                // Stored as the string "1", the form PreferenceStore.getStringFlag reads.
                PreferenceStore.prefs.edit().putString("pref_useCloud", "1").apply();
                manager.applyList((FileList) result);
                break;
            case 5:
                // Removes the entry whose id equals the result; values().remove drops only the
                // first such entry.
                manager.fileIds.values().remove(result);
                break;
            case 6:
                manager.applyList((FileList) result);
                break;
            case 7:
                TrackManager.instance.scanLogFiles();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Exception error) {
        TappedApp.showSpinner(null);
        TappedApp.showWarningDialog("Google Drive", "Google Drive could not be reached, so tracking logs are kept on this device.");
        TappedApp.setUseCloud(0);
    }
}
