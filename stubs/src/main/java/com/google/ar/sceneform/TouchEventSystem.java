package com.google.ar.sceneform;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Stand-in for Sceneform's touch event system: hands each touch on the scene view to the listeners
 * in {@code e}, which see every event before any node does.
 */
public final class TouchEventSystem {
    /** Listener told of every touch on the scene. */
    public interface OnPeekTouchListener {
        /**
         * Sceneform's onPeekTouch also takes a HitTestResult, which this stub omits.
         */
        void onPeekTouch(MotionEvent motionEvent);
    }

    public final ArrayList<OnPeekTouchListener> e = new ArrayList<>();

    public final void onTouchEvent(MotionEvent motionEvent) {
        for (OnPeekTouchListener listener : new ArrayList<>(e)) {
            listener.onPeekTouch(motionEvent);
        }
    }
}
