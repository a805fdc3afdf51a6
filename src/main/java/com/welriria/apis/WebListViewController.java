/*
 * Shows a one-section list of web links read from the plist named by the propertyList argument;
 * each row is an entry of its webList array. cellType picks the row holder, and image and button
 * cells hide separators. A pre-draw listener registered in onCreateView is given this controller,
 * and computeHeightScale stretches the rows to fill the view when the list is shorter than the
 * screen. Tapping a row or its button first offers the entry to the activity's openLink, and
 * otherwise opens it in a WebViewController.
 */
package com.welriria.apis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import model.JsonArray;
import model.JsonObject;

public class WebListViewController extends BaseTableFragment {
    public static final String LOG_TAG = "WebListView";
    /**
     * Row height in pixels when rows are stretched. Only computeHeightScale sets it.
     */
    private int cellHeight;
    private String cellType;
    /**
     * Ratio of available height to needed height. It starts at 1 in onCreate and rises above 1
     * only when the rows are stretched.
     */
    private float heightScale;
    private JsonObject listDictionary;
    View mView;
    private boolean templateIcons;
    private JsonArray webList;

    public static WebListViewController newInstance(JsonObject dictionary) {
        WebListViewController fragment = new WebListViewController();
        fragment.args.putString("propertyList", dictionary.getString("propertyList"));
        return fragment;
    }

    /**
     * These static accessors let other classes read the private layout values of a given
     * controller.
     */
    public static int cellHeightOf(WebListViewController controller) {
        return controller.cellHeight;
    }

    public static float heightScaleOf(WebListViewController controller) {
        return controller.heightScale;
    }

    public static boolean templateIconsOf(WebListViewController controller) {
        return controller.templateIcons;
    }

    /**
     * Compares the visible height below the top padding with the height the rows need. If the rows
     * need less and the list is not empty, the rows are stretched. For example, 1200 available,
     * 800 needed and 4 rows give heightScale 1.5 and cellHeight 300. Returns false after
     * stretching and true when nothing changed.
     */
    public boolean computeHeightScale() {
        int availHeight = this.recyclerView.getHeight() - this.recyclerView.getPaddingTop();
        int reqHeight = this.recyclerView.computeVerticalScrollRange();
        if (availHeight > reqHeight && this.webList.items.size() > 0) {
            this.heightScale = ((float) availHeight) / ((float) reqHeight);
            // An empty list is excluded above, so the row count below is never zero.
            this.cellHeight = availHeight / this.webList.items.size();
            this.rootAdapter.a.b();
            this.recyclerView.setOverScrollMode(2);
            return false;
        }
        return true;
    }

    public JsonObject dictionaryForSectionRow(IndexPath path) {
        return (JsonObject) this.webList.get(path.row);
    }

    @Override
    public TappableCellHolder holderForType(int type) {
        // The plist must supply cellType, because it is compared directly. Any value other than
        // ImageCell or ButtonCell falls back to ListRowHolder3.
        if (this.cellType.equals("ImageCell")) {
            return new CellViewHolder(this);
        }
        if (this.cellType.equals("ButtonCell")) {
            return new ListRowViewHolder(this);
        }
        return new ListRowHolder3(this);
    }

    @Override
    public int numberOfRowsInSection(int section) {
        return this.webList.items.size();
    }

    @Override
    public int numberOfSections() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.heightScale = 1.0f;
        // The property list must contain webList, since the row count and every tap read it.
        this.listDictionary = (JsonObject) AppUtils.readPlist(null, this.args.getString("propertyList"));
        this.cellType = this.listDictionary.getString("cellType");
        this.templateIcons = this.listDictionary.getBoolean("templateIcons");
        this.webList = (JsonArray) this.listDictionary.get("webList");
        if (this.cellType.equals("ImageCell") || this.cellType.equals("ButtonCell")) {
            this.showSeparator = false;
        }
        configureFromDictionary(this.listDictionary);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = super.onCreateView(inflater, container, savedInstanceState);
        this.mView.getViewTreeObserver().addOnPreDrawListener(new WebListPreDrawListener(this));
        return this.mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        TappedApp.logScreenView("Activity", this.args.getString("pageTitle"));
    }

    @Override
    public void tappedAt(IndexPath indexPath) {
        JsonObject dictionary = dictionaryForSectionRow(indexPath);
        // openLink gets the entry first. Only when it returns false is the url shown in the app,
        // titled with the entry's name.
        if (!this.activity.openLink(dictionary)) {
            WebViewController webView = WebViewController.newInstance(dictionary.getString("url"), dictionary.getString("name"));
            this.activity.showFragment(webView);
        }
    }

    @Override
    public void tappedButtonAt(IndexPath indexPath, String title) {
        JsonObject dictionary = dictionaryForSectionRow(indexPath);
        if (!this.activity.openLink(dictionary)) {
            WebViewController webView = WebViewController.newInstance(dictionary.getString("url"), dictionary.getString("name"));
            this.activity.showFragment(webView);
        }
    }
}
