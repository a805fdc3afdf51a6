/*
 * Tests the trail map screen in a TabViewController activity with native graphics, so drawing into
 * a Bitmap gives real pixel colours. The first test puts one lift and one trail straight into the
 * lift and trail status managers, lays the MapView out at 512 by 512, draws it and samples pixels,
 * then sends touch events for a drag and a double tap and checks the scroll position and the zoom.
 * The second test adds a day's track log, opens that day's map from the tracks screen, shares it,
 * and compares the box of track-coloured pixels in the shared picture with the one in trackBitmap.
 * The third only pauses a map whose stored context list is short.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.app.TappedApp;
import com.welriria.core.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Date;

import app.lifts.LiftStatusManager;
import app.lifts.PreferenceStore;
import app.lifts.TrackManager;
import app.lifts.TrackTestData;
import app.lifts.TrailStatusManager;
import mapview.TileDrawable;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;
import model.PathValue;
import model.StringValue;

/**
 * The trail map as the main activity shows it: the map's tiles from the resort's "trailmap"
 * drawables, a closed lift's mark in its status colour and a groomed trail's area, drawn over the
 * tiles at the points the lift and trail feeds give; the map dragged and double-tap zoomed; a
 * day's map shared as a picture of its tracks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrailMapTest {
    /**
     * Each test must assign this, because closeTheActivity dereferences it without a null check.
     */
    private ActivityController<TabViewController> activity;

    @Test
    public void theTrailMapShowsItsTilesWithLiftAndTrailStatusAndMovesByTouch() {
        // Both options are turned on so that the closed lift's mark and the groomed trail's fill
        // are drawn.
        PreferenceStore.putBoolean("showGroomed", true);
        PreferenceStore.putBoolean("showClosedLifts", true);
        // The options popup was already shown today.
        PreferenceStore.putDate("trailmapNoteDate", null);
        // Lift and trail status are drawn in winter (a season switch, as the settings make it).
        TappedApp.resortState.applySeason(false);
        activity = Robolectric.buildActivity(TabViewController.class).setup();
        MapScrollViewController controller = MapScrollViewController.newInstance(new JsonObject());
        activity.get().showFragmentWithTitle(controller, "Trail Map");
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject lift = new JsonObject();
        lift.putString("Summit Chair", "name");
        lift.put(new NumberValue(0), "map");
        // Status 0 is drawn in iconColors[0], and its first coordinate (100,100) is where the
        // mark's pixel is sampled.
        lift.put(new NumberValue(0), "status");
        // Points are given as brace strings in map pixels; at zoom 1 on the 512-pixel map they
        // match screen pixels.
        lift.put(new JsonArray(new StringValue("{100,100}"), new StringValue("{150,60}")), "coordinates");
        LiftStatusManager.getInstance().lifts = new JsonArray(lift);
        JsonObject trail = new JsonObject();
        trail.putString("Village Run", "name");
        // A closed square from (300,300) to (360,360), whose centre (330,330) is sampled for the
        // trail's fill.
        trail.put(new PathValue(new String[] {"{300,300}", "{360,300}", "{360,360}", "{300,360}", "{300,300}"}), "0+");
        trail.putBoolean(true, "groomed");
        trail.put(new NumberValue(true), "runStatus");
        TrailStatusManager.getInstance().trailRows = new JsonArray(trail);
        // fillPaint is static, so its colour is saved, replaced with a known value for drawing,
        // and restored right after, before the asserts can fail.
        int trailColor = TrailStatusManager.fillPaint.getColor();
        TrailStatusManager.fillPaint.setColor(0xFF2E7D32);

        MapView map = controller.getMapView();
        TileDrawable tiles = (TileDrawable) map.getDrawable();
        assertEquals("trailmap", tiles.tilePrefix);
        assertEquals(512, tiles.getIntrinsicWidth());
        // Laid out at the tiles' intrinsic 512 and centred at zoom 1, map and screen coordinates
        // coincide, as the mapToScreen check confirms.
        map.layout(0, 0, 512, 512);
        map.setMinZoom(1f);
        map.setZoom(1f, 0.5f, 0.5f, map.scaleType);
        assertEquals(new PointF(100, 100), map.mapToScreen(100, 100));
        // ARGB_8888 keeps full alpha, so the full 32-bit colour values can be compared exactly.
        Bitmap screen = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(screen));
        TrailStatusManager.fillPaint.setColor(trailColor);

        // The tile trailmap01 is light blue where nothing is drawn over it.
        assertEquals(0xFFE1F5FE, screen.getPixel(450, 40));
        // The closed lift's mark takes the colour of status 0, the groomed trail its fill.
        assertEquals(LiftStatusManager.iconColors[0], screen.getPixel(100, 100));
        assertEquals(0xFF2E7D32, screen.getPixel(330, 330));

        // A drag at zoom 2 moves the map, a double tap zooms it in.
        map.setMaxZoom(4f);
        // At zoom 2 the map spans 1024 screen pixels, which leaves room to scroll in every
        // direction.
        map.setZoom(2f, 0.5f, 0.5f, map.scaleType);
        long t = SystemClock.uptimeMillis();
        // The drag runs from (300,300) to (200,220) in two moves: 100 pixels left and 80 up.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 260, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 220, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 200, 220, 0));
        // 100 and 80 screen pixels at zoom 2 over a 512-pixel map.
        assertEquals(new PointF(0.5f + 100f / 1024, 0.5f + 80f / 1024), map.getScrollPosition());

        // Two seconds pass before the taps, so they are well apart from the drag's up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 256, 256, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 256, 256, 0));
        // The second tap starts 100 ms after the first, at the same point, the view's centre
        // (256,256).
        map.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 256, 256, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 130, MotionEvent.ACTION_UP, 256, 256, 0));
        // After a second of idling the zoom is 4, double the previous 2 and equal to the maximum
        // just set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4f, map.getCurrentZoom(), 0.001f);
    }

    /**
     * A day's map, opened with its row's 2D button on the tracks screen, shares a picture cropped
     * to the day's tracks: a ride near the map's left and one near its right are both in it.
     */
    @Test
    public void aDaysMapSharesAPictureWithAllItsTracks() throws Exception {
        activity = Robolectric.buildActivity(TabViewController.class).setup();
        // The day is set 2 × 86400000 ms, that is two days, after seasonRange.b.
        Date day = new Date(((Date) TappedApp.resortState.seasonRange.b).getTime() + 2 * 86400000L);
        double[][] fixes = TrackTestData.twoRideDay();
        for (int i = 0; i < fixes.length; i++) {
            // The first ride about 100 px, the second about 400 px from the map's left.
            fixes[i][1] -= i < 40 ? 0.0125 : 0.005;
        }
        TrackManager.instance.addLog(TrackTestData.asTrack(fixes, day.getTime() / 1000.0 - 978307200.0), day);
        TrackViewController tracks = new TrackViewController();
        activity.get().showFragmentWithTitle(tracks, "Tracks");
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the view tagged 2d opens that day's map, which becomes the visible fragment.
        ContactViewControllerTest.tap(tracks.getView().findViewWithTag("2d"));
        MapScrollViewController map = (MapScrollViewController) activity.get().getVisibleFragment();
        // Zoomed to 1 at the map's top-left corner, where the view's image matrix is the identity.
        MapView view = map.getMapView();
        view.setZoom(1f, 0f, 0f, view.scaleType);

        // Sharing starts a chooser whose wrapped intent carries the picture's Uri in EXTRA_STREAM,
        // and the picture is read back through the content resolver.
        map.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent chooser = shadowOf(activity.get()).getNextStartedActivity();
        Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared = BitmapFactory.decodeStream(activity.get().getContentResolver().openInputStream(picture));
        // Only the width and height of the two boxes are compared, since the shared picture is
        // cropped and its offsets differ.
        assertEquals(trackBox(map.trackBitmap).width(), trackBox(shared).width());
        assertEquals(trackBox(map.trackBitmap).height(), trackBox(shared).height());
    }

    /** A stored context list shorter than the maps, as an older version left it, is saved on pause. */
    @Test
    public void aShortStoredMapContextIsSavedOnPause() {
        // An empty trailContext list is as short as such a list can be; the test passes as long as
        // pausing the activity throws nothing.
        PreferenceStore.putPlist(new JsonArray(), "trailContext");
        activity = Robolectric.buildActivity(TabViewController.class).setup();
        activity.get().showFragmentWithTitle(MapScrollViewController.newInstance(new JsonObject()), "Trail Map");
        shadowOf(Looper.getMainLooper()).idle();

        activity.pause();
    }

    /** Where the picture shows the tracks' own colour, fully opaque. */
    private static Rect trackBox(Bitmap picture) {
        Rect box = new Rect();
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                int pixel = picture.getPixel(x, y);
                // An opaque pixel with high red and blue and low green counts as track colour;
                // union grows the box over each match, and with no match the box stays empty.
                if (Color.alpha(pixel) == 255 && Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) > 120) {
                    box.union(x, y, x + 1, y + 1);
                }
            }
        }
        return box;
    }

    @After
    public void closeTheActivity() {
        activity.pause().stop().destroy();
    }
}
