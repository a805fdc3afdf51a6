/*
 * Adds swipe-to-reveal delete buttons to RecyclerView rows and tracks which row is left open.
 * During a leftward swipe, onDrawItem builds or reuses the button list for the row's adapter
 * position, scales the row's travel to the buttons' width, paints each button with a "Delete"
 * label and records its on-screen bounds. A gesture detector with a mode-0 TouchGestureListener
 * later hit-tests those bounds against the list held in buttons. onSwiped makes the swiped row the
 * open one, queues the previously open position in pendingDeletes and drains the queue into the
 * adapter. The recyclerView and actionsProvider fields must be set from outside, and subclasses
 * must implement SwipeActionController.
 */
package mapview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welriria.PERISHER.R;
import com.welriria.apis.BaseTableFragment;
import com.welriria.apis.ResultDispatcher;
import com.welriria.apis.SwipeActionController;

import app.parcel.BaseViewHolder;
import app.parcel.TouchHelperCallback;

import app.main.BaseMainActivity;
import app.main.TouchDismissListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import views.ViewSupport;

public abstract class SwipeCallback extends TouchHelperCallback {

  /**
   * Taps fed into this detector go to TouchGestureListener in mode 0, which reads buttons on this
   * object.
   */
  public final GestureDetector gestureDetector;
  /**
   * Holds the button list of the most recently swiped row. It starts empty and onSwiped replaces
   * it.
   */
  public List<? extends SwipeAction> buttons;
  /**
   * Filled in onDrawItem the first time each adapter position is swiped left, then reused. Keys
   * are positions, not items, so a list stays with its position.
   */
  public final HashMap<Integer, List<? extends SwipeAction>> buttonsByPosition;
  /**
   * UniqueIntList keeps a position from being queued twice before the queue is drained.
   */
  public final UniqueIntList pendingDeletes;
  public final TouchDismissListener longPressListener;
  /**
   * -1 means no row is open. processPendingDeletes skips negative positions, so queuing -1 is
   * harmless.
   */
  public int lastPosition;
  /**
   * Returned unchanged by getSwipeThreshold.
   */
  public float threshold;
  public BaseTableFragment actionsProvider;
  public RecyclerView recyclerView;

  public SwipeCallback(BaseMainActivity activity) {
    cachedScrollSpeed = -1;
    this.lastPosition = -1;
    threshold = 0.5f;
    // Mode 0 makes the listener cast its target to SwipeCallback and hit-test its buttons.
    TouchGestureListener tapListener = new TouchGestureListener(this, 0);
    this.longPressListener = new TouchDismissListener(this, 1);
    this.buttons = new ArrayList<SwipeAction>();
    GestureDetector.OnGestureListener gestureListener = tapListener;
    this.gestureDetector = new GestureDetector(activity, gestureListener);
    this.buttonsByPosition = new HashMap<Integer, List<? extends SwipeAction>>();
    this.pendingDeletes = new UniqueIntList();
  }

