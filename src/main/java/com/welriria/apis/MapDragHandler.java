/*
 * Turns drag gestures into changes on one MapCameraController, and the constructor used sets the
 * kind. d scales the gesture's movement and adds it to the pan (kind 0) or to tilt and heading
 * (kind 1), then calls applyTransform. a asks the camera's u() whether to accept the gesture, and
 * c calls g() and posts a PendingActionRunnable to the main thread.
 */
package com.welriria.apis;

import android.os.Handler;
import android.os.Looper;

import mapview.TwoFingerGesture;

/**
 * Moves the map camera: kind 0 pans it from a two-finger gesture, kind 1 changes its tilt and heading.
 */
public final class MapDragHandler extends q9.d_2 {
   public final MapCameraController cameraOwner;
   public final float scale;

   public final int kind;

   /**
    * This constructor always sets kind 1 and scale 0.1, whatever the int argument is.
    */
   public MapDragHandler(MapCameraController cameraOwner, q9.f_2 gestureSource, int flag) {
      super(cameraOwner, gestureSource);
      this.kind = 1;
      this.scale = 0.1F;
      this.cameraOwner = cameraOwner;
   }

   @Override
   public final boolean a(q9.a_2 gesture) {
      boolean allowed;
      switch(this.kind) {
      case 0:
         TwoFingerGesture twoFinger = (TwoFingerGesture)gesture;
         allowed = this.cameraOwner.u();
         break;
      default:
         q9.e_2 drag = (q9.e_2)gesture;
         allowed = this.cameraOwner.u();
      }

      return allowed;
   }

   @Override
   public final void c() {
      switch(this.kind) {
      case 0:
         this.g();
         (new Handler(Looper.getMainLooper())).postDelayed(new PendingActionRunnable(this, 2), 0L);
         break;
      default:
         this.g();
         (new Handler(Looper.getMainLooper())).postDelayed(new PendingActionRunnable(this, 3), 0L);
      }

   }

   @Override
   public final void d(q9.a_2 gesture) {
      switch(this.kind) {
      case 0:
         TwoFingerGesture twoFinger = (TwoFingerGesture)gesture;
         n9.c_2 delta = new n9.c_2(twoFinger.lastPoint2);
         MapCameraController camera = this.cameraOwner;
         // For example, a move of (200, 100) adds 2 to panX and takes 1 from panY, because y is
         // subtracted.
         camera.panX = camera.panX + this.scale * delta.a;
         camera.panY = camera.panY - this.scale * delta.b;
         MapCameraController.applyTransform(camera);
         break;
      default:
         q9.e_2 drag = (q9.e_2)gesture;
         // Vertical movement drives tilt and horizontal movement drives heading. A drag of (30,
         // 50) adds 5 to tilt and 3 to heading, and then applyTransform clamps the tilt.
         float tiltDelta = this.scale * (new n9.c_2(drag.i)).b;
         float headingDelta = this.scale * (new n9.c_2(drag.i)).a;
         MapCameraController target = this.cameraOwner;
         target.tilt += (double)tiltDelta;
         target.heading += (double)headingDelta;
         MapCameraController.applyTransform(target);
      }

   }

   @Override
   public final void e(q9.a_2 gesture) {
      switch(this.kind) {
      case 0:
         TwoFingerGesture twoFinger = (TwoFingerGesture)gesture;
         break;
      default:
         q9.e_2 drag = (q9.e_2)gesture;
      }

   }

   /**
    * Kind 0 uses the finer scale of 0.01 for panning.
    */
   public MapDragHandler(MapCameraController cameraOwner, q9.f_2 gestureSource) {
      super(cameraOwner, gestureSource);
      this.kind = 0;
      this.scale = 0.01F;
      this.cameraOwner = cameraOwner;
   }
}
