package com.welriria.apis;

import android.view.MotionEvent;

import com.google.ar.sceneform.TouchEventSystem;

/**
 * Holds a fixed reference to the source passed in at construction, and hands every touch on the
 * scene to it.
 */
public final class LocationHolder implements TouchEventSystem.OnPeekTouchListener {
   public final q9.l_2 source;

   public LocationHolder(final q9.l_2 source) {
      this.source = source;
   }

   @Override
   public final void onPeekTouch(MotionEvent motionEvent) {
      source.onTouch(motionEvent);
   }
}
