package com.welriria.apis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import com.welriria.core.TouchImageView;

import observers.LayoutChangeDispatcher;
import app.main.BaseMainActivity;
import app.common.BarsVisibilityListener;

// Fragment used to view images in full screen mode
public class ImageViewerFragment extends Fragment
        implements BarsVisibilityListener
{
    public BaseMainActivity hostActivity;
    public final Bundle argumentBundle;

    public boolean isReady, isActive;

    public TouchImageView imageView;
    public TextView nameView;
    public ImageButton modeButton;

    /**
     * A fragment needs a no-argument constructor so it can be recreated after a configuration
     * change.
     */
    public ImageViewerFragment()
    {
        // Default constructor must be implemented
        setArguments(new Bundle());
        // argumentBundle refers to the same bundle set above, so later changes to it are seen
        // through getArguments().
        argumentBundle = getArguments();

        // Allow autorotate
        argumentBundle.putBoolean("rotatable", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hostActivity = (BaseMainActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Loads the view from its layout
        final View layoutView = inflater.inflate(R.layout.fragview_image, container, false);
        imageView = (TouchImageView)layoutView.findViewById(R.id.imageView);

        // Configure the nav bar
        nameView = (TextView)layoutView.findViewById(R.id.name);
        // The title comes from the "pageTitle" argument, which callers must put in the bundle.
        nameView.setText(getArguments().getString("pageTitle"));
        // Create button handlers for nav bar buttons
        ((ImageButton)layoutView.findViewById(R.id.closeButton)).setOnClickListener(new ActionClickListener(this, 3));

        modeButton = (ImageButton)layoutView.findViewById(R.id.modeButton);

        imageView.addOnLayoutChangeListener(new LayoutChangeDispatcher(this, 3));
        // The maximum zoom equals the display density, so an image can be enlarged up to its pixel
        // size on screen.
        imageView.setMaxZoom(TappedApp.density); // density independent zoom

        return layoutView;
    }

    @Override
    public void showBars(boolean visible)
    {
        // The viewer always uses a dark status bar
        hostActivity.setLightStatusBar(false);
    }
}
