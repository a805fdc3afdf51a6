/*
 * Shows up to three label/value pairs from the current conditions data in a home-screen cell, with
 * an optional animated alert banner. The constructor maps the three prompt and value views,
 * swapping their roles when "swapDisplayValues" is set. It then hides the rows that no key uses,
 * applies typefaces and sizes, registers for settings and conditions broadcasts, and runs update
 * once. Each update first shows or hides the alert from ConditionsManager, then rewrites every
 * prompt and value. A "weatherIcon" key in the first slot fills icon0 instead of a text value.
 * keyCount sets how many of the three slots are touched, so "keys" can hold at most three entries.
 */
package com.welriria.cells;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.welriria.PERISHER.R;
import com.welriria.apis.InfoViewController;
import com.welriria.app.TappedApp;

import model.JsonArray;
import model.JsonObject;

import app.lifts.ConditionsManager;

public class FlexCell extends HomeCell
{
    /**
     * Fixed at three slots; the constructor and update only reach indices below keyCount.
     */
    TextView[] prompts = new TextView[3];
    TextView[] values = new TextView[3];

    RelativeLayout stack0;
    RelativeLayout stack1;
    RelativeLayout stack2;
    LinearLayout bottomStack;
    ImageView icon0;

    Typeface promptFace;
    Typeface valueFace;

    /**
     * Per-slot entries from the cell dictionary; keyCount is cached from it once and is the loop
     * bound in both the constructor and update.
     */
    JsonArray keys;
    int keyCount;

    ImageView alertView;
    TextView  alertText;
    RelativeLayout avContainer;

    public FlexCell(Context context)
    {
        super(context);
    }

    public FlexCell(Context context, JsonObject pairs)
    {
        super(context, R.layout.cell_flex, pairs);

        // These actions must be in the filter before it is registered further down, or the
        // receiver would not hear them.
        filter.addAction(InfoViewController.NOTE_SETTINGSCHANGED);
        filter.addAction(ConditionsManager.ACTION_CONDITIONS_UPDATED);

        // With the swap, the views laid out as values act as prompts and the typefaces swap with
        // them, so the styling follows each view's role rather than its position.
        if (dictionary.getBoolean("swapDisplayValues"))
        {
            prompts[0] = (TextView) findViewById(R.id.value0);
            prompts[1] = (TextView) findViewById(R.id.value1);
            prompts[2] = (TextView) findViewById(R.id.value2);
            values[0] = (TextView) findViewById(R.id.prompt0);
            values[1] = (TextView) findViewById(R.id.prompt1);
            values[2] = (TextView) findViewById(R.id.prompt2);
            promptFace = titleFace;
            valueFace = standardFace;
        }
        else
        {
            prompts[0] = (TextView) findViewById(R.id.prompt0);
            prompts[1] = (TextView) findViewById(R.id.prompt1);
            prompts[2] = (TextView) findViewById(R.id.prompt2);
            values[0] = (TextView) findViewById(R.id.value0);
            values[1] = (TextView) findViewById(R.id.value1);
            values[2] = (TextView) findViewById(R.id.value2);
            promptFace = standardFace;
            valueFace = titleFace;
        }
        stack1 = (RelativeLayout) findViewById(R.id.stack1);
        stack2 = (RelativeLayout) findViewById(R.id.stack2);
        bottomStack = (LinearLayout) findViewById(R.id.bottomStack);
        icon0 = (ImageView) findViewById(R.id.image0);
        alertView  = (ImageView) findViewById(R.id.alertView);
        alertText  = (TextView) findViewById(R.id.alertText);
        avContainer = (RelativeLayout) findViewById(R.id.avContainer);

        keys = (JsonArray) dictionary.get("keys");
        keyCount = keys.items.size();
        boolean hideNames = dictionary.getBoolean("valuesOnly");
        float promptSize = dictionary.getFloat("promptSize");
        float valueSize = dictionary.getFloat("valueSize");

        // Rows are hidden from the end. With one key both stack1 and stack2 are gone, with two
        // only stack2 is gone, and with three all rows show.
        if (keyCount < 3)
            stack2.setVisibility(View.GONE);
        if (keyCount < 2)
            stack1.setVisibility(View.GONE);

        for (int i = 0; i < keyCount; ++i)
        {
            if (valueFace != null)
                values[i].setTypeface(valueFace);
            // A size of zero or less keeps the layout's size. Autosizing is switched off first
            // because setTextSize has no effect while autosizing is on.
            if (valueSize > 0)
            {
                values[i].setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                values[i].setTextSize(valueSize);
            }
            // "valuesOnly" hides each prompt outright, so its typeface and size are not set.
            if (hideNames)
                prompts[i].setVisibility(View.GONE);
            else
            {
                if (promptFace != null)
                    prompts[i].setTypeface(promptFace);
                if (promptSize > 0)
                {
                    prompts[i].setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                    prompts[i].setTextSize(promptSize);
                }
            }
        }

        // Without an "image" key the icon view takes no space at all.
        if (!dictionary.fields.containsKey("image"))
            icon0.setVisibility(View.GONE);
        if (dictionary.getBoolean("hideTitle"))
            bottomStack.setVisibility(View.GONE);
        setTitle();
        setImage();

        TappedApp.broadcastManager.register(receiver, filter);
        // Fills the views right away instead of leaving them empty until the first broadcast.
        update(null);
    }

