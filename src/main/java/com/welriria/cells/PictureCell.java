/*
 * Shows a background image with a title, either one fixed image from "image" or a random entry
 * from a "carousel" array. The carousel image changes at most once per ADVANCE_INTERVAL. Carousel
 * cells disable the button, pick a first image at once and register the receiver; after that,
 * update and resume both call checkAdvance, which compares the clock with lastAdvance. setTitle
 * either leaves the title to HomeCell or draws the cell name over the image with a shadow.
 */
package com.welriria.cells;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import model.JsonArray;
import model.JsonObject;

import java.util.Random;

import app.lifts.AppUtils;

public class PictureCell extends HomeCell
{
    TextView     overlayTitle;
    JsonArray    carousel;
    Random       rand;
    /**
     * Zero until the first pick, which makes the first checkAdvance call always pick.
     */
    long         lastAdvance;
    private final static long ADVANCE_INTERVAL = 60000; // 60 seconds.

    public PictureCell(Context context)
    {
        super(context);
    }

    public PictureCell(Context context, JsonObject pairs)
    {
        super(context, R.layout.cell_picture, pairs);

        overlayTitle = (TextView) findViewById(R.id.overlayTitle);
        if (overlayFace != null)
            overlayTitle.setTypeface(overlayFace);

        if (pairs.getBoolean("imageModeFit"))
            backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        carousel = (JsonArray) pairs.get("carousel");
        if (carousel != null)
        {
            // A carousel cell is not tappable.
            button.setEnabled(false);
            rand = new Random();
            checkAdvance();
            // Only carousel cells register, so only they get update calls from broadcasts.
            TappedApp.broadcastManager.register(receiver, filter);
        }
        else
        {
            setBackgroundImage(pairs.getString("image"));
            setTitle();
        }
    }

    // Picks a random carousel image once the interval has passed.
    public void checkAdvance()
    {
        // Example: after a pick at 100000 ms, a check at 150000 sees 50000 ms and keeps the image,
        // while a check at 170000 sees 70000 ms, which is over 60000, and picks again. The random
        // pick may return the image already shown.
        if (lastAdvance == 0 || System.currentTimeMillis() - lastAdvance > ADVANCE_INTERVAL)
        {
            int pickItem = rand.nextInt(carousel.items.size());
            // The carousel entry is turned into its string form to give the image name.
            setBackgroundImage((String) carousel.get(pickItem).toString());
            lastAdvance = System.currentTimeMillis();
        }
    }

    /** A carousel's receiver hears the app come back to the foreground; a due image is picked then. */
    @Override
    public void update(Intent intent)
    {
        checkAdvance();
    }

    @Override
    public void resume()
    {
        // Non-carousel cells, where carousel and rand are null, have no image to pick.
        if (carousel != null)
            checkAdvance();
    }

    @Override
    public TextView setTitle()
    {
        // The overlay path returns null instead of a TextView, so callers must allow a null title.
        if (!dictionary.getBoolean("overlayTitle"))
            return super.setTitle();
        else
        {
            overlayTitle.setVisibility(View.VISIBLE);
            String shortName = dictionary.getString("shortName");
            if (shortName != null)
                overlayTitle.setText(shortName);
            else
            {
                // Without a "shortName", the title comes from the matching explain text's
                // "fragmentTitle", or is empty if there is none.
                JsonObject explainText = pageResolver.findExplainText(dictionary);
                overlayTitle.setText(explainText != null ? explainText.getString("fragmentTitle") : null);
            }
            if (dictionary.fields.containsKey("smallSize"))
            {
                float textSize = dictionary.getFloat("smallSize");
                overlayTitle.setTextSize(textSize);
            }
            // Runs after any size change so the shadow radius uses the final size; for example, 40
            // px text gets a 20 px radius, in a colour that contrasts with textTintColor.
            overlayTitle.setShadowLayer(overlayTitle.getTextSize()/2, 0, 0, AppUtils.contrastingTextColor(textTintColor));
            return null;
        }
    }

    @Override
    public void unregister()
    {
        TappedApp.broadcastManager.unregister(receiver);
    }
}
