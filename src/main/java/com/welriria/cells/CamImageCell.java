/*
 * Home cell that shows one webcam from WebcamManager, matched by the camName in its dictionary.
 * The constructor registers for list updates, single-cam updates and ".networkOn", then calls
 * update(null) to resolve the cam's index and draw it. unregister must be called to drop that
 * registration. update re-resolves the index only for a null intent or a list update; other
 * broadcasts redraw the image only when their noteIndex matches.
 */
package com.welriria.cells;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.WebcamManager;
import model.JsonObject;

public class CamImageCell extends HomeCell {
    TextView overlayTitle;
    /**
     * camName is the lookup key, and camIndex is recomputed from it on each list update.
     */
    private String camName;
    public int camIndex;


    public CamImageCell(Context context) {
        super(context);
    }

    public CamImageCell(Context context, JsonObject indexItem) {
        super(context, R.layout.cell_camimage, indexItem);

        overlayTitle = (TextView) findViewById(R.id.overlayTitle );
        if (overlayFace != null) overlayTitle.setTypeface( overlayFace );

        filter.addAction(WebcamManager.camsUpdatedAction);
        filter.addAction(WebcamManager.camUpdatedAction);
        filter.addAction(".networkOn");
        camName = indexItem.getString( "camName" );

        setImage();
        TappedApp.broadcastManager.registerReceiver( receiver, filter );

        if (standardFace != null) title.setTypeface( standardFace );

        update(null);

    }

    private void showImage() {
        // A cam with an image replaces the placeholder icon; a cam without one shows the icon and
        // clears the background. Exceptions and OutOfMemoryError are swallowed, leaving the views
        // as they were.
        try {
            Bitmap camImage = WebcamManager.getInstance().getCamImage( camIndex );
            if ( camImage != null ) {
                backgroundImageView.setImageBitmap(camImage);
                imageView.setVisibility(INVISIBLE);
            }  else {
                imageView.setVisibility(View.VISIBLE);
                backgroundImageView.setImageBitmap(null);
            }

        } catch (Exception | OutOfMemoryError ignored) {

        }
    }

    @Override
    public void unregister() {
        TappedApp.broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void update(Intent intent) {
        if (intent == null || WebcamManager.camsUpdatedAction.equals( intent.getAction() ) ) {
            // see if name is valid and get camindex
            camIndex = dictionary.getInt("camIndex");
            int i , camCount = WebcamManager.getInstance().camList.items.size();

            for (i = 0; i < camCount; i++) {
                JsonObject  indexItem = (JsonObject)WebcamManager.getInstance().camList.get(i);
                if (indexItem.getString("name").equals(camName)) {
                    camIndex = i;
                    dictionary.put(i, "camIndex");
                    break;
                }
            }
            if (camIndex >= WebcamManager.getInstance().camList.items.size()) {
                camIndex = WebcamManager.getInstance().camList.items.size() - 1;
            }
            if ( camIndex >= 0) setTitle();
            showImage();
        } else if (intent.getIntExtra("noteIndex", -1) == camIndex) showImage();

    }

    /**
     * The title falls back from shortName to the cam's camShortName, then to its name. Off the
     * overlay path, the derived title is saved as shortName before delegating, so later calls keep
     * that text even if the cam list changes.
     */
    @Override
    public TextView setTitle() {
        String title = dictionary.getString("shortName");

        if (title == null) {
            JsonObject camItem = (JsonObject)WebcamManager.getInstance().camList.get(camIndex);
           title = camItem.getString(camItem.getString("camShortName") == null ? "name" : "camShortName");
        }

        if (this.dictionary.getBoolean("overlayTitle")) {
            overlayTitle.setVisibility(View.VISIBLE);
            overlayTitle.setText(title);
            if (dictionary.map.containsKey("smallSize")) {
                float f = (float) dictionary.getFloat( "smallSize");
                overlayTitle.setTextSize(f);
            }
            overlayTitle.setShadowLayer((float) overlayTitle.getTextSize() / 2, 0, 0, AppUtils.contrastingTextColor(textTintColor));

        } else {
            dictionary.put(title, "shortName");
            return super.setTitle();
        }

        return null;
    }

}
