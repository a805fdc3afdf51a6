/*
 * Holds the label and check box views of one checkable row.
 */
package com.welriria.apis;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckRowHolder {
    public TextView label;
    public CheckBox checkBox;
}
