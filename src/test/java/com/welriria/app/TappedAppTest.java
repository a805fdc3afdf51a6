/*
 * Checks start-up against the local TestServer. The first test waits for the start-up
 * configuration to be stored and for TappedApp.configuration to hold it. The second launches a
 * TabViewController and waits for the push tags and the webcam list to arrive. It then reads the
 * served notice in the home banner and counts the Webcams page rows.
 */
package com.welriria.app;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.TagsBundle;
import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestServer;
import app.lifts.PreferenceStore;
import app.lifts.WebcamManager;

/**
 * The app's start-up: the resort config requested from the config server and kept, and the feeds
 * that the first coming to the foreground fetches.
 */
@RunWith(RobolectricTestRunner.class)
public class TappedAppTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void theResortConfigIsRequestedAtStartAndStoredAsTheConfigDictionary() throws Exception {
        // Up to 50 waits of 100 ms, about 5 s, idling each time so the response can be stored; if
        // it never is, the assertion after the loop fails.
        for (int i = 0; i < 50 && PreferenceStore.getString("configurationDictionary_1") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(PreferenceStore.getString("configurationDictionary_1"));
        // The sample config of stubs/feeds/functions.skiapp.example/getResortConfig.
        assertEquals(1, TappedApp.configuration.getInt("androidVersionCode"));
        assertEquals("2026-06-06T00:00:00Z", TappedApp.configuration.getString("winterSeasonStart"));
    }

    @Test
    public void aFirstStartShowsTheNoticeAndTheWebcamsAndSendsThePushTopicsWithoutLeavingTheApp() throws Exception {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        TagsBundle[] sent = new TagsBundle[1];
        // getTags answers by callback, so every await round asks again and then checks both
        // conditions: _lifts sent as 1 and a webcam list of two cams.
        await(() -> {
            Pushwoosh.getInstance().getTags(result -> sent[0] = (TagsBundle) result.getData());
            return sent[0] != null && sent[0].getInt("_lifts", -1) == 1
                    && WebcamManager.instance != null && WebcamManager.instance.camList.items.size() == 2;
        });

        // The served notice (stubs/feeds/feeds.example/getNotice) as the home banner.
        TextView banner = activity.getVisibleFragment().getView().findViewById(R.id.message);
        assertEquals("Welcome to the new season. Tap for more information\u2026", banner.getText().toString());
        // Webcams (row 6 of the More list): a header and two rows for each of the two served cams.
        activity.tabList.performItemClick(null, 6, 6);
        // Idled so the Webcams page becomes the visible fragment before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cams = activity.getVisibleFragment().getView().findViewById(R.id.recycle);
        // Two cams, each with a header and two rows, give 2 × (1 + 2) = 6 items.
        assertEquals(6, cams.getAdapter().getItemCount());
    }
}
