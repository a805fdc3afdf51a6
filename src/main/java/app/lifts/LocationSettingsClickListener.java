/*
 * Handles a dialog button for the choice given at construction; choice 0 opens the system location
 * source settings screen from TappedApp's current activity.
 */
package app.lifts;

import android.content.DialogInterface;
import android.content.Intent;

import com.welriria.app.TappedApp;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
   public final int choice;

   public LocationSettingsClickListener(int choice) {
      this.choice = choice;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.choice) {
      case 0: {
         Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
         TappedApp.currentActivity.startActivity(intent);
         return;
      }
      case 1: {
         int[] intervals = LocationTracker.loggingIntervals;
         return;
      }
      default: {
         int[] intervals = LocationTracker.loggingIntervals;
         return;
      }
      }
   }
}
