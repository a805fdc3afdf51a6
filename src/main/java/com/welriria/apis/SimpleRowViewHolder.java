/*
 * Inflates the simple row layout into the owner's recycler view and looks up its two images and
 * its label. The owner is kept as controller so subclasses can bind rows through it.
 */
package com.welriria.apis;

import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;

// An object that manages cells with two images and one text label
public abstract class SimpleRowViewHolder extends RowViewHolder
{
    public final ImageView cellImage, cellImageAccessory;
    public final TextView textLabel;
    public final BaseTableFragment controller;


    public SimpleRowViewHolder(BaseTableFragment owner)
    {
        // attachToRoot is false so the RecyclerView can add the row itself; the parent is passed
        // only so the layout parameters resolve.
        super(owner, owner.vInflater.inflate(R.layout.listrow_default_simple, owner.recyclerView, false));
        controller = owner;

        textLabel = itemView.findViewById(R.id.textLabel);
        cellImage = itemView.findViewById(R.id.cellImage);
        cellImageAccessory = itemView.findViewById(R.id.cellImageAccessory);
    }
}
