/*
 * Screen that invites the user to connect a Strava account. onCreateView inflates the message and
 * the connect button, wires the button to an ActionClickListener, and builds a filter for
 * StravaController's connected and error broadcasts. The receiver is registered with that filter
 * in onStart and removed in onStop, so broadcasts arrive only while the fragment is started.
 * onCreateView runs before onStart, so the filter exists when it is registered.
 */
package com.welriria.apis;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.r_2;

import app.lifts.StravaController;
import app.main.BaseMainActivity;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

public class StravaFragment extends r_2
{
    public final NoteBroadcastReceiver receiver = new NoteBroadcastReceiver(this, 16);
    public IntentFilter filter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseMainActivity activity = (BaseMainActivity) getActivity();
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.stravaview, container, false);


        ImageButton optInButton = (ImageButton) rootView.findViewById(R.id.connect);
        TextView messagePage = (TextView) rootView.findViewById(R.id.message);
        messagePage.setText(R.string.stravaMessage);

        optInButton.setOnClickListener(new ActionClickListener(this, 6));
        // A new filter is built each time the view is recreated, and onStart registers the
        // receiver with the latest one.
        filter = new IntentFilter();
        filter.addAction(StravaController.actionStravaConnected);
        filter.addAction(StravaController.actionStravaError);

        return rootView;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        TappedApp.broadcastManager.registerReceiver( receiver, filter );
    }

    @Override
    public final void onStop()
    {
        // Unregistering before super.onStop stops broadcasts from reaching the fragment once it is
        // stopping.
        TappedApp.broadcastManager.unregisterReceiver(receiver);
        super.onStop();
    }

}
