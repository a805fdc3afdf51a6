package com.google.android.filament.android;

/** Stand-in for Filament's UiHelper: ties the renderer to the view it would draw into. */
public final class UiHelper {
    public android.view.View attachedView;

    /**
     * This only stores the view, while Filament's UiHelper also registers surface callbacks on the
     * view it is attached to.
     */
    public void attachTo(android.view.View view) {
        this.attachedView = view;
    }

    public void detach() {
        this.attachedView = null;
    }
}
