package mapview;

import android.graphics.RectF;

import com.welriria.apis.ResultDispatcher;

/** A colored button revealed behind a swiped row, with the action it runs when tapped. */

public final class SwipeAction {

  public final int color;
  public final ResultDispatcher action;
  /**
   * Set when the button is drawn, and stays null until then; hit tests skip buttons with no
   * bounds.
   */
  public RectF bounds;

  public SwipeAction(int color, ResultDispatcher action) {
    this.color = color;
    this.action = action;
  }

}
