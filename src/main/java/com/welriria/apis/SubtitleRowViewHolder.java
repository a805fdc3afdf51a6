/*
 * Inflates the subtitle row layout into the owner's recycler view and looks up its label, detail
 * and accessory views. Subclasses do the binding.
 */
package com.welriria.apis;

import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;

public abstract class SubtitleRowViewHolder extends RowViewHolder
{
    public final TextView labelView, detailView;
    public final ImageView accessoryView;


    public SubtitleRowViewHolder(BaseTableFragment owner)
    {
        super(owner, owner.vInflater.inflate(R.layout.listrow_default_subtitle, owner.recyclerView, false));

        // A single ClearButtonWatcher, built with this holder and mode 1, is notified of every
        // change to the detail text.
        final ClearButtonWatcher clearWatcher = new ClearButtonWatcher(this, 1);

        labelView = (TextView)itemView.findViewById(R.id.textLabel);
        detailView = (TextView)itemView.findViewById(R.id.textDetail);
        detailView.addTextChangedListener(clearWatcher);

        accessoryView = (ImageView)itemView.findViewById(R.id.cellImage);

        ImageView cellAccessory = (ImageView)itemView.findViewById(R.id.cellImageAccessory);
    }
}
