/*
 * Shared by TouchImageView and ZoomAnimation, so that one motion runs at a time.
 */
package mapview;

/** What a TouchImageView is doing with its image: idle, dragged, pinched, flung or zoom-animated. */
public enum TouchState {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
