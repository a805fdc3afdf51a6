package com.welriria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.TestServer;
import app.lifts.PreferenceStore;

/** The app's start-up: the resort config requested from the config server and kept. */
@RunWith(RobolectricTestRunner.class)
public class TappedAppTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void theResortConfigIsRequestedAtStartAndStoredAsTheConfigDictionary() throws Exception {
        for (int i = 0; i < 50 && PreferenceStore.getString("configurationDictionary_1") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(PreferenceStore.getString("configurationDictionary_1"));
        // The sample config of stubs/feeds/functions.skiapp.example/getResortConfig.
        assertEquals(1, TappedApp.configuration.getInt("androidVersionCode"));
        assertEquals("2026-06-06T00:00:00Z", TappedApp.configuration.getString("winterSeasonStart"));
    }
}
