/*
 * Writes a track log and another plist into the app's files folder, then creates RTBackupAgent
 * through Robolectric. The agent's registered helpers are read by reflection to see which files it
 * hands to backup.
 */
package com.welriria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.app.backup.FileBackupHelper;

import com.welriria.app.TappedApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Android's backup of the app: the day logs in the app's files, and nothing else there. */
@RunWith(RobolectricTestRunner.class)
public class RTBackupAgentTest {
    @Test
    public void theTrackLogFilesAreBackedUp() throws Exception {
        Files.write(new File(TappedApp.filesDir, "TrackLog_26_01_10.plist").toPath(), "<plist/>".getBytes());
        // Cams.plist sits beside the log so the last assertion shows that a plist which is not a
        // track log is left out.
        Files.write(new File(TappedApp.filesDir, "Cams.plist").toPath(), "<plist/>".getBytes());
        RTBackupAgent agent = Robolectric.buildBackupAgent(RTBackupAgent.class).create().get();

        // Android's backup dispatches to the helpers by key; Robolectric has no native file
        // backup, so what is checked is the helper the agent hands the files to.
        Object dispatcher = ReflectionHelpers.getField(agent, "mDispatcher");
        // mDispatcher, mHelpers and mFiles are private fields of the framework's backup classes,
        // so this test depends on those names in the Android jar that Robolectric runs.
        Map<String, Object> helpers = ReflectionHelpers.getField(dispatcher, "mHelpers");
        assertEquals(Collections.singleton("logfiles"), helpers.keySet());
        FileBackupHelper helper = (FileBackupHelper) helpers.get("logfiles");
        assertArrayEquals(new String[] {"TrackLog_26_01_10.plist"}, ReflectionHelpers.getField(helper, "mFiles"));
    }
}
