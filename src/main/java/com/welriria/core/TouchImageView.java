/*
 * Turns touch input into changes of one image matrix. The scale detector and the gesture listener
 * feed pinches, taps and flings into zoomAround, setZoom and moveBy, and onTouchEvent itself turns
 * single-finger moves into drags. Every change ends with the same two steps: fixTranslation clamps
 * the image against the view, and applyMatrix shows it and notifies the listener. The matrix,
 * zoomScale and state are shared with outside helpers such as ZoomAnimation. zoomScale must equal
 * the matrix scale, because the position maths reads it instead of the matrix; a zoomScale of 0
 * marks an image not yet placed.
 */
package com.welriria.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import mapview.TouchGestureListener;
import mapview.TouchState;

/**
 * An ImageView whose image is dragged, pinched, flung and double-tap zoomed by touch. The zoom is
 * the absolute scale of the image matrix (view pixels per image pixel), kept between the minimum
 * zoom (by default the scale at which the image fits the view) and the maximum zoom; the image is
 * kept over the view, centred on an axis where it is smaller than the view.
 */
public class TouchImageView extends ImageView {

    /** Told after every change of the visible part of the image. */
    public interface OnTouchImageViewListener {
        void onMove();
    }

    /**
     * Public and changed in place; a change shows on screen only once applyMatrix passes it to
     * setImageMatrix.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues that each reader overwrites, so every method reads the
     * translation right after filling it.
     */
    private final float[] values = new float[9];
    /**
     * Read by onTouchEvent to tell a drag from a pinch or an animated zoom, and set by the scale
     * listener and ZoomAnimation.
     */
    public TouchState state = TouchState.NONE;
    /** How the image was placed when its zoom was last set. */
    public ScaleType scaleType = ScaleType.FIT_CENTER;
    /** The current zoom, the scale of the image matrix. */
    public float zoomScale;
    /** 0 until set: the fitting scale is the minimum then. */
    private float minZoom;
    /**
     * Declared before doubleTapZoom, so that field starts at 3 as well.
     */
    private float maxZoom = 3f;
    /** The zoom a double tap goes to (the maximum zoom unless set). */
    public float doubleTapZoom = maxZoom;
    /**
     * Cancelled on every touch-down, so a finger stops a running fling.
     */
    public animation.FlingAnimation fling;
    public GestureDetector.OnDoubleTapListener doubleTapListener;
    private OnTouchImageViewListener touchImageViewListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Position of the previous move event, the origin of each drag step.
     */
    private final PointF lastTouch = new PointF();

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the ImageView draw through the image matrix; the scaleType field only
        // records how setZoom placed the image and does not change this.
        super.setScaleType(ScaleType.MATRIX);
        setClickable(true);
        gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                state = TouchState.ZOOM;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the last scale event, so multiplying the
                // current zoom compounds it; e.g. zoom 2 and factor 1.1 give 2.2 around the
                // fingers' midpoint.
                zoomAround(zoomScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Ends the pinch, so later moves are not taken as a drag until a new touch-down.
                state = TouchState.NONE;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public float getCurrentZoom() {
        return zoomScale;
    }

    public float getMinZoom() {
        // A minimum of 0 means unset, so it follows the fitting scale, which changes with the view
        // and image sizes.
        return minZoom > 0 ? minZoom : fitZoom();
    }

    public void setMinZoom(float zoom) {
        minZoom = zoom;
    }

    public float getMaxZoom() {
        // Never below the minimum, so the zoom range is never empty; e.g. a fitting scale of 4
        // with the default maximum of 3 pins every zoom at 4.
        return Math.max(maxZoom, getMinZoom());
    }

    public void setMaxZoom(float zoom) {
        maxZoom = zoom;
        // Setting the maximum also moves the double-tap target to it, replacing any doubleTapZoom
        // set before.
        doubleTapZoom = zoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Marks the new image as unplaced, so resetZoom or a later onSizeChanged fits it instead
        // of keeping the old zoom.
        zoomScale = 0;
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An unplaced image is fitted now that a size exists; a placed one keeps its zoom and is
        // only re-clamped to the new bounds.
        if (zoomScale == 0) {
            resetZoom();
        } else {
            fixTranslation();
            applyMatrix();
        }
    }

    /** The first placement of a new image: fitted and centred, once the view has a size. */
    private void resetZoom() {
        // Without a drawable or a laid-out size there is nothing to fit; onSizeChanged calls this
        // again once the view is measured.
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            setZoom(getMinZoom(), 0.5f, 0.5f, scaleType);
        }
    }

    private float fitZoom() {
        Drawable d = getDrawable();
        // Drawables with no natural size report non-positive intrinsic sizes, and a zero width
        // means no layout yet; 1 is used then.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return 1f;
        }
        // Largest scale that fits both axes; e.g. a 1000x500 image in a 1080x1920 view gives
        // min(1.08, 3.84) = 1.08.
        return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    public void setZoom(float scale) {
        // Keeps the image point now at the view centre there while the zoom changes.
        PointF center = getScrollPosition();
        setZoom(scale, center.x, center.y, scaleType);
    }

