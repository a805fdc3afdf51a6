/*
 * Forwards each layout change of the view it is attached to, with kind choosing the handler.
 */
package observers;

import android.view.View;

import com.welriria.apis.BaseMapController;

/**
 * Hands a view's layout changes on to its screen; kind 4: the map view of a BaseMapController,
 * whose first layout sets the minimum zoom and restores the saved map position. Kind 3 (the image
 * of an ImageViewerFragment) needs nothing: its TouchImageView fits the image to a new size itself.
 */
public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {
    public final Object target;
    public final int kind;

    public LayoutChangeDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 4:
                // Runs on every layout change, not only the first; what happens on later ones is
                // up to onFirstLayout.
                BaseMapController.onFirstLayout((BaseMapController) target);
                return;
            // Every other kind, 3 included, is ignored.
            default:
        }
    }
}
