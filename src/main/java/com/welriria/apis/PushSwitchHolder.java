/*
 * Binds one row of the push settings list to a switch, and writes the switch state back into that
 * tag's JSON row. A change first checks that notifications can be shown and, if not, shows an
 * alert and turns the switch back off. The "basedistance" tag also needs a known geofence zone
 * before it can be enabled. Accepted changes schedule a single debounced reload of the controller
 * 2 seconds after the last one. bind must run before any change, because onCheckedChanged reads
 * the row that bind stores.
 */
package com.welriria.apis;

import android.os.Handler;
import android.widget.CompoundButton;

import app.dialog.AlertParams;
import app.dialog.Builder;
import app.lifts.GeofenceManager;
import app.lifts.PushManager;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import model.JsonObject;

public final class PushSwitchHolder extends SwitchRow {
    public JsonObject row;
    /**
     * This flag is set while the code itself changes the toggle, so onCheckedChanged ignores those
     * programmatic changes.
     */
    public boolean suppressListener;
    public final PushViewController controller;

    public PushSwitchHolder(PushViewController pushViewController) {
        super(pushViewController);
        this.controller = pushViewController;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (!this.suppressListener) {
            // Without the summary channel the alert is built. Both buttons use
            // NotificationSettingsClickListener, with codes 0 and 1, and the later mipmap icon
            // replaces the alert icon set first.
            if (!PushManager.getInstance().hasSummaryChannel()) {
                Builder builder = new Builder(this.controller.activity, R.style.DialogTheme);
                builder.params.iconId = R.drawable.ic_dialog_alert;
                Builder titled = builder.setTitle("Allow Notifications");
                AlertParams params = titled.params;
                params.message = "To alert you when friends share their locations, or the resort has sent you a message, the app needs your permission to display notifications.";
                params.iconId = R.mipmap.ic_launcher;
                titled.setPositiveButton("Configure…", new NotificationSettingsClickListener(this, 0));
                titled.setNegativeButton("Not Now", new NotificationSettingsClickListener(this, 1));
                this.controller.activity.showAlert(builder.create(), "PushNoteAlert", false, true);
                // The switch is reset without re-entering this listener, so the alert shows once.
                this.suppressListener = true;
                this.toggle.setChecked(false);
                this.suppressListener = false;
            } else {
                // Enabling "basedistance" while lastZone is -1 requests fine location and turns
                // the switch off. That reset is not suppressed, so the listener runs again with z
                // false, stores enabled=false and schedules the reload.
                if ("basedistance".equals(this.row.getString("pw_notification_tag_name")) && z && GeofenceManager.getInstance().lastZone == -1) {
                    this.controller.activity.requestPermissionIfNeeded("android.permission.ACCESS_FINE_LOCATION");
                    this.toggle.setChecked(false);
                    return;
                }
                this.row.setBoolean(z, "enabled");
                Handler handler = TappedApp.mainHandler;
                // Removing the pending task before posting makes this a debounce: several toggles
                // within 2000 ms produce one reload, 2000 ms after the last toggle.
                handler.removeCallbacks(PushViewController.getReloadTask(this.controller));
                handler.postDelayed(PushViewController.getReloadTask(this.controller), 2000);
            }
        }
    }

    @Override
    public final void bind(IndexPath indexPath) {
        this.row = (JsonObject) PushManager.getInstance().allowedTags.get(indexPath.row);
        this.label.setText(this.row.getString("display_name"));
        // The stored state is applied with the listener muted, so binding neither writes back to
        // the row nor triggers the alert.
        this.suppressListener = true;
        this.toggle.setChecked(this.row.getBoolean("enabled"));
        this.suppressListener = false;
    }
}
