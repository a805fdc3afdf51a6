/*
 * Mirrors the app's locally stored day logs to the Google Drive appdata folder through a lazily
 * created shared instance. The constructor builds a sign-in client that asks for the appdata scope
 * and registers a receiver for a ".networkOn" broadcast. promptDriveSetup either reuses a stored
 * signed-in account or shows a dialog, and initDriveService then builds the Drive client and
 * queues the first listing. Every Drive call goes through one single-thread executor, so listings,
 * uploads, overwrites and downloads run one at a time in the order they were submitted, and
 * listeners take their results. applyList rebuilds fileIds from each listing, and onData and
 * onEvent use that map to pick the Drive file they act on.
 */
package app.lifts;

import android.accounts.Account;
import android.content.IntentFilter;
import android.util.Log;

import androidx.appcompat.widget.d4_2;

import app.main.BaseMainActivity;
import callbacks.DriveErrorListener;
import common.ApiCallback;
import json.DriveJsonFactory;
import network.RequestInitializer;
import support.AlertBuilder;
import app.tasks.AppStateReceiver;
import sync.SignOutListener;
import tasks.DownloadTask;
import model.JsonArray;
import text.ListJoiner;
import transport.DriveTransport;
import v4.UploadTask;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DriveMirrorManager extends DailyRunLog {
    /**
     * Created by the first getInstance call and reused after that.
     */
    public static DriveMirrorManager instance;
    /**
     * When set, applyList also re-sends local logs changed since lastUpdate; every applyList
     * clears it.
     */
    public static boolean pendingSync;

    public auth.parcel.SignInApiClient signInClient;
    public GoogleSignInAccount account;
    public boolean initialized;
    public Drive drive;

    /**
     * Maps a Drive file name to its Drive id and is rebuilt from each listing; a name with no
     * entry makes onData create a new file rather than overwrite one.
     */
    public final HashMap fileIds;
    /**
     * Starts at the epoch, so if pendingSync is set before the first listing, every local log
     * counts as changed.
     */
    public Date lastUpdate;
    /**
     * One worker thread means a listing queued before an upload finishes before that upload
     * starts.
     */
    public final ExecutorService executor;

    public DriveMirrorManager() {
        this.fileIds = new HashMap<>();
        this.lastUpdate = new Date(0);
        this.executor = Executors.newSingleThreadExecutor();

        // A failure here is only logged, so construction still finishes and the receiver below is
        // still registered.
        try {
            auth.options.OptionsBuilder signInOptionsBuilder = new auth.options.OptionsBuilder(2);
            ((Set) signInOptionsBuilder.scopes).add(GoogleSignInOptions.l);
            // Asks for the Drive appdata scope, which limits access to the app's own hidden folder
            // on Drive.
            signInOptionsBuilder.addScope(new Scope(1, "https://www.googleapis.com/auth/drive.appdata"));

            this.signInClient = new auth.parcel.SignInApiClient(
                    TappedApp.currentActivity,
                    auth.api.SignInApi.API,
                    signInOptionsBuilder.build(),
                    new app.util.ConnectionFailedListener(14));
        } catch (Exception e) {
            Log.e("RTDriveMirrorManager", "exception", e);
        }

        AppStateReceiver receiver = new AppStateReceiver(this, 14);

        IntentFilter filter = new IntentFilter(".networkOn");
        TappedApp.broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * The first call runs the constructor, which reads TappedApp.currentActivity, so an activity
     * must already be current.
     */
    public static DriveMirrorManager getInstance() {
        if (instance == null) {
            instance = new DriveMirrorManager();
        }
        return instance;
    }

    @Override
    public void flush() {
        // Signs out, and SignOutListener handles the result on the current activity.
        Task task = this.signInClient.signOut();
        task.addOnCompleteListener(TappedApp.currentActivity, new SignOutListener(this, 0));
    }

    @Override
    public void onEvent(String name) {
        // If the name was absent from the last listing, the id here is null and is passed on as
        // is.
        String fileId = (String)this.fileIds.get(name);
        DownloadTask downloadTask = new DownloadTask(2, this, fileId);
        ExecutorService executorService = this.executor;
        Task task = Tasks.call(executorService, downloadTask);
        task.addOnSuccessListener(new DriveSuccessListener(this, 5));
        task.addOnFailureListener(new DriveErrorListener(12));
    }

    @Override
    public void onData(JsonArray rows, String name) {
        // No known id means the file is created. Otherwise the existing Drive file is overwritten
        // by its id, so repeated saves of one day keep a single Drive file as long as fileIds is
        // current.
        if (this.fileIds.get(name) == null) {
            UploadTask uploadTask = new UploadTask(this, rows, name, 3);
            ExecutorService executorService = this.executor;
            Task task = Tasks.call(executorService, uploadTask);
            task.addOnSuccessListener(new DriveSuccessListener(this, 2));
            task.addOnFailureListener(new DriveErrorListener(9));
        }
        else {
            String fileId = (String)this.fileIds.get(name);
            OverwriteTask overwriteTask = new OverwriteTask(this, rows, name, fileId);
            ExecutorService executorService = this.executor;
            Task task = Tasks.call(executorService, overwriteTask);
            task.addOnSuccessListener(new DriveErrorListener(10));
            task.addOnFailureListener(new DriveErrorListener(11));
        }
    }

    /**
     * Takes a listing of the appdata folder: names its files, copies each local day log Drive
     * lacks (and, after a failed write, each changed since the last listing) and fetches each
     * Drive log this device lacks.
     */
    public void applyList(FileList list) {
        // Clearing first drops names that are gone from Drive; if two Drive files share a name,
        // the later one in the listing wins.
        this.fileIds.clear();
        for (com.google.api.services.drive.model.File file : list.getFiles()) {
            this.fileIds.put(file.getName(), file.getId());
        }
        ArrayList local = TrackManager.listTrackFiles();
        for (Object name : local) {
            // File.lastModified gives 0 when the file is missing, which never beats lastUpdate.
            long modified = new java.io.File(TappedApp.filesDir, (String) name).lastModified();
            // Example: with lastUpdate at 10:00 and a log modified at 10:05, the log is re-sent
            // only if pendingSync is set, and onData then overwrites it because its id is known.
            if (this.fileIds.get(name) == null || (pendingSync && modified > this.lastUpdate.getTime())) {
                this.onData((JsonArray) AppUtils.readPlist(TappedApp.filesDir, (String) name), (String) name);
            }
        }
        // Each Drive log with no local copy is downloaded, and the task is given the file name
        // along with the id.
        for (Object name : this.fileIds.keySet()) {
            if (!local.contains(name)) {
                DownloadTask downloadTask = new DownloadTask(1, this, (String) this.fileIds.get(name));
                downloadTask.name = (String) name;
                Task task = Tasks.call(this.executor, downloadTask);
                task.addOnSuccessListener(new DriveSuccessListener(this, 7));
                task.addOnFailureListener(new DriveErrorListener(12));
            }
        }
        // Reset once the tasks are queued, without waiting for them to finish.
        pendingSync = false;
        this.lastUpdate = new Date();
    }

    public void listFiles() {
        ListFilesTask listFilesTask = new ListFilesTask(this, 1);
        ExecutorService executorService = this.executor;
        Task task = Tasks.call(executorService, listFilesTask);
        task.addOnSuccessListener(new DriveSuccessListener(this, 6));
        task.addOnFailureListener(new DriveErrorListener(13));
    }

    public void promptDriveSetup() {
        // After the first run, the stored signed-in account is used, or the user is asked to sign
        // in; before it, the user is asked where to keep logs.
        if (PreferenceStore.getBoolean("cloudFirstRun")) {
            auth.signin.SignInStore signInStore = auth.signin.SignInStore.getClient(TappedApp.currentActivity);

            GoogleSignInAccount lastAccount;
            // Reads the account under the store's own lock.
            synchronized (signInStore) {
                lastAccount = signInStore.signedInAccount;
            }
            this.account = lastAccount;
            if (this.account != null) {
                this.initDriveService();
            }
            else {
                AlertBuilder builder = new AlertBuilder(TappedApp.currentActivity, R.style.DialogTheme);

                builder.setTitle("Saving Logs on Google Drive");
                builder.params.icon = R.mipmap.ic_launcher;

                builder.params.message = "To save your tracking data on Google Drive you must sign-in with your Google Account. The app uses account information only to access tracking data.";

                builder.setNegativeButton("Cancel", new SignInDialogListener(this, 1));
                builder.setPositiveButton("Sign In", new SignInDialogListener(this, 0));
                TappedApp.currentActivity.showAlert(builder.create(), "DriveSaveAlert", false, false);
            }
        }
        else {
            String item;
            String title;
            // The dialog wording depends on whether any local logs exist yet.
            boolean items = (TrackManager.listTrackFiles().size() > 0);

            if (items) {
                title = "Google Drive Storage is Available";
                item = "Should Tracking Logs be copied to Google Drive and made available on all your Android devices?";
            } else {
                title = "Storing Tracking Logs";
                item = "Should Tracking Logs be saved on Google Drive and made available on all your Android devices?";
            }

            AlertBuilder builder = new AlertBuilder(TappedApp.currentActivity, R.style.DialogTheme);

            builder.setTitle(title);
            builder.params.icon = R.mipmap.ic_launcher;

            builder.setPositiveButton("Use Google Drive", new SignInDialogListener(this, 3));
            builder.setNegativeButton("Use This Device", new SignInDialogListener(this, 2));
            builder.params.message = item;

            TappedApp.currentActivity.showAlert(builder.create(), "DriveAlert", false, true);
        }
    }

    public void initDriveService() {
        // The spinner is shown before the listing is queued.
        TappedApp.showSpinner("Updating Tracking Logs\u2026");

        BaseMainActivity activity = TappedApp.currentActivity;
        Set set = Collections.singleton("https://www.googleapis.com/auth/drive.appdata");
        // Fails unless at least one scope is present.
        ApiCallback.checkState(set != null && set.iterator().hasNext());

        ListJoiner listJoiner = new ListJoiner(String.valueOf(' '), 3);
        Iterator iterator = set.iterator();
        StringBuilder sb = new StringBuilder();
        listJoiner.appendAll(sb, iterator);
        // Joins the scopes with spaces after an "oauth2: " prefix; with the single scope here, the
        // result is that prefix followed by the one scope.
        String s = "oauth2: " + sb.toString();

        d4_2 credential = new d4_2();

        credential.f = com.google.api.client.util.y_2.u;
        credential.c = new RequestInitializer(activity, 9);
        credential.a = activity;

        credential.b = s;
        // An Android account of type com.google is built only when account.d is non-null;
        // otherwise credential.e and credential.d stay null. account must be set before this
        // method runs.
        boolean hasAccountName = (account.d != null);
        Account androidAccount = null;

        if (hasAccountName) {
            androidAccount = new Account(account.d, "com.google");
        }

        credential.e = androidAccount;

        String name = null;
        if (androidAccount != null) {
            name = credential.e.name;
        }
        credential.d = name;
        // The Drive client is assigned before the listing below is queued.
        this.drive = new Drive.Builder(new DriveTransport(), new DriveJsonFactory(), credential)
                .setApplicationName("Google Drive")
                .build();

        // Both success and failure of this first listing go to DriveSuccessListener, each with its
        // own kind.
        ListFilesTask listFilesTask = new ListFilesTask(this, 0);
        ExecutorService executorService = this.executor;
        Task task = Tasks.call(executorService, listFilesTask);
        task.addOnSuccessListener(new DriveSuccessListener(this, 3));
        task.addOnFailureListener(new DriveSuccessListener(this, 4));
    }

}
