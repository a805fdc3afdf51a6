package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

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

import java.time.Duration;

import app.lifts.LiftStatusManager;
import app.lifts.PreferenceStore;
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
 * tiles at the points the lift and trail feeds give; the map dragged and double-tap zoomed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrailMapTest {
    private ActivityController<TabViewController> activity;

    @Test
    public void theTrailMapShowsItsTilesWithLiftAndTrailStatusAndMovesByTouch() {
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
        lift.put(new NumberValue(0), "status");
        lift.put(new JsonArray(new StringValue("{100,100}"), new StringValue("{150,60}")), "coordinates");
        LiftStatusManager.getInstance().lifts = new JsonArray(lift);
        JsonObject trail = new JsonObject();
        trail.putString("Village Run", "name");
        trail.put(new PathValue(new String[] {"{300,300}", "{360,300}", "{360,360}", "{300,360}", "{300,300}"}), "0+");
        trail.putBoolean(true, "groomed");
        trail.put(new NumberValue(true), "runStatus");
        TrailStatusManager.getInstance().trailRows = new JsonArray(trail);
        int trailColor = TrailStatusManager.fillPaint.getColor();
        TrailStatusManager.fillPaint.setColor(0xFF2E7D32);

        MapView map = controller.getMapView();
        TileDrawable tiles = (TileDrawable) map.getDrawable();
        assertEquals("trailmap", tiles.tilePrefix);
        assertEquals(512, tiles.getIntrinsicWidth());
        map.layout(0, 0, 512, 512);
        map.setMinZoom(1f);
        map.setZoom(1f, 0.5f, 0.5f, map.scaleType);
        assertEquals(new PointF(100, 100), map.mapToScreen(100, 100));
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
        map.setZoom(2f, 0.5f, 0.5f, map.scaleType);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 260, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 220, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 200, 220, 0));
        // 100 and 80 screen pixels at zoom 2 over a 512-pixel map.
        assertEquals(new PointF(0.5f + 100f / 1024, 0.5f + 80f / 1024), map.getScrollPosition());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 256, 256, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 256, 256, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 256, 256, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 130, MotionEvent.ACTION_UP, 256, 256, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4f, map.getCurrentZoom(), 0.001f);
    }

    @After
    public void closeTheActivity() {
        activity.pause().stop().destroy();
    }
}
