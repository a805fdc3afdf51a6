package q9;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import geometry.Vector3;

import work.data.ResponseCallback;

/**
 * Stand-in for Sceneform-ux's DragGesture (shrunk name {@code e_2}): one pointer moved past a small
 * slop; {@code i} is its latest movement in pixels.
 */
public final class e_2 extends a_2 {
    /** Pointer travel (in inches) before a drag starts. */
    private static final float SLOP_INCHES = 0.1f;

    public final int pointerId;
    public final Vector3 startPosition;
    public final Vector3 position;
    public final Vector3 i = new Vector3();

    public e_2(ResponseCallback tracker, MotionEvent down) {
        super(tracker);
        this.pointerId = down.getPointerId(down.getActionIndex());
        this.startPosition = ResponseCallback.pointerCoords(down, pointerId);
        this.position = new Vector3(startPosition);
    }

    @Override
    public e_2 resolve() {
        return this;
    }

    @Override
    public boolean shouldStart(MotionEvent event) {
        int action = event.getActionMasked();
        // A second finger down before the drag starts makes it a multi-finger gesture, not a drag.
        if (tracker.containsId(pointerId) || action == MotionEvent.ACTION_CANCEL || event.getPointerCount() > 1
                || event.findPointerIndex(pointerId) < 0
                || ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                    && event.getPointerId(event.getActionIndex()) == pointerId)) {
            // Any second pointer cancels the drag here; Sceneform-ux's DragGesture instead returns
            // false and waits, and lets the drag start if the other pointers are already claimed.
            cancel();
            return false;
        }
        if (action != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float slop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, SLOP_INCHES, (DisplayMetrics) tracker.payload);
        return Vector3.subtract(ResponseCallback.pointerCoords(event, pointerId), startPosition).length() >= slop;
    }

    @Override
    public void onStart(MotionEvent event) {
        position.set(ResponseCallback.pointerCoords(event, pointerId));
        tracker.addId(pointerId);
    }

    @Override
    public boolean onEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            Vector3 current = ResponseCallback.pointerCoords(event, pointerId);
            if (Vector3.matches(current, position)) {
                return false;
            }
            i.set(Vector3.subtract(current, position));
            position.set(current);
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                && event.getPointerId(event.getActionIndex()) == pointerId) {
            finish();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            cancel();
        }
        return false;
    }

    @Override
    public void onStop() {
        tracker.removeId(pointerId);
    }

    @Override
    public void onReset() {
    }
}
