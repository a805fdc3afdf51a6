/*
 * Receives a downloaded forecast icon bitmap for one forecast slot of a ConditionsManager, wraps
 * it as a drawable in that slot and broadcasts the updates that depend on it. A null result is
 * ignored, and errors are only printed.
 */
package app.lifts;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.welriria.app.TappedApp;

import api.ApiCallback;
import model.JsonObject;

public final class WeatherIconCallback extends ApiCallback {
   public final ConditionsManager owner;
   public final int index;

   public WeatherIconCallback(ConditionsManager owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void onError(Exception error) {
      error.printStackTrace();
   }

   @Override
   public final void onSuccess(Object result) {
      if (result != null) {
         ConditionsManager owner = this.owner;
         Drawable[] icons = owner.forecastIcons;
         BitmapDrawable drawable = new BitmapDrawable(TappedApp.appContext.getResources(), (Bitmap)result);
         int index = this.index;
         icons[index] = drawable;
         // Slot 0 also becomes the placeholder icon, and a conditions update is broadcast, but
         // only when the weatherIcon setting takes its icon from "forecastIcon".
         if (index == 0 && ((JsonObject)owner.values.getValue("weatherIcon")).getString("sourceKey").equals("forecastIcon")) {
            owner.placeholderIcon = owner.forecastIcons[index];
            TappedApp.broadcast(ConditionsManager.ACTION_CONDITIONS_UPDATED);
         }

         // The forecast update carries the slot index and is sent only for indexes that still have
         // a forecast entry.
         if (index < owner.forecasts.elements.size()) {
            TappedApp.broadcastWithNote(ConditionsManager.ACTION_FORECAST_UPDATED, index, null);
         }
      }
   }
}
