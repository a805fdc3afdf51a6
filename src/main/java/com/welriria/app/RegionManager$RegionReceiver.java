/*
 * Rebuilds a geofencing event from the raw intent extras that Google Play services location
 * attaches, then updates GeofenceManager state. Transitions 1 and 2 act on the regions named
 * localRegion and baseRegion. An intent that yields no event, or an event with an error code,
 * clears GeofenceManager.requested.
 */
package com.welriria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.internal.location.zzek;

import geo.GeofenceEvent;

import geofence.GeofenceRegion;

import java.util.ArrayList;
import java.util.Iterator;

import app.lifts.GeofenceManager;
import app.lifts.PushManager;

public class RegionManager$RegionReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		GeofenceEvent geofencingEvent = null;
        if (intent != null) {
            // The value -1 means the extra is absent. Only codes 1, 2 and 4 survive the checks
            // below; any other value is normalised to -1.
            int errorCode = intent.getIntExtra("gms_error_code", -1);
            int transitionCode = intent.getIntExtra("com.google.android.location.intent.extra.transition", -1);
            if (transitionCode != -1) {
                if ((transitionCode == 1) || (transitionCode == 2))
                    transitionCode = transitionCode;
                else if (transitionCode == 4)
                    transitionCode = transitionCode;
                else
                    transitionCode = -1;
            } else {
                transitionCode = -1;
            }
            ArrayList serializedGeofencesList = (ArrayList)intent.getSerializableExtra("com.google.android.location.intent.extra.geofence_list");
            ArrayList geofenceList = null;
            if (serializedGeofencesList != null) {
                geofenceList = new ArrayList(serializedGeofencesList.size());
                int geofencesCount = serializedGeofencesList.size();

                // Each entry is a marshalled parcel. It is unmarshalled into a pooled Parcel,
                // rewound to position 0 before reading, and recycled once the geofence has been
                // created.
                for (int i = 0; i < geofencesCount; ++i) {
                    byte[] serializedGeofence = (byte[])serializedGeofencesList.get(i);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(serializedGeofence, 0, serializedGeofence.length);
                    parcel.setDataPosition(0);
                    zzek geofence = (zzek) zzek.CREATOR.createFromParcel(parcel);
                    parcel.recycle();
                    geofenceList.add(geofence);
                }
            }
            Location triggeringLocation = (Location)intent.getParcelableExtra("com.google.android.location.intent.extra.triggering_location");
            // No event is built when neither geofences nor an error code are present, which sends
            // control to the else branch below.
            if (geofenceList != null || errorCode != -1) {
                geofencingEvent = new GeofenceEvent(geofenceList, errorCode, transitionCode, triggeringLocation);
            }
        }

		if (geofencingEvent != null && geofencingEvent.errorCode == -1) {
			int transition = geofencingEvent.transition;
			// Code 4 and the normalised -1 pass the error check but fall through without any state
			// change and without clearing requested.
			if (transition == 1 || transition == 2) {
				Iterator iterator = geofencingEvent.geofences.iterator();

				while(iterator.hasNext()) {
					GeofenceRegion geofence = (GeofenceRegion) iterator.next();
					// localRegion reports distance on every matching transition. baseRegion
					// notifies only when the transition differs from the stored zone. For example,
					// with zone 1, a base event with 2 notifies and stores 2, while a second 2 is
					// ignored.
					if (geofence.getRequestId().equals("localRegion")) {
						GeofenceManager.lastZone = transition;
						PushManager.getInstance().sendBaseDistance();
					} else if (geofence.getRequestId().equals("baseRegion") && GeofenceManager.zone != transition) {
						GeofenceManager.zone = transition;
						GeofenceManager manager = GeofenceManager.getInstance();
						GeofenceManager.notifyAtBaseArea(manager);
					}
				}
			}
		} else { GeofenceManager.requested = false; }
	}
}
