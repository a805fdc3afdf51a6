/*
 * Handles a dialog button that opens the controller's current location as a Google Maps search in
 * whichever app accepts a VIEW intent.
 */
package com.welriria.apis;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import app.lifts.AppUtils;
import com.welriria.app.TappedApp;

import java.util.GregorianCalendar;
import java.util.Locale;

public final class MapOpenClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MapScrollViewController controller;

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        // Only mode 0 acts; any other mode makes the click do nothing.
        switch (mode) {
            case 0:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Location coords = controller.currentLocation;
                    GregorianCalendar calendar = AppUtils.calendar;
                    Object[] arrobject = new Object[]{coords.getLatitude(), coords.getLongitude()};
                    // Locale.US keeps '.' as the decimal separator in the query
                    intent.setData(Uri.parse(String.format(Locale.US, "https://www.google.com/maps/search/?api=1&query=%6f,%6f", arrobject)));
                    controller.host.startActivity(intent);
                } catch (Exception ex) {
                    TappedApp.showToast(0, "Unable to Open URL");
                }
                break;
        }
    }

    public MapOpenClickListener(MapScrollViewController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }
}
