/*
 * Routes three unrelated callbacks through one object whose single field holds the target. Each
 * callback casts that field to the type it expects, so an instance must only be registered for the
 * callback that matches what it was built with. The contacts path runs on an OkHttp worker thread.
 * It stores the check time and ETag through PreferenceStore and hands a parsed reply to the main
 * thread.
 */
package androidx.appcompat.widget;

import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.navigation.NavigationBarView;
import com.welriria.activity.TabViewController;
import com.welriria.apis.ResponseTask;
import com.welriria.app.TappedApp;

import java.io.IOException;
import java.util.Date;

import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.lifts.PreferenceStore;
import model.JsonObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One of three small app callbacks that the shrinker merged under a library name, picked by what
 * it holds: the bottom bar's listener (a TabViewController) shows the tab tapped; the contacts
 * feed's reply (a ContactsManager) goes to ResponseTask 1 with its ETag and check time kept, a 304
 * only recording the check; the geofence request's failure (a GeofenceManager) is logged.
 */
public final class n_2 implements NavigationBarView.OnItemSelectedListener, Callback, OnFailureListener {
    /**
     * Cast anew in each callback; a target of the wrong type throws ClassCastException there.
     */
    public final Object a;

    public n_2(Object target) {
        this.a = target;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ((TabViewController) a).selectTab(item.getItemId());
        return true;
    }

    @Override
    public void onResponse(Call call, Response response) {
        ContactsManager manager = (ContactsManager) a;
        // The body is closed on every path, and the finally block clears the manager's loading
        // flag even when reading or parsing throws.
        try (ResponseBody body = response.body()) {
            // A 304 means the stored contacts are current, so only the check time moves; other
            // unsuccessful codes record nothing.
            if (response.code() == 304) {
                PreferenceStore.putDate("lastContactsCheck", new Date());
            } else if (response.isSuccessful()) {
                // A reply that does not parse to an object leaves both the check time and the ETag
                // unchanged.
                JsonObject reply = (JsonObject) AppUtils.parseJson(body.string());
                if (reply != null) {
                    PreferenceStore.putDate("lastContactsCheck", new Date());
                    String etag = response.header("ETag");
                    if (etag != null) {
                        PreferenceStore.putString("lastContactsETag", etag);
                    }
                    // Posted because OkHttp calls this method off the main thread.
                    TappedApp.mainHandler.post(new ResponseTask(1, this, reply));
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            manager.loading = false;
        }
    }

    /**
     * A network failure only clears the loading flag; no check time is recorded.
     */
    @Override
    public void onFailure(Call call, IOException error) {
        ((ContactsManager) a).loading = false;
    }

    @Override
    public void onFailure(Exception error) {
        Log.w("GeofenceManager", "Geofences could not be added", error);
    }
}
