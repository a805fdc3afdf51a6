/*
 * Gives the swipe callback the list it acts on, so ResultDispatcher.removeSwipedRow can find the
 * swiped row through adapter.
 */
package com.welriria.apis;

import app.main.BaseMainActivity;
import mapview.SwipeCallback;

public final class SwipeActionController extends SwipeCallback {
   public final BaseTableFragment adapter;

   public SwipeActionController(BaseTableFragment adapter, BaseMainActivity activity) {
      super(activity);
      this.adapter = adapter;
   }
}
