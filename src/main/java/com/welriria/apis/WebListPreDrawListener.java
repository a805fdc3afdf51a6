/*
 * Lets the web list controller compute its height scale before drawing, returning
 * computeHeightScale's result (false cancels that frame) until the scale exceeds 1, after which
 * every draw proceeds.
 */
package com.welriria.apis;

import android.view.ViewTreeObserver;

/**
 * Observes the pre-draw phase to finalize measurements and scaling.
 */
public final class WebListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final WebListViewController controller;

    public WebListPreDrawListener(WebListViewController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onPreDraw() {
        float currentHeight = WebListViewController.heightScaleOf(controller);
        if (currentHeight <= 1.0f) {
            return controller.computeHeightScale();
        }
        return true;
    }
}
