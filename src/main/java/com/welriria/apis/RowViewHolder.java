/*
 * An abstract base for tappable table rows that holds arrays of left and right text views, a
 * header text view and two widths.
 */
package com.welriria.apis;

import android.view.View;
import android.widget.TextView;

public abstract class RowViewHolder extends TappableCellHolder {

    public TextView[] leftTexts;
    public TextView[] rightTexts;
    public TextView headerText;

    public float leftWidth, rightWidth;

    public RowViewHolder(BaseTableFragment host, View itemView) {
        super(host, itemView);
    }

}
