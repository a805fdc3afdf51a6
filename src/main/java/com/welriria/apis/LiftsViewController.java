/*
 * Lists lifts as a grouped table: each section is a group from LiftStatusManager's liftGroups and
 * each row an entry in that group's "lifts" array. onCreate gives the base class a filter for
 * liftsUpdatedAction together with its receiver and configures the table from the manager's data,
 * and onResume rebuilds the page title. The refresh menu item asks the manager to refresh and
 * shows a spinner, which onPause hides. Tapping a lift opens its url in a web view or, without
 * one, a detail dialog.
 */
package com.welriria.apis;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.util.Date;

import app.lifts.AppUtils;
import app.lifts.LiftStatusManager;
import app.main.BaseMainActivity;
import model.JsonArray;
import model.JsonObject;

public class LiftsViewController
        extends BaseTableFragment {

    public static final String LOG_TAG = "LiftsView";

    /**
     * Label tables read through getOptionLabels and getPatrolLabels, indexed by position.
     */
    private static final String[] l_serviceskeys = {"No","Bottom","Top","Bottom & Top","Middle", "Bottom & Middle"};
    private static final String[] l_patrol = {"No", "Yes"};
    private final BroadcastReceiver receiver = new NoteBroadcastReceiver(this, 13);
    private String baseTitle;

    public static String[] getPatrolLabels() {
        return l_patrol;
    }

    public static String[] getOptionLabels() {
        return l_serviceskeys;
    }

    public static LiftsViewController newInstance(JsonObject iosParams) {
        LiftsViewController fragment = new LiftsViewController();
        return fragment;
    }

    /**
     * Uses the manager's currentTitle when set; otherwise the pageTitle seen at creation, with the
     * last update date added in parentheses when one was parsed. The result is saved to args, then
     * the pageTitle of whichever fragment sits in fragmentContainer is pushed to the title bar.
     */
    public void buildTitle() {
        String tit = LiftStatusManager.currentTitle;
        if (tit == null) {
            Date date = LiftStatusManager.getInstance().parsedUpdate;
            if (date != null) {
                String datestr = AppUtils.formatDate(date);
                tit = this.baseTitle != null ? String.format("%s (%s)", this.baseTitle, datestr) : this.baseTitle;
            } else
                tit = this.baseTitle;
        }

        this.args.putString("pageTitle", tit);
        Fragment fragment = activity.fragmentManager.findFragmentById(R.id.fragmentContainer);
        activity.appUpdateManager.setTitle(fragment.getArguments().getString("pageTitle"));
    }

    /**
     * Section indexes the group list and row indexes that group's lifts array, matching
     * numberOfSections and numberOfRowsInSection.
     */
    public JsonObject dictionaryForSectionRow(IndexPath aItem) {
        JsonObject group = (JsonObject) LiftStatusManager.getInstance().liftGroups.get(aItem.section);
        JsonArray liftList = (JsonArray)group.get("lifts");
        return (JsonObject) liftList.get(aItem.row);
    }

    @Override
    public RowViewHolder holderForType(int viewType) {
        return new ListRowBinder(this);
    }

    @Override
    public int numberOfRowsInSection(int section) {
        JsonObject group = (JsonObject) LiftStatusManager.getInstance().liftGroups.get(section);
        JsonArray liftList = (JsonArray)group.get("lifts");
        return liftList.list.size();
    }

    @Override
    public int numberOfSections() {
        return LiftStatusManager.getInstance().liftGroups.list.size();
    }

    @Override
    public void onCreate(Bundle bundlex) {
        super.onCreate(bundlex);
        this.lFilter = new IntentFilter(LiftStatusManager.liftsUpdatedAction);
        this.lReceiver = this.receiver;
        // baseTitle is the fallback in buildTitle, so it must be read from args before onResume
        // runs.
        this.baseTitle = this.args.getString("pageTitle");

        this.configureFromDictionary(LiftStatusManager.getInstance().data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.generalrefresh_main, menu);
        BaseMainActivity.tintMenuIcons(menu, new int[0]);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.menu_generalrefresh) {
            LiftStatusManager mgr = LiftStatusManager.getInstance();
            // The spinner is only shown when refresh reports that it started; every menu item is
            // reported as handled.
            if(mgr.refresh(true))
                TappedApp.showSpinner("");
        }

        return true;
    }

    @Override
    public void onPause() {
        // Hides any spinner left by a refresh when leaving the screen.
        TappedApp.showSpinner(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.buildTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        TappedApp.logScreenView("Report", "Lifts");
    }

    @Override
    public void tappedAt(IndexPath aItem) {
        JsonObject dict = this.dictionaryForSectionRow(aItem);
        // A url key wins over the detail dialog.
        if(dict.map.containsKey("url")) {
            String url = dict.getString("url");
            this.activity.showFragment(WebViewController.newInstance(url, ""));
        } else {
            new LiftDetailDialog(this.activity, dict);
        }

    }

    @Override
    public String titleForHeaderInSection(int section) {
        JsonObject dict = (JsonObject)LiftStatusManager.getInstance().liftGroups.get(section);
        return dict.getString("groupName");
    }
}
