/*
 * Handles a dialog button press: for kind 0 it sends the user to where the app's notification
 * permission or setting can be changed, and other kinds do nothing.
 */
package com.welriria.apis;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

public final class NotificationSettingsClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final PushSwitchHolder controller;

   public NotificationSettingsClickListener(PushSwitchHolder controller, int kind) {
      this.kind = kind;
      this.controller = controller;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         case 0 :
            int sdkInt = Build.VERSION.SDK_INT;
            PushSwitchHolder holder = this.controller;
            // Below API 33, the system notification settings screen is opened for this app's
            // package. From API 33 on, where POST_NOTIFICATIONS is a runtime permission, the
            // activity's openPermissionSettings takes over.
            if (sdkInt < 33) {
               Intent intent = new Intent();
               intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
               intent.putExtra("android.provider.extra.APP_PACKAGE", holder.controller.activity.getPackageName());
               holder.controller.startActivity(intent);
            } else {
               holder.controller.activity.openPermissionSettings("android.permission.POST_NOTIFICATIONS");
            }
         case 1 :
      }
   }
}
