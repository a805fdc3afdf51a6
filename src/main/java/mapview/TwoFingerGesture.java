/*
 * Recognizes a drag in which two pointers move together, keeping roughly the same direction and
 * distance from each other. The recognizer is created on the second pointer's down event.
 * shouldStart returns true once both fingers have moved and their relative direction and spacing
 * stay within limits, while the first finger has travelled far enough. onStart claims both pointer
 * ids in the shared tracker. onEvent stores each movement of the first pointer, and onStop
 * releases both ids. The tracker's payload must be a DisplayMetrics, because the 0.045-inch
 * threshold is converted with it.
 */
package mapview;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import api.ApiCallback;

import geometry.Vector3;

import gestures.GestureRecognizer;

import work.data.ResponseCallback;


public final class TwoFingerGesture extends GestureRecognizer {

  /**
   * Taken from the action index of the creating event, i.e. the pointer that just went down.
   */
  public final int primaryPointer;
  public final int secondaryPointer;
  public final Vector3 startPoint1;
  public final Vector3 startPoint2;
  /**
   * lastPoint1 holds the first pointer's latest position. lastPoint2 holds that pointer's most
   * recent movement delta, not a position of the second pointer.
   */
  public final Vector3 lastPoint1;
  public final Vector3 lastPoint2;

  public TwoFingerGesture(ResponseCallback editor, MotionEvent first, int secondaryPointer) {
    super(editor);
    primaryPointer = first.getPointerId(first.getActionIndex());
    this.secondaryPointer = secondaryPointer;
    startPoint1 = ResponseCallback.pointerCoords(first, primaryPointer);
    startPoint2 = ResponseCallback.pointerCoords(first, secondaryPointer);
    lastPoint1 = new Vector3(startPoint1);
    lastPoint2 = new Vector3();
  }

  @Override
  public final GestureRecognizer resolve() {
    return this;
  }

  @Override
  public final boolean shouldStart(MotionEvent event) {
    int pointerId = event.getPointerId(event.getActionIndex());
    int operation = event.getActionMasked();
    ResponseCallback editor = this.tracker;
    // If the tracker already holds either pointer id, the gesture is cancelled.
    if (!editor.containsId(primaryPointer) && !editor.containsId(secondaryPointer)) {
      // Lifting either finger cancels the gesture. A cancel event also cancels it, and any other
      // non-move event returns false without deciding.
      if ((pointerId == primaryPointer || pointerId == secondaryPointer) &&
          (operation == MotionEvent.ACTION_UP || operation == MotionEvent.ACTION_POINTER_UP)) {
        cancel();
        return false;
      } else if (operation == MotionEvent.ACTION_CANCEL) {
        cancel();
        return false;
      } else if (operation != MotionEvent.ACTION_MOVE) {
        return false;
      } else {
        Vector3 pos1 = ResponseCallback.pointerCoords(event, primaryPointer);
        Vector3 pos2 = ResponseCallback.pointerCoords(event, secondaryPointer);
        Vector3 startDist = Vector3.subtract(pos1, startPoint1);
        Vector3 startDist2 = Vector3.subtract(pos2, startPoint2);
        // either finger has not moved yet
        boolean isClick = (ApiCallback.nearlyEqual(startDist.x, 0) & ApiCallback.nearlyEqual(startDist.y, 0) &
            ApiCallback.nearlyEqual(startDist.z, 0)) ||
            (ApiCallback.nearlyEqual(startDist2.x, 0) & ApiCallback.nearlyEqual(startDist2.y, 0) &
            ApiCallback.nearlyEqual(startDist2.z, 0));
        // Returning false here does not cancel, so later move events are evaluated again.
        if (isClick) {
          return false;
        } else {
          // start only when the fingers keep their direction and distance while the first one moves
          Vector3 delta1 = Vector3.subtract(pos1, pos2).normalized();
          Vector3 delta2 = Vector3.subtract(startPoint1, startPoint2).normalized();
          // The absolute value keeps only the magnitude of angleBetween. That magnitude becomes 0
          // when the cross product is exactly zero. Anything above 10, in angleBetween's units,
          // rejects this event.
          float crossProduct = delta2.x * delta1.y - delta2.y * delta1.x;
          float angle = Math.abs(Vector3.angleBetween(delta1, delta2) * Math.signum(crossProduct));
          if (angle > 10) {
            return false;
          } else {
            float distKept = Vector3.subtract(
                Vector3.subtract(startPoint1, startPoint2),
                Vector3.subtract(pos1, pos2)).length();
            // A COMPLEX_UNIT_IN value is multiplied by xdpi, so on a screen with xdpi 400 the
            // threshold is 0.045 × 400 = 18 px.
            float pinchThreshold = TypedValue.applyDimension(
                  TypedValue.COMPLEX_UNIT_IN, 0.045f, (DisplayMetrics) editor.payload);
            // If the spacing between the fingers changed by at least the threshold, this event
            // does not start the gesture.
            if (distKept >= pinchThreshold) {
              return false;
            } else {
              // This measures how far the first finger has travelled since the start. With the 18
              // px threshold, it starts once that distance reaches 18.
              float rotation = Vector3.subtract(pos1, startPoint1).length();
              return rotation >= pinchThreshold;
            }
          }
        }
      }
    } else {
      cancel();
      return false;
    }
  }

  @Override
  public final boolean onEvent(MotionEvent event) {
    int pointerId = event.getPointerId(event.getActionIndex());
    int operation = event.getActionMasked();
    // Each move that changes the first pointer's position records the step in lastPoint2 and
    // reports true. A move with no change reports false.
    if (operation == MotionEvent.ACTION_MOVE) {
      Vector3 pos1 = ResponseCallback.pointerCoords(event, primaryPointer);
      if (!Vector3.matches(pos1, lastPoint1)) {
        Vector3 delta = Vector3.subtract(pos1, lastPoint1);
        lastPoint2.set(delta);
        lastPoint1.set(pos1);
        return true;
      } else {
        return false;
      }
    } else if ((pointerId == primaryPointer || pointerId == secondaryPointer) &&
        (operation == MotionEvent.ACTION_UP || operation == MotionEvent.ACTION_POINTER_UP)) {
      // Lifting either tracked finger ends the gesture normally rather than cancelling it.
      finish();
      return false;
    } else if (operation == MotionEvent.ACTION_CANCEL) {
      cancel();
      return false;
    } else {
      return false;
    }
  }

  @Override
  public final void onStop() {
    // Releases both ids so other recognizers can claim these pointers again.
    ResponseCallback editor = this.tracker;
    editor.removeId(primaryPointer);
    editor.removeId(secondaryPointer);
  }

  /**
   * Resetting lastPoint1 here makes the first delta in onEvent measure from where recognition
   * began, not from the original touch-down.
   */
  @Override
  public final void onStart(MotionEvent terminal) {
    Vector3 pos1 = ResponseCallback.pointerCoords(terminal, primaryPointer);
    lastPoint1.set(pos1);
    ResponseCallback editor = this.tracker;
    editor.addId(primaryPointer);
    editor.addId(secondaryPointer);
  }

  @Override
  public final void onReset() {}
}
