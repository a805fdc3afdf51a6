/*
 * Base row holder that shows its enabled state only through its image. Subclasses must assign
 * imageView before setItemEnabled runs, because that call uses it directly.
 */
package com.welriria.apis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AbstractImageRowViewHolder extends RowViewHolder
{
    public ImageView imageView;
    public TextView textView;


    public AbstractImageRowViewHolder(BaseTableFragment owner, View itemView)
    {
        super(owner, itemView);
    }

    @Override
    public final void setItemEnabled(boolean enabled)
    {
        imageView.setEnabled(enabled);
    }
}
