/*
 * One listener serves both of a FadingPanel's animations and tells them apart by identity with the
 * panel's fadeInAnimation and fadeOutAnimation.
 */
package listeners;

import android.view.View;
import android.view.animation.Animation;

import com.welriria.core.FadingPanel;

/**
 * Animation listener of a FadingPanel (kind 2): the panel shows as its fade-in starts and is
 * hidden once its fade-out ends.
 */
public final class PanelAnimationListener implements Animation.AnimationListener {
    public final Object target;
    public final int kind;

    public PanelAnimationListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        FadingPanel panel = (FadingPanel) target;
        if (animation == panel.fadeInAnimation) {
            // Made visible at the start, so the fade-in is seen from its first frame.
            panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FadingPanel panel = (FadingPanel) target;
        if (animation == panel.fadeOutAnimation) {
            // Set to GONE only after the fade-out ends, so the panel is seen fading and then takes
            // no layout space.
            panel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