    /**
     * Sets the zoom (held within the limits) and puts the image point (focusX, focusY), given as
     * fractions of the image size, at the centre of the view, as far as the image edges allow.
     */
    public void setZoom(float scale, float focusX, float focusY, ScaleType type) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        scaleType = type;
        // Clamped before use, so zoomScale stays within getMinZoom() and getMaxZoom().
        zoomScale = Math.max(getMinZoom(), Math.min(scale, getMaxZoom()));
        float w = d.getIntrinsicWidth() * zoomScale;
        float h = d.getIntrinsicHeight() * zoomScale;
        // setScale replaces the whole matrix, dropping any earlier translation.
        matrix.setScale(zoomScale, zoomScale);
        // Puts the focus point at the view centre; e.g. a 1000-pixel view, an image 2000 pixels
        // wide at this zoom and focusX 0.5 give tx = 500 - 1000 = -500, so image x 1000 sits at
        // view x 500.
        matrix.postTranslate(getWidth() / 2f - focusX * w, getHeight() / 2f - focusY * h);
        // Near an edge the clamp moves the focus off centre; in the same example, focusX 0 gives
        // tx 500, which is clamped to 0.
        fixTranslation();
        applyMatrix();
    }

    /** The image point at the centre of the view, as fractions of the image size. */
    public PointF getScrollPosition() {
        Drawable d = getDrawable();
        // Before the first placement the image centre is reported, matching how resetZoom places
        // it.
        if (d == null || zoomScale == 0) {
            return new PointF(0.5f, 0.5f);
        }
        matrix.getValues(values);
        // Inverse of the translation in setZoom: with tx -500, a 1000-wide view and w 2000, (500 +
        // 500) / 2000 = 0.5.
        float x = (getWidth() / 2f - values[Matrix.MTRANS_X]) / (d.getIntrinsicWidth() * zoomScale);
        float y = (getHeight() / 2f - values[Matrix.MTRANS_Y]) / (d.getIntrinsicHeight() * zoomScale);
        return new PointF(x, y);
    }

    /** The part of the image in view, as fractions of the image size. */
    public RectF getZoomedRect() {
        Drawable d = getDrawable();
        matrix.getValues(values);
        float w = d.getIntrinsicWidth() * zoomScale;
        float h = d.getIntrinsicHeight() * zoomScale;
        float left = -values[Matrix.MTRANS_X] / w;
        float top = -values[Matrix.MTRANS_Y] / h;
        // The view size divided by the scaled size gives the visible span as fractions; e.g. tx
        // -500, w 2000 and a 1000-wide view give left 0.25 and right 0.75.
        return new RectF(left, top, left + getWidth() / w, top + getHeight() / h);
    }

    /** Zooms to scale (within the limits) keeping the image point under (x, y) in place. */
    public void zoomAround(float scale, float x, float y) {
        float target = Math.max(getMinZoom(), Math.min(scale, getMaxZoom()));
        // An unplaced image has zoomScale 0, which would make the factor below divide by zero.
        if (zoomScale == 0 || getDrawable() == null) {
            return;
        }
        // postScale multiplies the current scale, so the ratio is applied; e.g. going from zoom 2
        // to 3 is a factor of 1.5 about (x, y), which keeps that image point fixed.
        float factor = target / zoomScale;
        zoomScale = target;
        matrix.postScale(factor, factor, x, y);
        // Zooming out about a point near an edge can open a gap, which the clamp closes.
        fixTranslation();
        applyMatrix();
    }

    /** Moves the image by (dx, dy) view pixels, as far as its edges allow. */
    public void moveBy(float dx, float dy) {
        // Translates first and clamps after, so a drag past an edge stops at the edge instead of
        // being refused.
        matrix.postTranslate(dx, dy);
        fixTranslation();
        applyMatrix();
    }

    /** Keeps the image over the whole view, or centred on an axis where it is smaller. */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        matrix.getValues(values);
        // Uses zoomScale, not the matrix, for the scaled size; the two stay equal because every
        // matrix change also sets zoomScale.
        float w = d.getIntrinsicWidth() * zoomScale;
        float h = d.getIntrinsicHeight() * zoomScale;
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        // An axis where the image fits is centred; otherwise tx is held in [viewWidth - w, 0], so
        // no gap shows. E.g. with a 1000-wide view, w 600 gives 200, and w 2000 turns tx 300 into
        // 0 and tx -1500 into -1000.
        float fx = w <= getWidth() ? (getWidth() - w) / 2f : Math.max(getWidth() - w, Math.min(tx, 0));
        float fy = h <= getHeight() ? (getHeight() - h) / 2f : Math.max(getHeight() - h, Math.min(ty, 0));
        // Shifts by the difference, so the scale set before is kept.
        matrix.postTranslate(fx - tx, fy - ty);
    }

    private void applyMatrix() {
        setImageMatrix(matrix);
        // Runs after every change, so the listener sees each drag step, pinch step and animation
        // frame.
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees the event first, so a pinch's ZOOM state is set before the
        // switch below reads it.
        scaleDetector.onTouchEvent(event);
        // The gesture listener may start a double-tap zoom or a fling here, changing state before
        // the drag logic runs.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (fling != null) {
                    fling.cancel();
                }
                // A double tap's zoom has just started on this touch: it is not a drag.
                if (state == TouchState.NONE) {
                    lastTouch.set(event.getX(), event.getY());
                    state = TouchState.DRAG;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // During a pinch the state is ZOOM, so finger moves do not also drag.
                if (state == TouchState.DRAG) {
                    moveBy(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    // Each move applies only its delta from the previous event.
                    lastTouch.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // When one of two fingers lifts, dragging stops, and the remaining finger does
                // nothing until the next touch-down; FLING and ANIMATE_ZOOM are left as they are.
                if (state == TouchState.DRAG || state == TouchState.ZOOM) {
                    state = TouchState.NONE;
                }
                break;
            default:
                break;
        }
        // Always consumed, so the view receives the rest of the gesture.
        return true;
    }
}
