/*
 * Builds and shows a dialog for one lift, titled with the lift name after
 * AppUtils.stripPipePrefix. Its parameters hold a RowAdapter over the lift's JSON and a
 * SettingsDialogListener with code 3. It is shown under the tag LiftDetailAlert, then a Report
 * screen view naming the lift is logged.
 */
package com.welriria.apis;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.main.BaseMainActivity;
import app.main.RowAdapter;
import g.g_2;
import g.k_2;
import g.l_2;
import model.JsonObject;

public final class LiftDetailDialog extends l_2 {

    public LiftDetailDialog(BaseMainActivity activity, JsonObject lift) {
        super(activity, 0);
        String name = lift.getString("name");
        RowAdapter adapter = new RowAdapter(activity, lift);

        k_2 builder = new k_2(activity, R.style.DialogTheme);
        builder.setTitle(AppUtils.stripPipePrefix(name));
        g_2 alertParams = builder.a;
        alertParams.p = adapter;
        SettingsDialogListener listener = new SettingsDialogListener(this, 3);
        alertParams.q = listener;
        l_2 dialog = builder.create();
        dialog.f.g.setSelector(R.drawable.transparent);
        activity.showAlert(dialog, "LiftDetailAlert", true, false);
        TappedApp.logScreenView("Report", String.format("Lift: %s", name));
    }
}
