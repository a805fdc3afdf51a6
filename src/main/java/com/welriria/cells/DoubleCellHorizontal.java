/*
 * Home cell that shows up to three prompt/value label pairs, one per entry in the dictionary's
 * keys array, beside an image. The constructor wires the labels, hides the second stack when there
 * are fewer than three keys, sizes the image, registers for settings-changed and
 * conditions-updated broadcasts, and calls update(null) for the first fill. When allowAlert is
 * set, it also starts the conditions manager's alert animation.
 */
package com.welriria.cells;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.apis.InfoViewController;
import com.welriria.app.TappedApp;

import app.lifts.ConditionsManager;
import model.JsonArray;
import model.JsonObject;

public class DoubleCellHorizontal extends KeyedCell {

    ImageView animationView;

    public DoubleCellHorizontal(Context context) {
        super(context);
        // Both constructors allocate the three-slot arrays, so a cell built without a dictionary
        // still has them.
        prompts = new TextView[3];
        values = new TextView[3];
    }

    public DoubleCellHorizontal(Context context, JsonObject indexItem) {
        super(context, R.layout.cell_double_horizontal, indexItem);

        prompts = new TextView[3];
        values = new TextView[3];

        filter.addAction(InfoViewController.NOTE_SETTINGSCHANGED);
        filter.addAction(ConditionsManager.ACTION_CONDITIONS_UPDATED);

        // swapDisplayValues moves the prompts to the right-hand labels and the values to the left.
        // Slot i of each array still pairs the same row.
        if ( dictionary.getBoolean( "swapDisplayValues" ) ) {
            prompts[0] = (TextView) findViewById(R.id.rightLabel);
            prompts[1] = (TextView) findViewById(R.id.rightLabel1);
            prompts[2] = (TextView) findViewById(R.id.rightLabel2);

            values[0] = (TextView) findViewById(R.id.leftLabel);
            values[1] = (TextView) findViewById(R.id.leftLabel1);
            values[2] = (TextView) findViewById(R.id.leftLabel2);
        } else {
            prompts[0] = (TextView) findViewById(R.id.leftLabel);
            prompts[1] = (TextView) findViewById(R.id.leftLabel1);
            prompts[2] = (TextView) findViewById(R.id.leftLabel2);

            values[0] = (TextView) findViewById(R.id.rightLabel);
            values[1] = (TextView) findViewById(R.id.rightLabel1);
            values[2] = (TextView) findViewById(R.id.rightLabel2);
        }

        keys = (JsonArray) dictionary.get("keys");

        keyCount = keys.items.size();

        stack2 = (RelativeLayout) findViewById(R.id.stack2);

        if (keyCount < 3) stack2.setVisibility(View.GONE);

        imageContainer = (RelativeLayout) findViewById(R.id.imageContainer);

        float promptSize = (float) dictionary.getFloat( "promptSize");

        // Only the first keyCount slots are styled. With valuesOnly set, the prompts are hidden
        // instead of styled.
        for (int i = 0; i < keyCount; i++) {

            if (standardFace != null) values[i].setTypeface( standardFace );
            if ( dictionary.getBoolean( "valuesOnly" ) ) {
                prompts[i].setVisibility( GONE );
            } else {
                if (titleFace != null) prompts[i].setTypeface(titleFace);
                // A promptSize of zero or less leaves the layout's text size.
                if (promptSize > 0) prompts[i].setTextSize(promptSize);
            }
        }

        // Otherwise the image container takes no spare weight and is fixed at 50 dp, for example
        // 100 px at density 2.0.
        if (!dictionary.getBoolean( "fillEqually" )) {
            LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
            ilp.weight = 0;
            ilp.width = (int) (50 * TappedApp.density);
            imageContainer.setLayoutParams(ilp);
        }

        setTitle();
        setImage();

        // The receiver is registered before update(null), so it is in place when the first fill
        // runs.
        TappedApp.broadcastManager.registerReceiver( receiver, filter );
        update( null );

        if ( dictionary.getBoolean( "allowAlert" ) ) {

            animationView = (ImageView) findViewById(R.id.animationImage);
            animationView.setImageDrawable(ConditionsManager.getInstance().alertImage);

            // A null drawable is skipped; otherwise the animation starts right away.
            AnimationDrawable anim = (AnimationDrawable) animationView.getDrawable();
            if (anim!=null) anim.start();
        }


    }
}
