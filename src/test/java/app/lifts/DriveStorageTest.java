/*
 * Uses the Tracking settings screen in a Robolectric activity to choose Google Drive for the
 * tracking logs, then checks which data source the app ends up with. chooseDrive first installs a
 * Play services package and sets the signed-in account, because the storage choice is only offered
 * when Play services is present. It also clears the LocationTracker and DriveMirrorManager
 * singletons so each test builds them anew. The two tests differ only in whether an account is
 * present.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import androidx.preference.Preference;

import auth.signin.SignInStore;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.welriria.activity.TabViewController;
import com.welriria.apis.InfoViewController;
import com.welriria.app.TappedApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.TestServer;

/**
 * Google Drive chosen as the tracking logs' storage in Settings: with the device's Google account the
 * day logs are mirrored to the account's Drive; without one the app keeps the logs on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveStorageTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so fragment transactions and dialogs have
        // appeared before the next step reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses Google Drive as the logs' storage in the Tracking settings, as a person does. */
    private static void chooseDrive(GoogleSignInAccount deviceAccount) {
        // Play services is on the device, so the Tracking settings offer the storage choice.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.setLongVersionCode(playservices.ServicesVersion.VERSION_CODE);
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        playServices.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // The account must be in place before the activity is built, since the choice made below
        // reads it.
        SignInStore.getClient(RuntimeEnvironment.getApplication()).signedInAccount = deviceAccount;
        // Both singletons are cleared, so the activity builds them anew and the assertions see
        // instances from this test.
        LocationTracker.instance = null;
        DriveMirrorManager.instance = null;
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        InfoViewController settings = InfoViewController.newInstance(InfoViewController.kPreferencesTrack);
        activity.showFragment(settings);
        idle();

        ListView list = (ListView) settings.getView();
        // Every row is checked, so the preference is found by its key k whatever its position in
        // the list.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if ("pref_useCloud".equals(((Preference) list.getAdapter().getItem(row)).k)) {
                list.performItemClick(null, row, row);
            }
        }
        idle();
        // Item 1 of the storage dialog is clicked as the Drive entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The settings screen is popped after the choice, and the looper is idled, so any dialog
        // the choice raised is now the latest one.
        activity.getSupportFragmentManager().popBackStack();
        idle();
    }

    @Test
    public void driveChosenWithNoGoogleAccountFallsBackToTheDevice() {
        chooseDrive(null);

        // Once Drive is chosen, the latest dialog is the prompt about saving the logs there.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saving Logs on Google Drive", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // With no account, accepting the prompt leads on to the Sign-In dialog, not to mirroring.
        assertEquals("Google Sign-In", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The fallback is the NullRunLog singleton, disabled, and the stored choice is set back to
        // 0.
        assertSame(NullRunLog.instance, TappedApp.dataSource);
        assertFalse(TappedApp.dataSource.enabled);
        assertEquals(0, PreferenceStore.getIntString("pref_useCloud"));
    }

    @Test
    public void driveChosenWithAGoogleAccountMirrorsTheDayLogs() throws Exception {
        // A day log is written before the choice, so the mirror has a file to upload as soon as it
        // starts.
        Files.write(new File(TappedApp.filesDir, "TrackLog_26_07_02.plist").toPath(),
                "<plist version=\"1.0\"><array><dict><key>logDate</key><date>2026-07-02T01:00:00Z</date></dict></array></plist>".getBytes());
        chooseDrive(new GoogleSignInAccount("cy@example.com"));

        DriveMirrorManager mirror = DriveMirrorManager.instance;
        // The upload runs asynchronously, so the test waits until the mirror has recorded a Drive
        // id for that file name.
        await(() -> mirror.fileIds.containsKey("TrackLog_26_07_02.plist"));
        assertSame(mirror, TappedApp.dataSource);
        assertEquals(1, PreferenceStore.getIntString("pref_useCloud"));
        assertEquals(Collections.singleton("TrackLog_26_07_02.plist"), mirror.fileIds.keySet());
        // Exactly one file is listed in the appDataFolder space, so the log was stored in the
        // app's own data space on Drive.
        assertEquals(1, mirror.drive.files().list().setSpaces("appDataFolder").execute().getFiles().size());
    }
}
