/*
 * Dispatches a view click by kind to one of two owners. Kind 3 casts owner to a map controller.
 * Any other kind treats owner as a RunDetailCheckAdapter: it updates the adapter's settings
 * dictionary and host dialog, tells the parent fragment manager, then dismisses the dialog.
 */
package com.google.android.material.datepicker;

import android.view.View;

import app.lifts.PreferenceStore;
import com.welriria.apis.BaseMapController;
import com.welriria.apis.ListDialogFragment;
import com.welriria.apis.RunDetailCheckAdapter;
import model.JsonObject;
import model.NumberValue;

/**
 * The app's click handler that the shrinker moved into this package; kind picks the job. Kind 2:
 * a choice row of a ListDialogFragment was tapped, so its position becomes the settings' "state"
 * (kept under the preference the settings name as "defaultKey", if any), the choice is handed back
 * as fragment result "ChoiceListController" and the dialog closes. Kind 3: a bottom button of a
 * map screen switches to its map.
 */
public final class v_2 implements View.OnClickListener {
    public final Object owner;
    public final int index;
    public final int kind;

    public v_2(Object owner, int index, int kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kind 3 returns before the adapter cast, so its owner never needs to be an adapter.
        if (kind == 3) {
            ((BaseMapController) owner).setMap(index);
            return;
        }
        RunDetailCheckAdapter adapter = (RunDetailCheckAdapter) owner;
        ListDialogFragment dialog = adapter.host;
        JsonObject settings = adapter.dictionary;
        // The settings and the dialog both take the chosen index before anything is saved or sent.
        settings.put(new NumberValue(index), "state");
        dialog.stateValue = index;
        String key = settings.getString("defaultKey");
        if (key != null) {
            // A preference that holds the settings themselves (plist text) keeps them whole;
            // any other keeps the chosen index.
            if (PreferenceStore.prefs.getAll().get(key) instanceof String) {
                PreferenceStore.putPlist(settings, key);
            } else {
                PreferenceStore.putInt(index, key);
            }
            dialog.extras.putString("defaultKey", key);
        }
        // Redraws the rows from the updated settings before the result is sent and the dialog is
        // dismissed.
        adapter.notifyDataSetChanged();
        dialog.getParentFragmentManager().setFragmentResult("ChoiceListController", dialog.extras);
        dialog.dismiss();
    }
}