    @Override
    public void unregister()
    {
        TappedApp.broadcastManager.unregister(receiver);
    }

    /**
     * Acts only on a change of state: it starts the banner when a message exists and the container
     * is hidden, and stops it when the message is gone and the container shows. This way repeated
     * updates never restart the animation. The else belongs to the inner message check, so with
     * "allowAlert" false nothing is touched.
     */
    private void doAnimate()
    {
        if (dictionary.getBoolean("allowAlert"))
            if (ConditionsManager.getInstance().alertMessage != null)
            {
                if (avContainer.getVisibility() == View.GONE)
                {
                    avContainer.setVisibility(View.VISIBLE);
                    // The alert image must be an AnimationDrawable, because the next line casts it
                    // to one to start it.
                    alertView.setImageDrawable(ConditionsManager.getInstance().alertImage);
                    ((AnimationDrawable)alertView.getDrawable()).start();
                    // pageResolver serves as the Context for loading the flicker animation.
                    Animation anim = AnimationUtils.loadAnimation(pageResolver, R.anim.flicker_slow);
                    alertText.setText(ConditionsManager.getInstance().alertMessage);
                    alertText.startAnimation(anim);
                }
            }
            else if (avContainer.getVisibility() == View.VISIBLE)
            {
                ((AnimationDrawable)alertView.getDrawable()).stop();
                alertText.clearAnimation();
                avContainer.setVisibility(View.GONE);
            }
    }

    /**
     * The intent is not read, so a broadcast and the initial null call refresh the same way.
     */
    @Override
    public void update(Intent intent)
    {
        doAnimate();
        for (int i = 0; i < keyCount; ++i)
        {
            JsonObject entry = (JsonObject) keys.get(i);
            // The prompt label is set for every slot, including an icon slot.
            prompts[i].setText(ConditionsManager.getInstance().getLabel(entry));
            // Only slot 0 can become an icon; a "weatherIcon" key in another slot is shown as text
            // through getSummaryText.
            if (i == 0 && "weatherIcon".equals(entry.getString("key")))
            {
                // The first slot may show the weather icon instead of a value.
                ConditionsManager conditions = ConditionsManager.getInstance();
                String key = entry.getString("key");
                if (key == null)
                    key = entry.getString("displayKey");
                // Finds the live conditions entry for this key; a missing entry clears the icon in
                // the else branch below.
                JsonObject valueEntry = conditions.values.getObject(key);
                if (valueEntry != null)
                {
                    // The value names a drawable resource. A lookup result of zero or less leaves
                    // the previous icon in place.
                    String imageName = valueEntry.getString("value");
                    if (imageName != null)
                    {
                        int resId = TappedApp.getResourceIdByName(imageName);
                        if (resId > 0)
                            icon0.setImageDrawable(AppCompatResources.getDrawable(TappedApp.appContext, resId));
                    }
                    else if (valueEntry.getString("sourceKey").equals("forecastIcon"))
                        icon0.setImageDrawable(conditions.forecastIcons == null ? null : conditions.forecastIcons[0]);
                    // The tint is applied whenever an entry exists, even if no new image was set
                    // above.
                    if (!entry.getBoolean("keepIconColor"))
                        icon0.setColorFilter(tintColor);
                }
                else
                    icon0.setImageBitmap(null);
            }
            else
                values[i].setText(ConditionsManager.getInstance().getSummaryText(entry));
        }
    }
}
