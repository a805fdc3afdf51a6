/*
 * Row holder used in two shapes: a lifts-and-trails conditions row whose text comes from
 * ConditionsManager, and a table section header whose title and image come from BaseTableFragment
 * for the adapter's controller. The constructor chosen sets kind, which bind uses to pick the
 * fill.
 */
package com.welriria.apis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.ConditionsManager;

public final class ListRowHolder extends TappableCellHolder {
    public final Object owner;

    /**
     * 0 for the conditions row, 1 for the header; any value other than 0 binds as a header.
     */
    public final int kind;

    public final TextView primaryText;
    public final View secondaryView;

    public ListRowHolder(ConditionsViewController context) {
        super(context, context.vInflater.inflate(R.layout.listrow_conditions_lifts, context.recyclerView, false));
        this.kind = 0;
        this.owner = context;
        this.primaryText = itemView.findViewById(R.id.v1_c_l);
        this.secondaryView = itemView.findViewById(R.id.v2_c_l);
        // Conditions rows disable the item view directly; headers use setItemEnabled instead.
        itemView.setEnabled(false);
    }

    public ListRowHolder(SectionedListAdapter context) {
        super(context.controller, context.controller.vInflater.inflate(R.layout.listheader_table, context.controller.recyclerView, false));
        this.kind = 1;
        this.owner = context;
        this.primaryText = (itemView.findViewById(R.id.headerText));
        this.secondaryView = (itemView.findViewById(R.id.headerImage));
        setItemEnabled(false);
    }

    @Override
    public final void bind(IndexPath item) {
        switch (kind) {
            case 0: {
                String status;
                // The second line joins trail and grooming text with a comma when both exist,
                // shows whichever one exists otherwise, and is left untouched when neither does;
                // for example, 12 open and 8 groomed become 12 open, 8 groomed.
                this.primaryText.setText(ConditionsManager.getInstance().formatLiftsOpen(" open"));
                status = ConditionsManager
                        .getInstance()
                        .formatTrails(ConditionsManager.getInstance().liftsAndTrails.getObject("trailsOpen").getString("value"), " open");
                // In summer no grooming text is built.
                String grooming = TappedApp.resortState.summer ? null : ConditionsManager.getInstance().formatTrails(ConditionsManager.getInstance().liftsAndTrails.getObject("trailsGroomed").getString("value"), " groomed");
                if (status != null) {
                    if (grooming != null) {
                        ((TextView) this.secondaryView).setText(String.format("%s, %s", status, grooming));
                    } else {
                        ((TextView) this.secondaryView).setText(status);
                    }
                } else if (grooming != null) {
                    ((TextView) this.secondaryView).setText(grooming);
                }
                break;
            } default: {
                TextView titleLabel = this.primaryText;
                SectionedListAdapter adapter = (SectionedListAdapter) this.owner;
                // The header image is looked up by resource name.
                titleLabel.setText(BaseTableFragment.getHeaderText(adapter.controller));
                ((ImageView) this.secondaryView).setImageResource(TappedApp.getResourceIdByName(BaseTableFragment.getHeaderImage(adapter.controller)));
                break;
            }
        }
    }
}
