/*
 * A single gesture listener serves two targets, selected by mode. In mode 1 it drives a
 * TouchImageView: it forwards double taps, single taps and double-tap events to the view's
 * doubleTapListener, starts a ZoomAnimation on an idle double tap, replaces the running fling, and
 * turns long presses into long clicks. In mode 0 a confirmed tap runs the first SwipeCallback
 * button whose drawn bounds contain it. The target is cast according to mode, so it must match the
 * mode.
 */
package mapview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welriria.core.TouchImageView;

/** Gesture handling for a TouchImageView (mode 1) or for the row buttons of a SwipeCallback (mode 0). */

public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

  public int mode;
  public final Object target;

  /**
   * Convenience constructor for the image-view mode.
   */
  public TouchGestureListener(TouchImageView view) {
    this(view, 1);
  }

  public TouchGestureListener(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent e) {
    if (mode == 1) {
      boolean consumed = false;
      TouchImageView view = (TouchImageView) target;
      GestureDetector.OnDoubleTapListener outsideListener = view.doubleTapListener;

      // The outside listener is asked first, but its answer is overridden to true whenever a zoom
      // starts.
      if (outsideListener != null) {
        consumed = outsideListener.onDoubleTap(e);
      }
      // Zooms toward doubleTapZoom around the tap point only when the view has no gesture in
      // progress.
      if (view.state == TouchState.NONE) {
        view.postOnAnimation(
            new ZoomAnimation(view, view.doubleTapZoom, e.getX(), e.getY(), false));
        consumed = true;
      }
      return consumed;
    } else return super.onDoubleTap(e);
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent e) {
    if (mode == 0) {
      // Only the first button hit runs its action. The tap is consumed even when no button is hit
      // or the list is empty.
      for (SwipeAction button : ((SwipeCallback) target).buttons) {
        if (button.bounds != null && button.bounds.contains(e.getX(), e.getY())) {
          button.action.removeSwipedRow();
          break;
        }
      }
      return true;
    } else {
      TouchImageView view = (TouchImageView) target;
      GestureDetector.OnDoubleTapListener listener = view.doubleTapListener;
      // With no outside listener, the tap becomes an ordinary click on the view.
      return
          listener != null
              ? listener.onSingleTapConfirmed(e)
              : view.performClick();
    }
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent e) {
    if (mode == 1) {
      TouchImageView view = (TouchImageView) target;
      GestureDetector.OnDoubleTapListener listener = view.doubleTapListener;
      return listener != null ? listener.onDoubleTapEvent(e) : false;
    } else return super.onDoubleTapEvent(e);
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (mode == 1) {
      TouchImageView view = (TouchImageView) target;
      animation.FlingAnimation flingAnimation = view.fling;
      // Cancelling first keeps a single fling animation running.
      if (flingAnimation != null) {
        flingAnimation.cancel();
      }
      view.fling = new animation.FlingAnimation(view, (int) velocityX, (int) velocityY);
      view.postOnAnimation(view.fling);
    }
    // Returns the base listener's answer even after starting a fling in mode 1.
    return super.onFling(e1, e2, velocityX, velocityY);
  }

  @Override
  public final void onLongPress(MotionEvent e) {
    if (mode == 1) {
      ((TouchImageView) target).performLongClick();
    } else {
      super.onLongPress(e);
    }
  }
}
