/*
 * Opens a day log in the 3D map view from the tracks screen and checks the loaded scene, the
 * generated texture, the release of the view on leaving, and the error shown when the copied model
 * is gone. Before each test AR support is switched on, the activity is built and made current, the
 * tracks screen is shown, and summer is forced so the texture is drawn over the summer base; the
 * season flag is restored afterwards. NATIVE graphics mode makes the bitmap drawing real, so the
 * saved texture can be decoded again and read pixel by pixel.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.google.ar.sceneform.rendering.u0_2;
import com.welriria.activity.TabViewController;
import com.welriria.apis.IndexPath;
import com.welriria.apis.MapCameraController;
import com.welriria.apis.TrackMap3DFragment;
import com.welriria.apis.TrackViewController;
import com.welriria.app.TappedApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import app.scene.ArScene;
import app.scene.SceneNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The 3D view of a day log, opened with a log row's "3d" button as the tracks screen does on a
 * device with AR: the resort's bundled glTF map (its config's first glTFMaps entry) is copied into
 * the files directory and loaded, textured with the day's track drawn over the season's base; a
 * model that can't be loaded is reported.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackMap3DTest {
    private TabViewController activity;
    private boolean summer;

    @Before
    public void openTheTracksScreen() {
        // Set before the activity is built, so the tracks screen behaves as it does on a device
        // with AR.
        TappedApp.arSupported = true;
        activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // Made current so that app code reading TappedApp.currentActivity finds this activity.
        TappedApp.currentActivity = activity;
        activity.showFragmentWithTitle(new TrackViewController(), "Tracks");
        shadowOf(Looper.getMainLooper()).idle();
        // The map's base texture is "<baseName>summer" in summer.
        summer = TappedApp.resortState.summer;
        TappedApp.resortState.summer = true;
    }

    @After
    public void restoreTheSeason() {
        TappedApp.resortState.summer = summer;
    }

    /** Records a day in this season. */
    private void recordADay() {
        Date day = new Date(((Date) TappedApp.resortState.seasonRange.b).getTime() + 2 * 86400000L);
        // Subtracting 978307200 from Unix seconds gives the seconds-since-2001 start time that
        // asTrack takes.
        double secondsSince2001 = day.getTime() / 1000.0 - 978307200.0;
        TrackManager.instance.addLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), secondsSince2001), day);
    }

    /** Taps the day's row's "3d" button. */
    private TrackMap3DFragment openTheDayIn3D() {
        TrackViewController tracks = (TrackViewController) activity.getVisibleFragment();
        // Row 1 of section 1 is the day just recorded.
        tracks.tappedButtonAt(new IndexPath(1, 1), "3d");
        shadowOf(Looper.getMainLooper()).idle();
        return (TrackMap3DFragment) activity.getVisibleFragment();
    }

    @Test
    public void theDaysTrackIsDrawnOnTheBundledMapAndAMissingModelIsReported() throws Exception {
        recordADay();
        TrackMap3DFragment fragment = openTheDayIn3D();
        assertNotNull(fragment);
        ArScene scene = fragment.sceneView.getScene();
        // Nodes are added only when loading finishes, so the test waits for the first node before
        // inspecting the scene.
        await(() -> !scene.nodes.isEmpty());

        assertEquals(1, scene.nodes.size());
        SceneNode node = scene.nodes.get(0);
        assertTrue(node instanceof MapCameraController);
        MapCameraController camera = (MapCameraController) node;
        assertEquals(500.0f, scene.cameraNode.position.c, 0.0f);
        // The bundled model, copied into files/glTF, is textured with the day's drawing.
        String model = new String(((u0_2) camera.renderable.b).data, StandardCharsets.UTF_8);
        assertTrue(model.contains("\"TerrainBase.jpg\""));
        // The day's runs (longitude 148.4210) cross the map 220 px from the left, 186 to 300 px
        // from the top, drawn upside down over the summer base.
        byte[] jpeg = Files.readAllBytes(new File(TrackMap3DFragment.cacheDir, "TerrainBase.jpg").toPath());
        Bitmap texture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(512, texture.getWidth());
        // Pixel (400, 100) lies away from the runs, so it shows the base colour, with each channel
        // checked to within 8.
        int base = texture.getPixel(400, 100);
        assertEquals(0x6A, Color.red(base), 8);
        assertEquals(0x9A, Color.green(base), 8);
        // Row 512 − 250 because the drawing is flipped vertically; at x 220 a run changes the
        // green channel by more than 40 from the base.
        assertTrue(Math.abs(Color.green(texture.getPixel(220, 512 - 250)) - 0x9A) > 40);

        // Leaving the view releases the renderer.
        activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.sceneView.a);

        // The map is copied once a process; a model gone from files/glTF can't be loaded.
        new File(TrackMap3DFragment.cacheDir, "3D-Map.gltf").delete();
        fragment = openTheDayIn3D();
        await(() -> "Unable to load renderable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unable to load renderable", ShadowToast.getTextOfLatestToast());
        // A failed load adds no node, so the scene stays empty.
        assertTrue(fragment.sceneView.getScene().nodes.isEmpty());
    }
}
