/*
 * A base list row with a label and a toggle switch, inflated from listrow_switch into the
 * controller's recycler view. The row registers itself as the switch's change listener, so
 * concrete subclasses must supply onCheckedChanged. Every row starts with setItemEnabled(false).
 */
package com.welriria.apis;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.welriria.PERISHER.R;

public abstract class SwitchRow extends TappableCellHolder implements CompoundButton.OnCheckedChangeListener
{
    public final TextView label;
    public final SwitchCompat toggle;

    public SwitchRow(BaseTableFragment controller)
    {
        super(controller, controller.vInflater.inflate(R.layout.listrow_switch, controller.recyclerView, false));

        this.label = itemView.findViewById(R.id.switchText);
        this.toggle = itemView.findViewById(R.id.switchButton);

        this.toggle.setOnCheckedChangeListener(this);
        this.setItemEnabled(false);
    }
}
