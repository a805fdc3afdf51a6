/*
 * A LinearLayout that shows and hides itself by playing a fade-in or fade-out animation loaded
 * from resources. Both animations report to one PanelAnimationListener built for this panel, and
 * setVisible only starts animations without calling setVisibility itself, so any change of
 * visibility after an animation is left to that listener.
 */
package com.welriria.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.welriria.PERISHER.R;

import listeners.PanelAnimationListener;

public class FadingPanel extends LinearLayout {
    public Animation fadeOutAnimation = null;
    public Animation fadeInAnimation = null;

    public FadingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        PanelAnimationListener listener = new PanelAnimationListener(this, 2);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(listener);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeInAnimation.setAnimationListener(listener);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Fade in only from GONE, so asking to show a panel that is VISIBLE or INVISIBLE does
            // nothing; fading out has no such check and restarts on every call.
            if (getVisibility() == GONE) {
                startAnimation(fadeInAnimation);
            }
        } else {
            startAnimation(fadeOutAnimation);
        }
    }
}
