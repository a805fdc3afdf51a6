/*
 * Drives a webcam table through BaseTableFragment callbacks, reading counts, names and the Cams
 * plist from the WebcamManager singleton on every call instead of caching them. Because the row
 * index doubles as the view type, row 0 of each section gets a CellViewHolder and row 1, present
 * only with itemSeparator, gets an InfoCellHolder. Broadcasts for cam updates and the network
 * returning are registered in onCreate, and currentPage sets where the list is placed on resume.
 */
package com.welriria.apis;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.welriria.app.TappedApp;

import app.lifts.WebcamManager;
import model.JsonObject;

/**
 * Webcam list: one section per cam (headed by its name) with its latest image, followed by a
 * separator row when the Cams plist sets itemSeparator. A tap on an image opens the cam
 * (CameraViewFragment); currentPage is the cam scrolled to when the list shows.
 */
public class CamViewController extends BaseTableFragment {
    public int currentPage;
    private Bitmap placeholder;

    public static CamViewController newInstance(JsonObject item) {
        return new CamViewController();
    }

    /** The image a cam shows until its own arrives. */
    public static Bitmap getPlaceholder(CamViewController controller) {
        // The light gray 4x3 placeholder is created on first use and then reused for the life of
        // the controller.
        if (controller.placeholder == null) {
            controller.placeholder = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
            controller.placeholder.eraseColor(Color.LTGRAY);
        }
        return controller.placeholder;
    }

    private static boolean hasSeparator() {
        return WebcamManager.getInstance().camsPlist.getFloat("itemSeparator") > 0;
    }

    @Override
    public TappableCellHolder holderForType(int type) {
        return type == 1 ? new InfoCellHolder(this) : new CellViewHolder(this);
    }

    @Override
    public int numberOfSections() {
        return WebcamManager.getInstance().camList.items.size();
    }

    @Override
    public int numberOfRowsInSection(int section) {
        // With a separator every section has 2 rows (image, then separator), otherwise 1; e.g. 5
        // cams with itemSeparator 1 give 10 rows in all.
        return hasSeparator() ? 2 : 1;
    }

    @Override
    public int viewTypeAt(IndexPath indexPath) {
        return indexPath.row;
    }

    @Override
    public String titleForHeaderInSection(int section) {
        return WebcamManager.getInstance().getCamName(section);
    }

    /** Rebinds every row, so cams whose images were missing request them again (network back). */
    public void updateViews() {
        this.rootAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lFilter = new IntentFilter(WebcamManager.camsUpdatedAction);
        this.lFilter.addAction(WebcamManager.camUpdatedAction);
        this.lFilter.addAction(".networkOn");
        this.lReceiver = new NoteBroadcastReceiver(this, 3);
        this.configureFromDictionary(WebcamManager.getInstance().camsPlist);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 0 is already at the top, and an index past the last cam is ignored, so only pages 1
        // to sections-1 scroll.
        if (this.currentPage > 0 && this.currentPage < numberOfSections()) {
            scrollToSectionRow(new IndexPath(this.currentPage, 0));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TappedApp.logScreenView("Image", "Webcams");
    }

    @Override
    public void tappedAt(IndexPath path) {
        CameraViewFragment fragment = new CameraViewFragment();
        Bundle arguments = new Bundle();
        // The section index identifies the cam, so the fragment's cam and its title come from the
        // same position.
        arguments.putInt("camIndex", path.section);
        arguments.putString("pageTitle", WebcamManager.getInstance().getCamName(path.section));
        fragment.setArguments(arguments);
        this.activity.showFragment(fragment);
    }
}
