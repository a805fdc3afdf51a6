/*
 * Touch listener with two uses. The default kind commits a swiped row's pending delete when a
 * touch lands outside that row, and otherwise passes the touch to the swipe gesture detector. Kind
 * 0 closes the activity's location popup on any touch.
 */
package app.main;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.parcel.i1_2;
import mapview.SwipeCallback;

public final class
        TouchDismissListener implements View.OnTouchListener
{
    public final int kind;
    public final Object thisObj;

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch (kind) {
            default:
                SwipeCallback swipeCallback = (SwipeCallback) thisObj;
                // A lastPosition of -1 means no row is swiped, so touches pass through.
                if (swipeCallback.lastPosition >= 0) {
                    Point point = new Point((int) event.getRawX(), (int) event.getRawY());
                    i1_2 viewHolder = swipeCallback.recyclerView.I(swipeCallback.lastPosition);
                    if (viewHolder != null) {
                        Rect rt = new Rect();
                        viewHolder.a.getGlobalVisibleRect(rt);
                        // Actions 0, 1 and 2 are down, up and move. Only the row's vertical span
                        // is compared; for example, a row from y 300 to 400 keeps a touch at y 350
                        // for the gesture detector.
                        if (event.getAction() == 0 || event.getAction() == 1 || event.getAction() == 2) {
                            // a touch outside the swiped row commits its pending delete
                            if (!(rt.top < point.y && rt.bottom > point.y)) {
                                Integer num = swipeCallback.lastPosition;
                                swipeCallback.pendingDeletes.add(num);
                                swipeCallback.lastPosition = -1;
                                swipeCallback.processPendingDeletes();
                            } else {
                                swipeCallback.gestureDetector.onTouchEvent(event);
                            }
                        }
                    }
                }
                // Returning false leaves the event to the view's own handling.
                return false;

            case 0:
                BaseMainActivity mainActivity = (BaseMainActivity) thisObj;
                mainActivity.locationPopup.dismiss();
                // The field is cleared after dismissing, and returning true consumes the touch.
                mainActivity.locationPopup = null;
                return true;
        }
    }

    public TouchDismissListener(Object obj, int i)
    {
        kind = i;
        thisObj = obj;
    }
}
