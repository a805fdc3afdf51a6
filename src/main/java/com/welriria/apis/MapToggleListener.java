/*
 * Handles clicks on the map screen's display switches, with `kind` choosing which setting a given
 * instance controls. The clicked view must be a SwitchCompat, since its checked state is the new
 * value. Kinds 0 to 2 copy that state into a controller flag, save it to PreferenceStore and
 * redraw the map. Any other kind saves only the track-speed preference and then rebuilds the track
 * bitmap before redrawing.
 */
package com.welriria.apis;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.lifts.PreferenceStore;
import app.lifts.TrackManager;

public final class MapToggleListener implements View.OnClickListener {
    public final MapScrollViewController controller;
    public final int kind;

    public MapToggleListener(MapScrollViewController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                controller.showGroomed = ((SwitchCompat) v).isChecked();
                PreferenceStore.putBoolean("showGroomed", controller.showGroomed);
                controller.mapView.invalidate();
                return;
            case 1:
                controller.showClosed = ((SwitchCompat) v).isChecked();
                PreferenceStore.putBoolean("showClosed", controller.showClosed);
                controller.mapView.invalidate();
                return;
            case 2:
                controller.showLifts = ((SwitchCompat) v).isChecked();
                // The showLifts flag is stored under the key "showClosedLifts", so anything that
                // reads this setting back must use that key.
                PreferenceStore.putBoolean("showClosedLifts", controller.showLifts);
                controller.mapView.invalidate();
                return;
            default:
                PreferenceStore.putBoolean("showTrackSpeed", ((SwitchCompat) v).isChecked());
                // The speed setting is not kept on the controller, so the bitmap is rebuilt at
                // once for the current mapIndex and its log path.
                controller.trackBitmap = TrackManager.instance.renderTrackBitmap(controller.dayLog, controller.mapIndex, controller.logPaths[controller.mapIndex]);
                controller.mapView.invalidate();
         }
    }
}
