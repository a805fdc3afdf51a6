package com.welriria.apis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A simple view holder containing an image, primary text, and secondary text.
 */
public final class TextIconViewHolder extends RecyclerView.ViewHolder {

    /** The image view containing the item icon. */
    public ImageView iconView;

    /** The main label for the cell. */
    public TextView primaryText;

    /** The supporting description label for the cell. */
    public TextView secondaryText;

    /**
     * Constructs a new view holder.
     *
     * @param itemView the root view for this item.
     */
    public TextIconViewHolder(View itemView) {
        // Leaves iconView, primaryText and secondaryText null; whoever builds this holder must
        // assign them before use.
        super(itemView);
    }
}
