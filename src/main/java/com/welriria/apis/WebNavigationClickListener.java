/*
 * Handles one toolbar button of a web view controller, picked by a fixed action code: 0 goes
 * forward and 1 goes back, each only when the web view's history allows it, and any other code
 * dismisses the controller.
 */
package com.welriria.apis;

import android.view.View;

/**
 * Intercepts clicks for toolbar navigation controls.
 */
public final class WebNavigationClickListener implements View.OnClickListener {
    public final int action;
    public final WebViewController controller;

    public WebNavigationClickListener(WebViewController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        switch (action)
        {
            case 0: {
                if (controller.wView.canGoForward()) {
                    controller.wView.goForward();
                }
                return;
            }
            case 1: {
                if (controller.wView.canGoBack()) {
                    controller.wView.goBack();
                }
                return;
            }
            default: {
                controller.dismiss();
                break;
            }
        }
    }
}
