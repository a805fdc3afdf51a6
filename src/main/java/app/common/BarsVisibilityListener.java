/*
 * Declares the single callback through which pages follow the toolbar's visibility.
 */
package app.common;

/** A page that shows and hides its own bars along with the activity's toolbar. */
public interface BarsVisibilityListener {
    void showBars(boolean show);
}
