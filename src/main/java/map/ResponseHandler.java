/*
 * Turns pointer-down events into two-finger gestures for the recognizer base class, which owns the
 * tracker of claimed pointers and the gestures list.
 */
package map;

import android.view.MotionEvent;

import mapview.TwoFingerGesture;

import work.data.ResponseCallback;

/**
 * Recognizes the map's two-finger gesture: when a second pointer goes down, it pairs it with each
 * other pointer not yet claimed and follows each pair as a {@link TwoFingerGesture}. The kind is
 * the recognizer's role in the 3D map (3: two-finger pan).
 */
public final class ResponseHandler extends q9.f_2 {
    public final int kind;

    public ResponseHandler(ResponseCallback tracker, int kind) {
        super(tracker);
        this.kind = kind;
    }

    @Override
    protected final void createGestures(MotionEvent event) {
        // Only an extra finger can start a pair; the first finger's ACTION_DOWN is ignored.
        if (event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN) {
            return;
        }
        int pointerId = event.getPointerId(event.getActionIndex());
        // A pointer already claimed by another gesture starts nothing.
        if (tracker.containsId(pointerId)) {
            return;
        }
        // Pairs the new pointer with every free pointer; e.g. with two unclaimed fingers down, a
        // third finger adds two gestures, one per partner.
        for (int i = 0; i < event.getPointerCount(); i++) {
            int otherId = event.getPointerId(i);
            if (otherId != pointerId && !tracker.containsId(otherId)) {
                gestures.add(new TwoFingerGesture(tracker, event, otherId));
            }
        }
    }
}
