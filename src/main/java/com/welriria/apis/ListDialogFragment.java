/*
 * Shows a list dialog built from a settings JSON object. It lists the entries through
 * RunDetailCheckAdapter and stores the object's numeric "state" in stateValue.
 */
package com.welriria.apis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import app.main.BaseMainActivity;
import model.JsonObject;
import model.NumberValue;

public final class ListDialogFragment extends androidx.fragment.app.DialogFragment {
    public final String title;
    public int stateValue;
    public final JsonObject settings;
    public BaseMainActivity listener;
    public final Bundle extras = new Bundle();

    /**
     * A null title falls back to the settings' "name" string.
     */
    public ListDialogFragment(JsonObject settings, String title) {
        this.settings = settings;
        if (title == null) {
            title = settings.getString("name");
        }
        this.title = title;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.CustomDialog);
        // The cast throws if the host activity is not a BaseMainActivity.
        listener = (BaseMainActivity)getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate resource and reference used views
        View layout = inflater.inflate(R.layout.dialog_listview, container, false);
        ListView listView = (ListView)layout.findViewById(R.id.listView);
        listView.setAdapter(new RunDetailCheckAdapter(this, settings));

        // The cast fails if "state" is missing or not numeric; a fractional value is truncated, so
        // 2.9 becomes 2.
        stateValue = (int)((NumberValue)settings.get("state")).value;
        getDialog().setTitle(title);
        // The transparent background lets the CustomDialog style supply the visible frame.
        getDialog().getWindow().setBackgroundDrawable(TappedApp.transparentDrawable);
        return layout;
    }
    
}
