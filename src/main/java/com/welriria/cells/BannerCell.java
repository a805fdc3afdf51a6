/*
 * Home cell that shows the current notice from NoticeManager's tile dictionary. The constructor
 * writes url, shortName or hideTitle into the cell's dictionary before calling setTitle, so the
 * title logic sees the notice's values. Without a url, the cell's button is disabled and the
 * message gets no call to action.
 */
package com.welriria.cells;

import android.content.Context;
import android.widget.TextView;

import com.welriria.PERISHER.R;

import app.lifts.NoticeManager;
import model.JsonObject;

public class BannerCell extends HomeCell {

    public BannerCell(Context context) {
        super(context);
    }

    public BannerCell(Context context, JsonObject dictionary1) {
        super( context, R.layout.cell_banner,  dictionary1);

        TextView textView = (TextView) findViewById(R.id.message);
        JsonObject noticeItem = NoticeManager.getInstance().tileDictionary;
        String message = noticeItem.getString( "message" );
        String url = noticeItem.getString( "url" );
        // A null url and an empty url are treated the same way.
        if (url != null && url.length() > 0) {
            message = message + " Tap for more information\u2026";
            dictionary1.put( url, "url");
        } else {
            button.setEnabled(false);
        }
        String title = noticeItem.getString( "title");
        if (title != null && title.length() != 0) {
            dictionary1.put(title , "shortName");
        } else {
            dictionary1.put( Boolean.TRUE, "hideTitle" );
        }
        this.setTitle();

        if (standardFace != null) textView.setTypeface( standardFace );

        textView.setText(message);
    }
}
