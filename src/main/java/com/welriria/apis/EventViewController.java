/*
 * Reads EventManager's eventGroups on every table callback instead of keeping a copy, so counts,
 * titles and rows always follow the manager's current data. dictionaryForSectionRow is the single
 * path from an index path to an event, used both for the row type and for taps. Update and image
 * broadcasts are registered in onCreate, while the menu, resume and pause drive refreshIfDue and
 * the shared spinner.
 */
package com.welriria.apis;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.EventManager;
import app.main.BaseMainActivity;
import model.JsonArray;
import model.JsonObject;

/**
 * Events list: one section per EventManager event group (its sectionTitle), one row per event.
 * Events with an image use the picture row, others the two-line row; a tap opens the event's
 * detail (EventCellAdapter).
 */
public class EventViewController extends BaseTableFragment {

    public static EventViewController newInstance(JsonObject item) {
        return new EventViewController();
    }

    public JsonObject dictionaryForSectionRow(IndexPath path) {
        JsonObject group = (JsonObject) EventManager.getInstance().eventGroups.get(path.section);
        // Expects each group to hold an events array; the casts fail if the values have other
        // types.
        return (JsonObject) ((JsonArray) group.get("events")).get(path.row);
    }

    @Override
    public TappableCellHolder holderForType(int type) {
        return type == 1 ? new EventRowViewHolder(this) : new ListRowBinder(this);
    }

    @Override
    public int numberOfSections() {
        JsonArray groups = EventManager.getInstance().eventGroups;
        // Null eventGroups yields zero sections, so the other callbacks are not asked about any
        // group.
        return groups != null ? groups.items.size() : 0;
    }

    @Override
    public int numberOfRowsInSection(int section) {
        JsonObject group = (JsonObject) EventManager.getInstance().eventGroups.get(section);
        return ((JsonArray) group.get("events")).items.size();
    }

    @Override
    public int viewTypeAt(IndexPath indexPath) {
        // Type 1, an event with an eventImageURL value, maps to EventRowViewHolder in
        // holderForType; every other event is type 0 and uses ListRowBinder.
        return dictionaryForSectionRow(indexPath).get("eventImageURL") != null ? 1 : 0;
    }

    @Override
    public String titleForHeaderInSection(int section) {
        return ((JsonObject) EventManager.getInstance().eventGroups.get(section)).getString("sectionTitle");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lFilter = new IntentFilter(EventManager.eventsUpdatedAction);
        this.lFilter.addAction(EventManager.eventImageLoadedAction);
        this.lReceiver = new NoteBroadcastReceiver(this, 8);
        this.configureFromDictionary(EventManager.getInstance().data);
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
        if (item.getItemId() == R.id.menu_generalrefresh && EventManager.getInstance().refreshIfDue(true)) {
            TappedApp.showSpinner("");
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is ignored on resume, so only the menu path shows the spinner.
        EventManager.getInstance().refreshIfDue(false);
    }

    @Override
    public void onPause() {
        // Clears the spinner when leaving, matching the one shown after a menu refresh.
        TappedApp.showSpinner(null);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        TappedApp.logScreenView("Events & Deals", "Events");
    }

    @Override
    public void tappedAt(IndexPath path) {
        JsonObject event = dictionaryForSectionRow(path);
        // The digest row has no event detail to open.
        if (event.get("eventTitle") != null) {
            // The detail takes this screen's own pageTitle from args, not the event's title.
            this.activity.showFragmentWithTitle(new EventCellAdapter(event), this.args.getString("pageTitle"));
        }
    }
}
