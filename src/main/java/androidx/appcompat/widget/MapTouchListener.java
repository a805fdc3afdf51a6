/*
 * Forwards every move of the map's touch image to the map's overlay drawer so that overlays follow
 * the image; while the map has no drawer a move does nothing.
 */
package androidx.appcompat.widget;

import com.welriria.core.MapView;

/** Tells a map's overlay controller that the map moved, after every drag, zoom or fling of its image. */
public final class MapTouchListener implements com.welriria.core.TouchImageView.OnTouchImageViewListener {
    public final MapView map;

    public MapTouchListener(MapView map) {
        this.map = map;
    }

    @Override
    public void onMove() {
        if (map.overlayDrawer != null) {
            map.overlayDrawer.mapMoved();
        }
    }
}
