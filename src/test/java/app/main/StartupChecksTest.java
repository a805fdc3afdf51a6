/*
 * Starts TabViewController through Robolectric several times and inspects the dialogs its fragment
 * manager holds by tag. The first test seeds preferences so that only the privacy notice is due,
 * then follows its button to the policy page. The second test takes the address form through an
 * invalid entry, a skip, a return two days later and a valid submission that the TestServer
 * records. Preferences carry over between starts within a test, and the repeated launches in
 * addressFormAtNextStart depend on that.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;

import com.welriria.activity.TabViewController;
import com.welriria.apis.AddressDialogFragment;
import com.welriria.apis.PopupDialog;
import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import app.TestServer;
import app.lifts.AppUtils;
import app.lifts.PreferenceStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The prompts the home screen shows at start: the privacy policy update and its "View Policy" button,
 * and the resort's address form.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void privacyUpdateShownOnceAtStartOpensThePolicy() {
        // Notifications settled and the update check done for today; the notice never shown.
        PreferenceStore.putInt(0, "notificationStatus");
        // Setting the version check date one day ahead (now plus dayMillis) keeps that check from
        // being due, so the privacy popup is the one that shows.
        PreferenceStore.putDate("versionCheckDate", new Date(System.currentTimeMillis() + TappedApp.dayMillis));
        // With no stored date, the notice counts as never shown.
        PreferenceStore.remove("privacyNoticeDate");

        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // The popup is shown by posted work, so its fragment is not in the manager until the
        // looper has run.
        ShadowLooper.idleMainLooper();

        PopupDialog popup = (PopupDialog) activity.getSupportFragmentManager().findFragmentByTag("obvc");
        assertEquals("privacyUpdate", popup.key);
        // Showing the popup writes AppUtils.minDate into privacyNoticeDate rather than the current
        // time, and this check relies on that.
        assertEquals(AppUtils.minDate, PreferenceStore.getDate("privacyNoticeDate"));
        Button view = popup.nextButton;
        assertEquals("View Policy", view.getText().toString());

        view.performClick();
        ShadowLooper.idleMainLooper();

        // One click both adds the policy page as a WebViewController tagged privacyPopup and
        // removes the popup tagged obvc.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("privacyPopup") instanceof WebViewController);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("obvc"));
    }

    @Test
    public void addressFormAtStartUntilAnAddressReachesTheResort() throws Exception {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        ShadowLooper.idleMainLooper();
        AddressDialogFragment form = (AddressDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddressDialog");
        // An address with nothing after the at sign is refused with a toast, and the dialog stays
        // open for another try.
        form.addressField.setText("skier@");
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The email address is invalid", ShadowToast.getTextOfLatestToast().toString());
        assertTrue(form.dialog.isShowing());

        // Skipped: not again at the next start the same day.
        form.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AddressDialog"));
        assertNull(addressFormAtNextStart());

        // Two days on it is back; a valid address is posted to the resort's url, and that ends it.
        int twoDaysAgo = (int) (System.currentTimeMillis() / 1000L - 2 * 86400);
        PreferenceStore.putInt(twoDaysAgo, "emailCheckDate");
        form = addressFormAtNextStart();
        form.addressField.setText("skier@example.com");
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The URL is built from the port of the server that TestServer.start() returns, and
        // reading it gives back what the form posted to that path.
        URL received = new URL("http://127.0.0.1:" + TestServer.start().getAddress().getPort() + "/feeds.example/perisher/addresses");
        String posted = "";
        // The post completes asynchronously, so the loop polls up to 50 times at 100 ms, about
        // five seconds. A FileNotFoundException, which openStream throws on a 404, means nothing
        // has been posted yet.
        for (int i = 0; i < 50 && !posted.contains("skier@example.com"); i++) {
            Thread.sleep(100);
            try (InputStream in = received.openStream()) {
                posted = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (java.io.FileNotFoundException notYet) {
                posted = "";
            }
        }
        // Spaces are stripped so the comparison does not depend on how the posted JSON is spaced.
        assertEquals("[{\"address\":\"skier@example.com\"}]", posted.replace(" ", ""));
        // Moving the date two days back again shows that the accepted address, not a recent check,
        // is what keeps the form away.
        PreferenceStore.putInt(twoDaysAgo, "emailCheckDate");
        assertNull(addressFormAtNextStart());
    }

    /**
     * A new activity reads the stored preferences from scratch. The result is null when that start
     * shows no form.
     */
    private static AddressDialogFragment addressFormAtNextStart() {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (AddressDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddressDialog");
    }
}
