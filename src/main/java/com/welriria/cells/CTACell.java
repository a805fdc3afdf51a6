/*
 * Home call-to-action cell with a background image and an optional title drawn over it. The
 * overlay TextView is looked up before setTitle runs, because the override depends on it.
 */
package com.welriria.cells;

import android.content.Context;
import android.widget.TextView;

import com.welriria.PERISHER.R;

import app.lifts.AppUtils;
import model.JsonObject;

public class CTACell extends HomeCell {
    TextView overlayTitle;

    public CTACell(Context context) {
        super(context);
    }

    public CTACell(Context context, JsonObject indexItem) {
        super(context, R.layout.cell_cta, indexItem);

        overlayTitle = (TextView) findViewById(R.id.overlayTitle );
        if (overlayFace != null) overlayTitle.setTypeface( overlayFace );

        String imageurl = indexItem.getString("cellBackgroundImage");

        setBackgroundImage( imageurl );
        setTitle();
        setImage();
    }

    /**
     * With overlayTitle set, the text comes from shortName, then the explainer's fragmentTitle,
     * and otherwise stays null. The shadow radius is half the text size (40 px text gives 20 px),
     * tinted to contrast with textTintColor. This path returns null; otherwise the base title view
     * is returned.
     */
    @Override
    public TextView setTitle() {
        TextView textView;

        if (this.dictionary.getBoolean("overlayTitle")) {
            String title = dictionary.getString("shortName");

            if (title != null) {
                overlayTitle.setText(title);
            } else {
                textView = overlayTitle;
                JsonObject managerExplainer = pageResolver.findExplainText(dictionary);
                if (managerExplainer != null) title = managerExplainer.getString("fragmentTitle");
                textView.setText(title);
            }

            if (dictionary.map.containsKey("smallSize")) {
                float f = (float) dictionary.getFloat( "smallSize");
                overlayTitle.setTextSize(f);
            }

            overlayTitle.setShadowLayer((float) overlayTitle.getTextSize() / 2, 0, 0, AppUtils.contrastingTextColor(textTintColor));

        } else {
            return super.setTitle();
        }
        return null;
    }


}
