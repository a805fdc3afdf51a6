/*
 * Listens for fragment results, and kind decides how target is cast and which request keys are
 * acted on. The default kind refreshes a TrackViewController, kind 1 stores the leaderboard
 * hide-name settings, and kind 2 asks a LeaderboardFragment for privacy consent. removeSwipedRow
 * is a separate entry point for a SwipeActionController target.
 */
package com.welriria.apis;

import android.os.Bundle;
import android.util.Log;

import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;
import app.lifts.TrackManager;

public final class ResultDispatcher implements androidx.fragment.app.g1_2 {
   public final int kind;
   public final Object target;

   public ResultDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void a(Bundle result, String key) {
      switch (this.kind) {
         default :
            if (key.equals("ChoiceListController")) {
               // The track logs are reloaded, before the view is told its data changed, only when
               // the seasonYear choice has changed.
               if ("seasonYear".equals(result.getString("defaultKey"))) {
                  TrackManager.instance.reloadLogs();
                  ((TrackViewController)this.target).dataUpdated();
               }
            } else if (key.equals("TrackDetailController")) {
               ((TrackViewController)this.target).reloadSection(1);
            }
            break;
         case 1 :
            if (key.equals("ChoiceListController")) {
               // The choice is stored under leaderboardHideName, and then the leaderboard profile
               // is synced.
               PreferenceStore.putPlist(((GroupListController) this.target).hideNameSettings, "leaderboardHideName");
               LeaderboardManager.getInstance().syncProfile(true);
            }
            break;
         case 2 :
            if (key.equals("LeaderDetailController")) {
               ((LeaderboardFragment)this.target).showPrivacyConsent();
            }
            break;
      }

   }

   public final void removeSwipedRow() {
      SwipeActionController swipeController = (SwipeActionController)this.target;
      BaseTableFragment list = swipeController.adapter;
      SectionedListAdapter adapter = list.rootAdapter;
      // lastPosition is a flat adapter position. A position that maps to no index path is logged,
      // and nothing is removed.
      int position = BaseTableFragment.getSwipeHelper(list).lastPosition;
      IndexPath path = adapter.positionToIndexPath(position);
      if (path != null) {
         swipeController.adapter.removeItemAt(path);
      } else {
         Log.e("++++", "SwipeFault");
      }
   }
}
