/*
 * A base list row that renders an HTML fragment in an embedded WebView inflated from
 * listrow_default_webtext, and the row itself is disabled as a tappable item. Its type-0
 * WebPageClient sends http links to a full WebViewController page through controller3's activity.
 */
package com.welriria.apis;

import android.view.View;
import android.webkit.WebView;

import app.lifts.AppUtils;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import b0.h_2;

public abstract class WebTextRow extends TappableCellHolder
{
    public final WebView webText;
    public final BaseTableFragment controller3;

    public WebTextRow
    (BaseTableFragment controller)
    {
        super(controller, controller.vInflater.inflate(R.layout.listrow_default_webtext, controller.recyclerView, false));
        this.controller3 = controller;
        this.webText = itemView.findViewById(R.id.webText);
        this.webText.setWebViewClient(new WebPageClient(this));
        this.webText.setBackgroundColor(h_2.getColor(TappedApp.appContext, R.color.listItemNormal));
        this.setItemEnabled(false);
    }

    public final void loadHtml(String str)
    {
        // Null content is treated as empty, so only the cell style is loaded.
        if (str == null)
            str = "";

        String cssPath = TappedApp.resortState.config.stringForKey("urlBase");

        WebView wv = this.webText;

        // The HTML is AppUtils.htmlCellStyle followed by the content. The resort's urlBase is the
        // base URL, so relative links and stylesheet paths resolve against it.
        wv.loadDataWithBaseURL(cssPath, new StringBuilder().append(AppUtils.htmlCellStyle).append(str).toString(), "text/html", "utf-8", null);
    }
}
