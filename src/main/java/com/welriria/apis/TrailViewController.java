/*
 * Lists trail status as a table with one section per trail group and one row per trail, read from
 * TrailStatusManager. onCreate decodes the difficulty and status icons into static bitmap arrays
 * and loads the groups, layout id and unit flag. A search box rebuilds the groups from the
 * manager's full list on each keystroke, and a refresh action asks the manager to reload. Tapping
 * a trail opens its description page or its path map, after a short delay when the search box must
 * close first. buildTitle appends the data's update date to the page title.
 */
package com.welriria.apis;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.lifts.AppUtils;
import app.lifts.PreferenceStore;
import app.lifts.TrailStatusManager;
import app.main.BaseMainActivity;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import model.JsonArray;
import model.JsonObject;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

public class TrailViewController extends BaseTableFragment implements SearchView.OnQueryTextListener {
    public static final String LOG_TAG = "TrailView";
    /**
     * Both arrays line up by index with difficulty levels, and onCreate copies whichever matches
     * the season into levelImage.
     */
    private static final int[] winterLevels = new int[] {
            R.drawable.trailunknown,
            R.drawable.yellow,
            R.drawable.green,
            R.drawable.double_green,
            R.drawable.blue,
            R.drawable.double_blue,
            R.drawable.black,
            R.drawable.double_black,
            R.drawable.triple_black,
            R.drawable.park,
            R.drawable.snowshoe
    };
    private static final int[] summerLevels = new int[] {
            R.drawable.trailunknown,
            R.drawable.yellow_s,
            R.drawable.green_s,
            R.drawable.double_green_s,
            R.drawable.blue_s,
            R.drawable.double_blue_s,
            R.drawable.black_s,
            R.drawable.double_black_s,
            R.drawable.triple_black_s,
            R.drawable.park_s,
            R.drawable.snowshoe
    };
    private static final int[] rstatus = new int[] {
            R.drawable.trailunknown,
            R.drawable.trailclosed,
            R.drawable.trailopen,
            R.drawable.trailpartopen,
            R.drawable.trailopenupper,
            R.drawable.trailopenlower,
            R.drawable.trailhold
    };
    public static Bitmap groomedImage;
    public static Bitmap groomedImage1;
    public static Bitmap snowImage;
    /**
     * The array is sized 20, but onCreate fills only the first 11 slots, matching the level
     * arrays.
     */
    public static Bitmap[] levelImage = new Bitmap[20];
    public static Bitmap[] statusImage = new Bitmap[rstatus.length];

    private String baseTitle;
    private int cellType;
    private SearchView searchView;
    private JsonArray trailGroups;
    private boolean units;

    private final BroadcastReceiver receiver = new NoteBroadcastReceiver(this, 19);

    public static TrailViewController newInstance(JsonObject args) {
        return new TrailViewController();
    }

    /** Opens the trail's detail or map (the delayed push after the search view closes). */
    public static void applyData(TrailViewController controller, JsonObject trail) {
        controller.pushMap(trail);
    }

    /** The row layout the trail rows use (TrailStatusManager.layoutId). */
    public static int getCellType(TrailViewController controller) {
        return controller.cellType;
    }

    /** Whether the trail feed's distances are metric (SIUnits). */
    public static boolean getUnits(TrailViewController controller) {
        return controller.units;
    }

    private void pushMap(JsonObject trail) {
        // A trail with a description opens its detail page, and one with a path opens the map in
        // mode 1. A trail with neither opens nothing.
        if (trail.get("hz_description") != null) {
            BaseMainActivity activity = this.activity;
            boolean units = this.units;
            ResortDetailFragment fragment = new ResortDetailFragment(trail);
            fragment.args.putString("pageTitle", trail.getString("name"));
            // The detail fragment receives the metric flag through its initialized field.
            fragment.initialized = units;
            activity.showFragment(fragment);
        } else if (trail.get("hasPath") != null) {
            MapScrollViewController controller = MapScrollViewController.newInstance(trail, 1);
            activity.showFragmentWithTitle(controller, trail.getString("name"));
        }
    }

