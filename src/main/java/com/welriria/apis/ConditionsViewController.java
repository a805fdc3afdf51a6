/*
 * Rebuilds a list of section descriptors from the ConditionsManager singleton and answers the
 * table callbacks from it, so the order and count of sections always follow the last buildSections
 * run. Each descriptor's type doubles as the row view type and chooses the cell holder. Row counts
 * are read back from the manager's data for each type. buildSections runs at creation and again
 * whenever a conditions or forecast broadcast triggers dataUpdated, while the menu, resume and
 * pause drive the manager's refresh and the shared spinner.
 */
package com.welriria.apis;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.util.ArrayList;

import app.lifts.ConditionsManager;
import app.main.BaseMainActivity;
import model.JsonArray;
import model.JsonObject;

/**
 * Conditions screen: snow, area weather, lifts and trails open, the forecast days, text sets,
 * the report (bulletin) and the web sets of ConditionsManager's data, one section each; a web set
 * with webItems gets a section of its own whose rows open the item's page.
 */
public class ConditionsViewController extends BaseTableFragment {
    /**
     * Section type codes. Each is stored in a descriptor and returned as its view type, so
     * holderForType and numberOfRowsInSection switch on the same values.
     */
    private static final int SNOW = 0, AREAS = 1, LIFTS = 2, FORECAST = 3, TEXTS = 4, BULLETIN = 5, WEB = 6, WEB_ITEMS = 7;

    /** Sections shown: {type, title, displayKey (web item sections)}. */
    private JsonArray sections = new JsonArray();
    /** Web set entries shown inline, each a url or the displayKey of an HTML value. */
    private JsonArray rows = new JsonArray();

    public static ConditionsViewController newInstance(JsonObject item) {
        return new ConditionsViewController();
    }

    public static JsonArray getSections(ConditionsViewController controller) {
        return controller.sections;
    }

    public static JsonArray getRows(ConditionsViewController controller) {
        return controller.rows;
    }

    /** The forecast section's index, or -1 when none is shown. */
    public static int findForecastSection(ConditionsViewController controller) {
        for (int i = 0; i < controller.sections.items.size(); i++) {
            // Compares the descriptors' types, so the result is the forecast's position among the
            // sections shown, which moves when earlier sections are absent; e.g. with weather and
            // lifts but no snow, forecast is 2.
            if (controller.sections.getObject(i).getInt("type") == FORECAST) {
                return i;
            }
        }
        return -1;
    }

    private void addSection(int type, String title, String displayKey) {
        JsonObject section = new JsonObject();
        section.put(type, "type");
        section.put(title, "title");
        section.put(displayKey, "displayKey");
        // Sections are appended, so their order is the order of the addSection calls in
        // buildSections.
        this.sections.add(section);
    }

    /** Builds the sections from what the conditions data holds now. */
    public void buildSections() {
        // Fresh arrays are made on every call, so missing data leaves no sections rather than
        // stale ones.
        this.sections = new JsonArray();
        this.rows = new JsonArray();
        ConditionsManager manager = ConditionsManager.getInstance();
        JsonObject data = manager.data;
        if (data == null) {
            return;
        }
        JsonArray areas = data.getArray("areas");
        if (areas != null) {
            // At most one snow section is added, and its rows come from the first area that has
            // snow readings, the same area numberOfRowsInSection finds.
            for (JsonObject area : (ArrayList<JsonObject>) areas.items) {
                JsonArray snow = area.getArray("snow");
                if (snow != null && snow.items.size() > 0) {
                    addSection(SNOW, "Snow", null);
                    break;
                }
            }
            // The weather section has one row per area, so it needs at least one area.
            if (areas.items.size() > 0) {
                addSection(AREAS, "Weather", null);
            }
        }
        if (manager.liftsAndTrails != null) {
            addSection(LIFTS, "Lifts & Trails", null);
        }
        if (manager.forecasts != null && manager.forecasts.items.size() > 0) {
            addSection(FORECAST, "Forecast", null);
        }
        JsonArray textSets = data.getArray("textSets");
        if (textSets != null && textSets.items.size() > 0) {
            // Text sets get a section with no header title.
            addSection(TEXTS, null, null);
        }
        JsonObject bulletin = manager.values.getObject("bulletin");
        // The bulletin comes from manager.values, not from data, and its label becomes the header.
        if (bulletin != null && bulletin.getString("value") != null) {
            addSection(BULLETIN, ConditionsManager.getLabel(bulletin), null);
        }
        JsonArray webSets = data.getArray("webSets");
        if (webSets != null) {
            for (JsonObject webSet : (ArrayList<JsonObject>) webSets.items) {
                // A web set with webItems gets its own section keyed by its displayKey. The others
                // are gathered into rows and share one untitled WEB section added after the loop,
                // so that section always follows the item sections.
                if (webSet.getArray("webItems") != null) {
                    addSection(WEB_ITEMS, webSet.getString("prompt"), webSet.getString("displayKey"));
                } else {
                    this.rows.add(webSet);
                }
            }
            if (this.rows.items.size() > 0) {
                addSection(WEB, null, null);
            }
        }
    }

