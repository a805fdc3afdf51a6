/*
 * Backs up the app's track log files through a FileBackupHelper. The agent itself serves as the
 * filename filter that picks which files go into the list fixed in onCreate. Backup and restore
 * run while holding AppUtils.fileLock, so they cannot overlap other code that takes the same lock
 * while it touches these files.
 */
package com.welriria.core;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import com.welriria.app.TappedApp;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import app.lifts.AppUtils;

public class RTBackupAgent extends BackupAgentHelper implements FilenameFilter {
    @Override
    public final boolean accept(File fileName, String filePath) {
        // The first argument is the directory; only files directly in filesDir named "TrackLog_"
        // plus anything plus ".plist" are accepted.
        return fileName.equals(TappedApp.filesDir) && filePath.startsWith("TrackLog_") &&
                filePath.endsWith(".plist");
    }

    @Override
    public final void onBackup(ParcelFileDescriptor paramParcelFileDescriptor1,
                               BackupDataOutput paramBackupDataOutput,
                               ParcelFileDescriptor paramParcelFileDescriptor2) throws IOException {
        // Holding the shared file lock keeps the files still while the helper reads them.
        synchronized (AppUtils.fileLock) {
            super.onBackup(paramParcelFileDescriptor1, paramBackupDataOutput, paramParcelFileDescriptor2);
        }
    }

    @Override
    public final void onCreate() {
        try {
            // The list is taken once here, so log files created later are not in it until the
            // agent is created again.
            String[] arrayOfString = TappedApp.filesDir.list(this);
            addHelper("logfiles", new FileBackupHelper(this, arrayOfString));
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public final void onRestore(BackupDataInput paramBackupDataInput, int paramInt,
                                ParcelFileDescriptor paramParcelFileDescriptor) throws IOException {
        synchronized (AppUtils.fileLock) {
            super.onRestore(paramBackupDataInput, paramInt, paramParcelFileDescriptor);
            return;
        }
    }
}