    public void buildTitle() {
        TrailStatusManager trailMgr = TrailStatusManager.getInstance();

        Date updatedDate = trailMgr.updatedDate;

        String title = baseTitle;

        if (updatedDate != null) {
            String dateTitle = AppUtils.formatDate(updatedDate);
            if (title != null) {
                // For example, a base title of "Trails" becomes "Trails (date)". With no update
                // date, or no base title, the value is stored unchanged.
                title = String.format("%s (%s)", title, dateTitle);
            }
        }

        args.putString("pageTitle", title);

        // The toolbar title is read from whatever fragment currently fills the container, so it
        // may differ from this fragment's own title.
        Fragment displayed = this.activity.fragmentManager.findFragmentById(R.id.fragmentContainer);

        this.activity.appUpdateManager.setTitle(displayed.getArguments().getString("pageTitle"));
    }

    @Override
    public void dataUpdated() {
        super.dataUpdated();
        buildTitle();
    }

    public JsonObject dictionaryForSectionRow(IndexPath indexPath) {
        // Sections index trailGroups and rows index that group's "groupTrails" array, so the
        // current, possibly filtered, list decides what a row means.
        JsonObject groupTrail = (JsonObject) this.trailGroups.get(indexPath.section);

        JsonArray trails = (JsonArray) groupTrail.get("groupTrails");

        return (JsonObject) trails.get(indexPath.row);
    }

    @Override
    public TappableCellHolder holderForType(int viewType) {
        return new TrailRowHolder(this);
    }

    @Override
    public int numberOfRowsInSection(int section) {
        JsonObject group = (JsonObject) trailGroups.get(section);
        JsonArray trails = (JsonArray) group.get("groupTrails");

        return trails.items.size();
    }

    @Override
    public int numberOfSections() {
        // A null group list gives an empty table instead of failing.
        return trailGroups != null ? trailGroups.items.size() : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lFilter = new IntentFilter(TrailStatusManager.TRAILS_UPDATED_ACTION);
        lReceiver = receiver;

        // The static bitmaps are decoded again on every onCreate and shared by all instances.
        int ii;
        if (TappedApp.resortState.summer) {
            for (ii = 0; ii < summerLevels.length; ii++) {
                levelImage[ii] = BitmapFactory.decodeResource(getResources(), summerLevels[ii]);
            }
        } else {
            for (ii = 0; ii < winterLevels.length; ii++) {
                levelImage[ii] = BitmapFactory.decodeResource(getResources(), winterLevels[ii]);
            }
        }

        for (ii = 0; ii < rstatus.length; ii++) {
            statusImage[ii] = BitmapFactory.decodeResource(getResources(), rstatus[ii]);
        }
        groomedImage = BitmapFactory.decodeResource(getResources(), R.drawable.groomed);
        groomedImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.groomed1);
        snowImage = BitmapFactory.decodeResource(getResources(), R.drawable.snowmaking);

        BaseBundle args = this.args;
        baseTitle = args.getString("pageTitle");

        // The groups, layout id and metric flag are copied once here. Later updates reach the
        // table only through setTrailGroups.
        TrailStatusManager trailMgr = TrailStatusManager.getInstance();
        this.trailGroups = trailMgr.trailGroups;
        this.cellType = trailMgr.layoutId;
        this.units = trailMgr.seasonData.getBoolean("SIUnits");

        configureFromDictionary(trailMgr.seasonData);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        BaseMainActivity activity = this.activity;
        activity.getClass();
        menu.clear();

        menuInflater.inflate(R.menu.refresh_search_main, menu);

        activity = this.activity;
        int[] exclusions = new int[0];
        activity.getClass();
        // No icons are excluded from tinting.
        BaseMainActivity.tintMenuIcons(menu, exclusions);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        // Get the SearchView
        searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(this);

        // The search text and hint take the resort's bar tint color.
        TextView textView = searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(TappedApp.resortState.barTintColor);
        textView.setHintTextColor(TappedApp.resortState.barTintColor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.menu_generalrefresh) {
            TrailStatusManager trailManager = TrailStatusManager.getInstance();
            // The spinner is shown only when refresh reports that a reload actually started. The
            // search is collapsed either way.
            if (trailManager.refresh(true)) {
                TappedApp.showSpinner("");
            }

            searchView.onActionViewCollapsed();
        }

