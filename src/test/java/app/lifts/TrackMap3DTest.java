package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welriria.activity.TabViewController;
import com.welriria.apis.IndexPath;
import com.welriria.apis.MapCameraController;
import com.welriria.apis.TrackMap3DFragment;
import com.welriria.apis.TrackViewController;
import com.welriria.app.TappedApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import app.scene.ArScene;
import app.scene.SceneNode;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;
import model.StringValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The 3D view of a day log, opened with a log row's "3d" button as the tracks screen does on a
 * device with AR: the glTF model from the files directory is loaded and set up with the camera
 * angles of the resort config's first glTFMaps entry; a model that can't be loaded is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackMap3DTest {
    private TabViewController activity;
    private boolean summer;

    @Before
    public void openTheTracksScreen() {
        TappedApp.arSupported = true;
        // The day's fixes fall about 200 px from the left and 190 to 300 px from the top of the map.
        JsonObject map = new JsonObject();
        map.putString("homebackground_", "baseName");
        map.put(new StringValue("{{0,0},{512,512}}"), "mapRect");
        map.put(new NumberValue(0.0), "northRotation");
        map.put(new NumberValue(20000.0), "hPixelsPerMeter");
        map.put(new NumberValue(20000.0), "vPixelsPerMeter");
        map.put(new StringValue("148.4100"), "gridXOrigin");
        map.put(new StringValue("-36.3950"), "gridYOrigin");
        map.put(new StringValue("0"), "basePointX");
        map.put(new StringValue("0"), "basePointY");
        map.put(new NumberValue(35.0), "viewLatitude");
        map.put(new NumberValue(20.0), "viewLongitude");
        TappedApp.resortState.config.put(new JsonArray(map), "glTFMaps");
        // The bundled map is copied into files/glTF once a process.
        TrackMap3DFragment.hasCachedMap = false;

        activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        TappedApp.currentActivity = activity;
        activity.showFragmentWithTitle(new TrackViewController(), "Tracks");
        shadowOf(Looper.getMainLooper()).idle();
        // The map's base texture is "<baseName>summer" in summer; the home background stands in.
        summer = TappedApp.resortState.summer;
        TappedApp.resortState.summer = true;
    }

    @After
    public void restoreTheSeason() {
        TappedApp.resortState.summer = summer;
    }

    /** Records a day in this season and taps its row's "3d" button. */
    private TrackMap3DFragment openTheDayIn3D() {
        Date day = new Date(((Date) TappedApp.resortState.seasonRange.b).getTime() + 2 * 86400000L);
        double secondsSince2001 = day.getTime() / 1000.0 - 978307200.0;
        TrackManager.instance.addLog(TrackTestData.asTrack(TrackTestData.twoRideDay(), secondsSince2001), day);
        TrackViewController tracks = (TrackViewController) activity.getVisibleFragment();
        tracks.tappedButtonAt(new IndexPath(1, 1), "3d");
        shadowOf(Looper.getMainLooper()).idle();
        return (TrackMap3DFragment) activity.getVisibleFragment();
    }

    /** Lets the model load on its thread and hands its result on on the main thread. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theLoadedModelIsSetUpWithTheConfigsViewAngles() throws Exception {
        // The bundled map was copied on an earlier open in this process.
        File cache = new File(TappedApp.filesDir.getPath(), "glTF");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "3D-Map.gltf"))) {
            out.write("{\"asset\":{\"version\":\"2.0\"},\"scenes\":[{\"nodes\":[]}]}".getBytes(StandardCharsets.UTF_8));
        }
        TrackMap3DFragment.cacheDir = cache;
        TrackMap3DFragment.hasCachedMap = true;

        TrackMap3DFragment fragment = openTheDayIn3D();
        assertNotNull(fragment);
        ArScene scene = fragment.sceneView.getScene();
        waitFor(() -> !scene.nodes.isEmpty());

        assertEquals(1, scene.nodes.size());
        SceneNode node = scene.nodes.get(0);
        assertTrue(node instanceof MapCameraController);
        MapCameraController camera = (MapCameraController) node;
        assertEquals(35.0, camera.tilt, 0.0);
        assertEquals(-20.0, camera.heading, 0.0);
        assertNotNull(camera.renderable);
        assertEquals(0.0f, scene.cameraNode.position.a, 0.0f);
        assertEquals(0.0f, scene.cameraNode.position.b, 0.0f);
        assertEquals(500.0f, scene.cameraNode.position.c, 0.0f);
        // The day's track was drawn onto the map's texture.
        assertTrue(new File(cache, "TerrainBase.jpg").length() > 0);

        // Leaving the view releases the renderer.
        activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.sceneView.a);
    }

    @Test
    public void aModelThatCantBeLoadedIsReported() throws Exception {
        // No map is bundled for this entry, so the copy leaves files/glTF without a model.
        TrackMap3DFragment fragment = openTheDayIn3D();
        assertNotNull(fragment);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Unable to load renderable", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.sceneView.getScene().nodes.isEmpty());
    }
}