    private int typeOf(int section) {
        return this.sections.getObject(section).getInt("type");
    }

    @Override
    public TappableCellHolder holderForType(int type) {
        switch (type) {
            case SNOW:
                return new ConditionsRowHolder(this, 1);
            case AREAS:
                return new ConditionsRowHolder(this, 0);
            case LIFTS:
                return new ListRowHolder(this);
            case FORECAST:
                return new ForecastLeaderViewHolder(this);
            case TEXTS:
                return new ListRowViewHolder(this);
            case BULLETIN:
                return new ConditionsContentHandler(this, 0);
            case WEB:
                return new ConditionsContentHandler(this, 1);
            default:
                return new InfoCellHolder(this);
        }
    }

    @Override
    public int numberOfSections() {
        return this.sections.items.size();
    }

    @Override
    public int numberOfRowsInSection(int section) {
        ConditionsManager manager = ConditionsManager.getInstance();
        switch (typeOf(section)) {
            case SNOW:
                // Mirrors buildSections: the first area with a non-empty snow array sets the
                // count, e.g. areas with 0, 4 and 6 readings give 4 rows.
                for (JsonObject area : (ArrayList<JsonObject>) manager.data.getArray("areas").items) {
                    JsonArray snow = area.getArray("snow");
                    if (snow != null && snow.items.size() > 0) {
                        return snow.items.size();
                    }
                }
                return 0;
            case AREAS:
                return manager.data.getArray("areas").items.size();
            case FORECAST:
                return manager.forecasts.items.size();
            case TEXTS:
                return manager.data.getArray("textSets").items.size();
            case WEB:
                return this.rows.items.size();
            case WEB_ITEMS:
                // Finds the web set again by its displayKey in manager.values, so the items
                // counted are those in the current values, not in data's webSets.
                JsonArray webItems = manager.values.getObject(this.sections.getObject(section).getString("displayKey")).getArray("webItems");
                return webItems.items.size();
            default:
                // Lifts and bulletin sections always show a single row.
                return 1;
        }
    }

    @Override
    public int viewTypeAt(IndexPath indexPath) {
        return typeOf(indexPath.section);
    }

    @Override
    public String titleForHeaderInSection(int section) {
        return this.sections.getObject(section).getString("title");
    }

    @Override
    public void dataUpdated() {
        // Sections are rebuilt before the base class refreshes the table, so the counts match the
        // new data.
        buildSections();
        super.dataUpdated();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lFilter = new IntentFilter(ConditionsManager.ACTION_CONDITIONS_UPDATED);
        this.lFilter.addAction(ConditionsManager.ACTION_FORECAST_UPDATED);
        this.lReceiver = new NoteBroadcastReceiver(this, 4);
        buildSections();
        this.configureFromDictionary(ConditionsManager.getInstance().conditionsConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.generalrefresh_main, menu);
        BaseMainActivity.tintMenuIcons(menu, new int[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The spinner shows only while a refresh runs.
        if (item.getItemId() == R.id.menu_generalrefresh && ConditionsManager.getInstance().refresh(true)) {
            TappedApp.showSpinner("");
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is ignored on resume, so no spinner appears from this call.
        ConditionsManager.getInstance().refresh(false);
    }

    @Override
    public void onPause() {
        // Clears the spinner with null when leaving, pairing with the "" passed to show it after a
        // menu refresh.
        TappedApp.showSpinner(null);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        TappedApp.logScreenView("Report", "Conditions");
    }

    @Override
    public void tappedAt(IndexPath path) {
        if (typeOf(path.section) == WEB_ITEMS) {
            // The descriptor's displayKey finds the web set in manager.values and the row picks
            // its item; only web item sections react to taps.
            JsonObject webItem = ConditionsManager.getInstance().values.getObject(this.sections.getObject(path.section).getString("displayKey"))
                    .getArray("webItems").getObject(path.row);
            this.activity.showFragment(WebViewController.newInstance(webItem.getString("url"), webItem.getString("displayName")));
        }
    }
}
