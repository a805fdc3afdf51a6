/*
 * Puts a single cam into WebcamManager, opens CamViewController through the activity's
 * createController as a master-file item would, and taps its first row to push CameraViewFragment.
 * The fragment's mode button then switches to video, which the test checks through the player
 * view's visibility, the media item's URI and the playing state. Destroying the activity through
 * the ActivityController triggers the release checks at the end. TappedApp.currentActivity is set
 * by hand before any of this.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.welriria.activity.TabViewController;
import com.welriria.app.TappedApp;

import app.lifts.WebcamManager;
import model.JsonArray;
import model.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A webcam with a live stream, opened from the Webcams screen: the camera button shows the video
 * and plays the cam's stream; leaving the app releases the player.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraViewFragmentTest {

    @Test
    public void theCameraButtonPlaysTheCamsStreamAndThePlayerIsReleasedOnDestroy() {
        ActivityController<TabViewController> controller = Robolectric.buildActivity(TabViewController.class).setup();
        TabViewController activity = controller.get();
        TappedApp.currentActivity = activity;
        JsonObject cam = new JsonObject();
        cam.putString("Summit Cam", "name");
        // Only the video URL is asserted. The image URL is never checked.
        cam.putString("http://127.0.0.1:9/summit.jpg", "camURL");
        cam.putString("https://video.example/summit/live.m3u8", "videoURL");
        // Assigning camList on the singleton skips any fetch, and the screen opened below lists
        // this one cam.
        WebcamManager.getInstance().camList = new JsonArray(cam);
        JsonObject item = new JsonObject();
        // put takes the value first and the key second, in the same order as putString.
        item.put("CamViewController", "controllerName");
        item.put("Webcams", "baseTitle");
        activity.showFragment(activity.createController(item));
        shadowOf(Looper.getMainLooper()).idle();
        ((CamViewController) activity.getVisibleFragment()).tappedAt(new IndexPath(0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        CameraViewFragment camera = (CameraViewFragment) activity.getVisibleFragment();

        camera.modeButton.performClick();
        assertEquals(View.VISIBLE, camera.playerView.getVisibility());
        assertEquals(Uri.parse("https://video.example/summit/live.m3u8"), camera.player.mediaItem.localConfiguration.uri);
        assertTrue(camera.player.isPlaying());

        // Pausing, stopping and destroying the activity in that order matches leaving the app.
        controller.pause().stop().destroy();
        // The playback thread was stopped and the player's listeners dropped.
        assertTrue(camera.player.k.R);
        assertTrue(camera.player.l.released);
    }
}