        // Reports every item as handled, including ones other than refresh.
        return true;
    }

    @Override
    public void onPause() {
        TappedApp.showSpinner(null);
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Rebuild the groups keeping only trails whose name contains the query
        JsonArray newArray = new JsonArray(20);
        TrailStatusManager trailMgr = TrailStatusManager.getInstance();
        // Filtering always starts from the manager's full list, not the current filtered one, so
        // deleting characters brings trails back.
        JsonArray trailArray = trailMgr.trailGroups;

        if (trailArray != null) {
            Iterator it = trailArray.items.iterator();

            groupLoop:
            while (true) {
                JsonObject group;
                JsonObject newGroup;
                // The do-while exits whenever a group has no match, and the outer loop simply
                // starts again with the next group. Together they visit every group, and only
                // groups with at least one matching trail appear in the result.
                do {
                    if (!it.hasNext()) {
                        break groupLoop;
                    }
                    group = (JsonObject)it.next();
                    newGroup = null;

                    Iterator it1 = ((JsonArray)group.get("groupTrails")).items.iterator();

                    while(it1.hasNext()) {
                        JsonObject trailDict = (JsonObject) it1.next();
                        String trailName = trailDict.getString("name");

                        GregorianCalendar calendar = AppUtils.calendar;

                        // The match ignores case. An empty query matches every name, which
                        // restores all groups.
                        if (trailName.toLowerCase().contains(query.toLowerCase())) {
                        		if (newGroup == null) {
                                // Each new group is created lazily on its first match and keeps
                                // the original group name.
                                newGroup = new JsonObject();

                                newGroup.putArray(new JsonArray(10), "groupTrails");
                                newGroup.putString(group.getString("groupName"), "groupName");
                                newArray.add(newGroup);
                            }

                            ((JsonArray) newGroup.get("groupTrails")).add(trailDict);
                        }
                    }
                } while (newGroup != null);
            }
        }
        // Replacing the groups refreshes the table and rebuilds the title.
        setTrailGroups(newArray);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        TrailStatusManager manager = TrailStatusManager.getInstance();
        if (manager.seasonData != null) {
            JsonObject dict = (JsonObject)manager.seasonData.get("periodicAlert");
            GregorianCalendar calendar = AppUtils.calendar;
            if (dict != null) {
                // The last-shown time is stored as whole seconds under the alert's own key and
                // converted to milliseconds here. A stored 0 means the alert has never been shown.
                long lastShown = PreferenceStore.getInt(dict.getString("messageKey")) * 1000L;
                // The due time is last shown plus the interval in seconds. For example, last shown
                // at 1,000,000 s with an interval of 86,400 s is due at 1,086,400 s.
                Date alertDate = new Date(dict.getLong("messageInterval") * 1000L + lastShown);
                Date now = new Date();

                // The alert shows when it has never been shown, when the due date is today, or
                // when the due date has passed.
                if (lastShown == 0L || AppUtils.isSameDay(now, alertDate) || now.after(alertDate)) {
                    TappedApp.showWarningDialog(dict.getString("messageTitle"), dict.getString("message"));

                    String alertKey = dict.getString("messageKey");

                    long time = System.currentTimeMillis();
                    // Stores the current time in seconds so the next interval counts from now.
                    PreferenceStore.putInt((int) (time / 1000L), alertKey);
                }
            }
        }
        buildTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        TappedApp.logScreenView("Report", "Trails");
    }

    public void setTrailGroups(JsonArray groups) {
        this.trailGroups = groups;
        dataUpdated();
    }

    @Override
    public void tappedAt(IndexPath indexPath) {
        // Works on a clone of the trail, so the opened screen cannot change the row data.
        JsonObject trail = dictionaryForSectionRow(indexPath).clone();
        if (!searchView.isIconified()) {
            searchView.onActionViewCollapsed();

            // Opening is delayed 300 ms so the search view can finish collapsing first.
            // ResponseTask then calls applyData, which opens the page.
            new Handler(Looper.getMainLooper()).postDelayed(new ResponseTask(0, this, trail), 300L);
        } else {
            pushMap(trail);
        }
    }

    @Override
    public String titleForHeaderInSection(int i) {
        JsonObject groupTrail = (JsonObject) this.trailGroups.get(i);

        return groupTrail.getString("groupName");
    }
}
