package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.welriria.activity.TabViewController;
import com.welriria.apis.PopupDialog;
import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;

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

/** The prompts the home screen shows at start: the privacy policy update and its "View Policy" button. */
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
        PreferenceStore.putDate("versionCheckDate", new Date(System.currentTimeMillis() + TappedApp.dayMillis));
        PreferenceStore.remove("privacyNoticeDate");

        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        ShadowLooper.idleMainLooper();

        PopupDialog popup = (PopupDialog) activity.getSupportFragmentManager().findFragmentByTag("obvc");
        assertEquals("privacyUpdate", popup.key);
        assertEquals(AppUtils.minDate, PreferenceStore.getDate("privacyNoticeDate"));
        Button view = popup.nextButton;
        assertEquals("View Policy", view.getText().toString());

        view.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("privacyPopup") instanceof WebViewController);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("obvc"));
    }
}