  @Override
  public final void onDrawItem(Canvas canvas, RecyclerView recyclerView, BaseViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    // A negative position only updates lastPosition; the row is neither painted nor translated.
    int position = viewHolder.position();
    if (position < 0) {
      this.lastPosition = position;
    } else {
      View itemView = viewHolder.itemView;
      // swiping
      if (actionState == 1) {
        // Only leftward drags reveal buttons. Rightward drags skip drawing but still translate the
        // row below.
        if (dX < 0) {
          List<SwipeAction> buttons = new ArrayList<SwipeAction>();
          HashMap<Integer, List<? extends SwipeAction>> buttonsRef = this.buttonsByPosition;
          Integer key = position;
          // The first leftward draw for a position creates one red action whose ResultDispatcher
          // targets this object with code 0. The cast throws unless the concrete subclass
          // implements SwipeActionController.
          if (!(buttonsRef.containsKey(key))) {
            SwipeActionController actionsTarget = (SwipeActionController)this;
            buttons.add(new SwipeAction(
                Color.parseColor("#FF3C30"),
                new ResultDispatcher(actionsTarget, 0)
            ));
            buttonsRef.put(key, buttons);
          } else {
            buttons = (List<SwipeAction>)buttonsRef.get(key);
          }
          // Rescales the drag so that the full row width maps to 200 px per button. With width
          // 1000, dX = -500 and one button, dX becomes -100. The rescaled value also drives the
          // translation at the end, so the row slides exactly as far as the buttons extend.
          dX = (buttons.size() * dX * 200f) / itemView.getWidth();
          float right = itemView.getRight();
          // Buttons share the revealed strip equally and are laid out from the row's right edge
          // leftward. With dX = -100 and two buttons, each is 50 px wide.
          float dButtonWidth = (-1 * dX) / buttons.size();
          Iterator<SwipeAction> iter = buttons.iterator();
          while (iter.hasNext()) {
            SwipeAction button = iter.next();
            float left = right - dButtonWidth;
            RectF onScreen = new RectF(
                left,
                (float)itemView.getTop(),
                right,
                (float)itemView.getBottom()
            );
            Paint paint = new Paint();
            paint.setColor(button.color);
            canvas.drawRect(onScreen, paint);
            paint.setColor(Color.WHITE);
            // Text size of 12 scaled by the system display density, i.e. 12 dp.
            paint.setTextSize(Resources.getSystem().getDisplayMetrics().density * 12.0f);
            Rect textBounds = new Rect();
            float buttonHeight = onScreen.height();
            float buttonWidth = onScreen.width();
            paint.setTextAlign(Paint.Align.LEFT);
            // Every button is labelled "Delete" regardless of its action. The measured bounds are
            // used only for centering.
            paint.getTextBounds("Delete", 0, 6, textBounds);
            // center the label inside the button
            float textX = buttonWidth / 2.0f - textBounds.width() / 2.0f - textBounds.left;
            // The baseline puts the glyph box's middle at the button's middle. With a button
            // height of 100 and text bounds from -20 to 4 (height 24), textY = 12 + 50 - 4 = 58,
            // so the glyphs span 38 to 62 and are centred at 50.
            float textY = textBounds.height() / 2.0f + buttonHeight / 2.0f - textBounds.bottom;
            canvas.drawText("Delete", onScreen.left + textX, onScreen.top + textY, paint);
            // These bounds, in RecyclerView coordinates, are what a later tap is tested against.
            // They stay as last drawn until the next draw.
            button.bounds = onScreen;
            // The next button in the list is placed immediately to the left of this one.
            right = left;
          }
        }
      }
      if (isCurrentlyActive) {
        // raise the active row above its siblings
        if (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
          Float oldElevation = ViewSupport.getElevation(itemView);
          int childCount = recyclerView.getChildCount();
          float elevation = 0;
          for (int childIdx = 0; childIdx < childCount; childIdx++) {
            View child = recyclerView.getChildAt(childIdx);
            if (child != itemView) {
              float childElevation = ViewSupport.getElevation(child);
              if (childElevation > elevation) {
                elevation = childElevation;
              }
            }
          }
          // One above the highest sibling. With siblings at 2 and 4, the active row gets 5.
          ViewSupport.setElevation(itemView, elevation + 1);
          itemView.setTag(R.id.item_touch_helper_previous_elevation, oldElevation);
        }
      }
      // Left swipes use the rescaled dX; any other drag uses the raw value.
      itemView.setTranslationX(dX);
      itemView.setTranslationY(dY);
    }
  }

  /** Only rows that the list says may be edited can be swiped open. */
  @Override
  public int getMovementFlags(RecyclerView recyclerView, BaseViewHolder viewHolder) {
    // With no actionsProvider set, every row gets 0 movement flags.
    return actionsProvider != null && actionsProvider.canEditItem(viewHolder) ? super.getMovementFlags(recyclerView, viewHolder) : 0;
  }

  @Override
  public float getSwipeThreshold(BaseViewHolder viewHolder) {
    return threshold;
  }

  /** The swiped row stays open with its buttons; a row left open before it is put back. */
  @Override
  public void onSwiped(BaseViewHolder viewHolder, int direction) {
    // Swiping a different row queues the old lastPosition. On the first swipe that value is -1,
    // which the drain ignores.
    int position = viewHolder.position();
    if (lastPosition != position) {
      pendingDeletes.add(lastPosition);
    }
    lastPosition = position;
    // From here on, taps are hit-tested only against this row's buttons.
    buttons = buttonsByPosition.get(position);
    processPendingDeletes();
  }

  /**
   * Synchronized, so concurrent callers drain the queue one at a time. Each non-negative position
   * is passed to the adapter's a.c with null and a count of 1. recyclerView and its adapter must
   * be set by then.
   */
  public synchronized void processPendingDeletes() {
    while (!pendingDeletes.isEmpty()) {
      int position = pendingDeletes.poll();
      if (position > -1) {
        recyclerView.getAdapter().a.c(null, position, 1);
      }
    }
  }

}
