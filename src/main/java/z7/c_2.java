/*
 * The outline uses the v passed in rather than the stored view, so its size is current when asked.
 * The radius is 8 × density, which is 8 dp (24 px at density 3).
 */
package z7;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.welriria.app.TappedApp;

/**
 * Outline of a home tile whose dictionary sets cellBackgroundRounded (kind 1): the tile's bounds
 * with 8 dp corners, so that clipping to the outline rounds the tile.
 */
public final class c_2 extends ViewOutlineProvider {
    public final View view;
    public final int kind;

    public c_2(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void getOutline(View v, Outline outline) {
        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), 8 * TappedApp.density);
    }
}
