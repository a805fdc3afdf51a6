package q9;

import android.view.MotionEvent;

import java.util.ArrayList;

import work.data.ResponseCallback;

/**
 * Stand-in for a Sceneform-ux gesture recognizer (shrunk name {@code f_2}): makes gestures from
 * touches, feeds them every touch and tells its controllers when one starts. By itself it makes
 * drag gestures ({@link e_2}); a subclass makes other kinds.
 */
public class f_2 {
    public final ResponseCallback tracker;
    public final ArrayList<a_2> gestures = new ArrayList<>();
    public final ArrayList<d_2> listeners = new ArrayList<>();

    public f_2(ResponseCallback tracker) {
        this.tracker = tracker;
    }

    /** A new drag for each pointer that goes down unclaimed. */
    protected void createGestures(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
                && !tracker.containsId(event.getPointerId(event.getActionIndex()))) {
            gestures.add(new e_2(tracker, event));
        }
    }

    public final void onTouch(MotionEvent event) {
        createGestures(event);
        for (a_2 gesture : new ArrayList<>(gestures)) {
            boolean wasStarted = gesture.started;
            gesture.onTouch(event);
            if (!wasStarted && gesture.started) {
                for (d_2 listener : new ArrayList<>(listeners)) {
                    listener.startGesture(gesture);
                }
            }
            if (gesture.ended) {
                gestures.remove(gesture);
            }
        }
    }
}
