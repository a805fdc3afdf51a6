/*
 * Binds one event row. The row dictionary comes from the controller for the given index path.
 * EventManager's titleFirst setting decides which of the two text views shows the title and which
 * shows the display date. The picture comes from EventManager's image loader.
 */
package com.welriria.apis;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;

import app.lifts.EventManager;
import model.JsonObject;

// Row holder for an event with a picture, a title and a subtitle
public final class EventRowViewHolder extends RowViewHolder
{
    public final EventViewController controller;

    public final ImageView pictureView;
    public final TextView titleView, subtitleView;


    public EventRowViewHolder(EventViewController c)
    {
        // The row is inflated against the controller's recycler view without being attached, so
        // the RecyclerView can add it itself.
        super(c, c.vInflater.inflate(R.layout.listrow_event_hybrid, c.recyclerView, false));
        controller = c;

        pictureView = itemView.findViewById(R.id.picture);
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bind(IndexPath path)
    {
        // Configure the cell for display at the specified index path
        JsonObject row = controller.dictionaryForSectionRow(path);
        final boolean titleFirst = EventManager.getInstance().data.getBoolean("titleFirst");
        // Example: with titleFirst true, titleView gets eventTitle and subtitleView gets the date;
        // with false, the two are swapped.
        final TextView topView = (titleFirst ? titleView : subtitleView);
        topView.setText(row.getString("eventTitle"));
        final TextView bottomView = (!titleFirst ? titleView : subtitleView);
        bottomView.setText(row.getString("eventDisplayDate"));

        // The image is requested by the event's image URL with mode 0 and a new IndexPath built
        // from path. Whatever bitmap comes back is shown as is.
        Bitmap image = EventManager.getInstance().loadImage(row.getString("eventImageURL"), 0, new IndexPath(path));
        pictureView.setImageBitmap(image);
    }
}
