/*
 * Shows a title over a background picked by "titleBackgroundImage": names containing
 * "label_bgnd_rect" get a rectangle shape drawable set straight on the title, and any other name
 * loads that image into the titleBackground view. An optional "titleBackgroundColor" either fills
 * the shape or tints the image.
 */
package com.welriria.cells;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import model.JsonObject;

import app.lifts.AppUtils;

public class SimpleSimpleCell extends HomeCell
{
    ImageView titleBackground;

    public SimpleSimpleCell(Context context)
    {
        super(context);
    }

    public SimpleSimpleCell(Context context, JsonObject pairs)
    {
        super(context, R.layout.cell_simple_simple, pairs);
        setTitle();

        String bkImageName = pairs.getString("titleBackgroundImage");
        if (bkImageName.contains("label_bgnd_rect"))
        {
            // mutate gives this cell its own copy, so changing the radius and colour does not
            // change other views using the same resource.
            GradientDrawable drawable = (GradientDrawable) AppCompatResources.getDrawable(TappedApp.appContext, R.drawable.background_text_simple).mutate();

            if ("label_bgnd_rectround".equals(bkImageName))
                drawable.setCornerRadius(8 * TappedApp.density);
            if (dictionary.fields.containsKey("titleBackgroundColor"))
                drawable.setColor(AppUtils.parseColor(pairs.getString("titleBackgroundColor")));

            title.setBackground(drawable);
        }
        else
        {
            titleBackground = (ImageView) findViewById(R.id.titleBackground);
            titleBackground.setImageDrawable(TappedApp.getDrawableNamed(bkImageName));
            if (dictionary.fields.containsKey("titleBackgroundColor"))
                titleBackground.setColorFilter(AppUtils.parseColor(pairs.getString("titleBackgroundColor")));
        }
    }
}
