package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for androidx.appcompat.app.ActionBar, as the code calls it (under the names of the
 * shrunk build): it drives the framework ActionBar of the activity, which is the Toolbar given
 * to setSupportActionBar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;
    private Drawable homeIndicator;
    private int homeIndicatorRes;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }

    public boolean isShowing() {
        return bar.isShowing();
    }

    /** Whether the bar is on screen, so taps beneath it count. */
    public boolean isAvailable() {
        return bar.isShowing();
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setTitleText(CharSequence title) {
        bar.setTitle(title);
    }

    public void setLogoDrawable(Drawable logo) {
        bar.setLogo(logo);
    }

    public void setIconResource(int resId) {
        bar.setIcon(resId);
    }

    public void setDisplayHomeAsUp(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setShowTitle(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setUseLogo(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    /** Sets the up indicator from a resource (0: the theme's default). */
    public void setHomeIndicatorResource(int resId) {
        homeIndicator = null;
        homeIndicatorRes = resId;
        bar.setHomeAsUpIndicator(resId);
    }

    /** Keeps the up indicator drawable; applyHomeIndicator puts it on the bar. */
    public void setHomeIndicator(Drawable indicator) {
        // Only stored; the bar shows it after applyHomeIndicator, whereas
        // ActionBar.setHomeAsUpIndicator takes effect at once.
        homeIndicator = indicator;
        homeIndicatorRes = 0;
    }

    public void applyHomeIndicator() {
        if (homeIndicator != null) {
            bar.setHomeAsUpIndicator(homeIndicator);
        } else {
            bar.setHomeAsUpIndicator(homeIndicatorRes);
        }
    }
}
