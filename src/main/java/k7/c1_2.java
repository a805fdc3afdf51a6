/*
 * Logs one debug line under the GeofenceManager tag; the result, the target and the kind are
 * ignored.
 */
package k7;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/** The app's success callback of the base-area geofence request (kind 27): it logs the success. */
public final class c1_2 implements OnSuccessListener<Object> {
    public final Object a;
    public final int kind;

    public c1_2(Object target, int kind) {
        this.a = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        Log.d("GeofenceManager", "Geofences added");
    }
}
