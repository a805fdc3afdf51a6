/*
 * Holds a primary and a secondary text view together.
 */
package com.welriria.apis;

import android.widget.TextView;

public final class LabelViews {
    public TextView primaryView;
    public TextView secondaryView;

    public LabelViews() {
        super();
    }
}
