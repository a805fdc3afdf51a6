/*
 * Runs one frame per call and reposts itself with postOnAnimation until 400 ms have passed,
 * zooming the view through zoomAround on each frame. It owns the view's ANIMATE_ZOOM state: it
 * sets the state on creation, clears it at the end, and stops early when anything else changes it.
 */
package mapview;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.welriria.core.TouchImageView;

/**
 * Zooms a TouchImageView over 400 ms to a target zoom around a view point (a double tap). When
 * the view is already at that zoom it goes back to its minimum zoom instead.
 */
public final class ZoomAnimation implements Runnable {
    private static final float DURATION = 400f;
    private final TouchImageView view;
    private final float startZoom;
    private final float targetZoom;
    private final float x;
    private final float y;
    /**
     * Taken at construction, so time before the first frame counts toward the 400 ms.
     */
    private final long startTime = SystemClock.uptimeMillis();
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /** beyondLimits lets the target pass the view's zoom limits; otherwise it is held within them. */
    public ZoomAnimation(TouchImageView view, float targetZoom, float x, float y, boolean beyondLimits) {
        this.view = view;
        this.startZoom = view.getCurrentZoom();
        // A zoom within 0.001 of the target counts as already there, which makes a second double
        // tap zoom back out.
        float target = Math.abs(startZoom - targetZoom) < 0.001f ? view.getMinZoom() : targetZoom;
        if (!beyondLimits) {
            target = Math.max(view.getMinZoom(), Math.min(target, view.getMaxZoom()));
        }
        this.targetZoom = target;
        this.x = x;
        this.y = y;
        // Set now, so a touch-down seen before the first frame does not start a drag.
        view.state = TouchState.ANIMATE_ZOOM;
    }

    @Override
    public void run() {
        // A pinch or fling that has taken over the state ends the animation without touching the
        // zoom.
        if (view.state != TouchState.ANIMATE_ZOOM) {
            return;
        }
        float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / DURATION);
        // E.g. at 200 ms t is 0.5, which the accelerate-decelerate curve maps to 0.5, so zooming
        // from 1 to 3 gives 2.
        float zoom = startZoom + (targetZoom - startZoom) * interpolator.getInterpolation(t);
        view.zoomAround(zoom, x, y);
        if (t < 1f) {
            view.postOnAnimation(this);
        } else {
            // The last frame ran with t at 1, so the zoom ended on the target before the state is
            // released.
            view.state = TouchState.NONE;
        }
    }
}
