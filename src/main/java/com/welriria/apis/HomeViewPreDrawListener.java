package com.welriria.apis;

import android.view.View;
import android.view.ViewTreeObserver;

import com.welriria.core.HomeView;

// Fixes the rendering by scaling the HomeView when needed
public final class HomeViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    public final HomeView homeView;

    public HomeViewPreDrawListener(HomeView mHomeView)
    {
        homeView = mHomeView;
    }

    @Override
    public boolean onPreDraw()
    {
        // Scaling is attempted only while heightScale is at most 1, so the view is stretched once
        // and not again on later draws.
        if (homeView.heightScale <= 1f)
        {
            // Expand the home view to the full height of its parent
            final View parent = (View)homeView.getParent();
            int maxHeight = parent.getHeight();
            if (maxHeight > homeView.getHeight()) // home view is shorter than its parent
            {
                // For example, a parent 1200 high and a home view 1000 high give a heightScale of
                // 1.2.
                homeView.heightScale = (float)maxHeight / homeView.getHeight();
                homeView.requestLayout();
                // Returning false cancels this frame so it is drawn after the new layout.
                return false; // wait for a layout pass to complete
            }
        }

        return true;
    }
}
