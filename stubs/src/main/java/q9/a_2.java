package q9;

import android.view.MotionEvent;

import work.data.ResponseCallback;

/**
 * Stand-in for Sceneform-ux's BaseGesture (shrunk name {@code a_2}): waits until
 * {@link #shouldStart} accepts a touch, then hands each change to the controller that took it,
 * until it is finished or cancelled. {@code tracker} keeps which pointers are claimed.
 */
public abstract class a_2 {
    public final ResponseCallback tracker;
    public boolean started;
    public boolean ended;
    public boolean cancelled;
    /** The controller that took this gesture, if any. */
    public d_2 listener;

    protected a_2(ResponseCallback tracker) {
        this.tracker = tracker;
    }

    /** Feeds one touch event to the gesture. */
    public final void onTouch(MotionEvent event) {
        // Takes only the motion event; Sceneform-ux gestures also get the hit-test result of the
        // touch.
        if (ended) {
            return;
        }
        if (!started) {
            if (shouldStart(event)) {
                started = true;
                onStart(event);
            }
        } else if (onEvent(event) && listener != null) {
            listener.d(resolve());
        }
    }

    /** Ends the gesture as abandoned. */
    public final void cancel() {
        cancelled = true;
        end();
    }

    /** Ends the gesture normally. */
    public final void finish() {
        end();
    }

    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        if (started) {
            onStop();
            if (listener != null) {
                listener.endGesture(resolve());
            }
        }
        onReset();
    }

    public abstract a_2 resolve();

    public abstract boolean shouldStart(MotionEvent event);

    public abstract void onStart(MotionEvent event);

    /** Returns true when the gesture changed. */
    public abstract boolean onEvent(MotionEvent event);

    public abstract void onStop();

    public abstract void onReset();
}
