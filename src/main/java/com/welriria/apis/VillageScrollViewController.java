/*
 * Shows contacts as callouts on the village maps and opens a details page when a callout is
 * tapped. If the controller is given one contact that has a rect, it focuses on that contact: it
 * zooms to the contact's point, adds only that callout and turns the popup off. Otherwise it runs
 * in browse mode. There, configureContactDisplay builds callouts from ContactsManager groups,
 * filtered by season and by the showContactsTag preference. The tag popup, opened by long press or
 * once by date in onStart, lists the tags on offer and marks the saved one. Contacts at the same
 * point share one callout, and each contact's rect has an activePointerId that is compared with
 * mapIndex to pick the contacts for the current map.
 */
package com.welriria.apis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a1_2;
import androidx.fragment.app.a_2;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.lifts.PreferenceStore;
import app.main.BaseMainActivity;
import mapview.CalloutView;
import mapview.TouchPointState;
import model.DictionaryKey;
import model.JsonArray;
import model.JsonObject;
import model.StringValue;

public class VillageScrollViewController extends BaseMapController {
    /**
     * Seven tag buttons in the popup layout. showPopup fills them in order from the tag list, so
     * tags after the seventh get no button, and buttons after the last tag are left as the layout
     * has them.
     */
    private static final int[] BUTTON_IDS = {R.id.cButton0, R.id.cButton1, R.id.cButton2, R.id.cButton3,
            R.id.cButton4, R.id.cButton5, R.id.cButton6};
    /**
     * Groups returned by filterGroups for the current season and tag, each with a list of contact
     * objects. configureContactDisplay rebuilds it.
     */
    private JsonArray contactGroups;
    /**
     * Non-null only in single-contact mode. The constructor keeps the object only when it has a
     * rect, so null here means browse mode.
     */
    private JsonObject contactDictionary;
    private JsonObject masterContacts;
    /**
     * Every key name from the loaded contacts except rect, in stored order. These are handed to
     * ContactAdapter as the fields of the details page.
     */
    private ArrayList<String> masterKeys;
    /**
     * One Path per map, sized from maps in onCreateView.
     */
    private Path[] paths;
    private boolean showContacts;
    private final boolean OLDPOPUP = false;
    private final boolean DISPLAYASCALLOUTS = true;
    private final Paint paint = new Paint(1);
    private final boolean calloutEnabled = true;

    /**
     * Accepts any object but keeps it only when its values contain rect, because configureContext
     * and onCreateView read that rect's point. Any other object leaves the controller in browse
     * mode.
     */
    public VillageScrollViewController(JsonObject contactDictionary) {
        if (contactDictionary.values.containsKey("rect")) {
            this.contactDictionary = contactDictionary;
        }
    }

    private JsonArray dictionariesForLocation(PointF location) {
        JsonArray results = new JsonArray(4);
        Iterator<JsonObject> it = this.contactGroups.items.iterator();
        while (it.hasNext()) {
            JsonArray list = (JsonArray) it.next().get("list");
            if (list != null) {
                Iterator<JsonObject> it2 = list.items.iterator();
                while (it2.hasNext()) {
                    JsonObject contact = it2.next();
                    TouchPointState tpoint = (TouchPointState) contact.get("rect");
                    if (tpoint != null) {
                        PointF p = tpoint.point;
                        RectF r = new RectF(p.x - (HITSIZE / 2.0f), p.y - (HITSIZE / 2.0f), p.x + HITSIZE, p.y + HITSIZE);
                        if (r.contains(location.x, location.y) && this.mapIndex == tpoint.activePointerId && !results.items.contains(contact)) {
                            results.add(contact);
                        }
                    }
                }
            }
        }
        results.sort(true, "name");
        if (results.items.size() > 0) {
            return results;
        }
        return null;
    }

    public static int[] getButtonIds() {
        return BUTTON_IDS;
    }

    public static VillageScrollViewController newInstance(JsonObject dictionary) {
        VillageScrollViewController fragment = new VillageScrollViewController(dictionary);
        fragment.args.putBoolean("rotatable", true);
        fragment.kMapIndexType = "villageMapIndex";
        fragment.kMapContextType = "villageContext";
        return fragment;
    }

    /**
     * Collects tags from every contact on the current map that is tagged for the active season,
     * then shows one button per tag with the saved tag selected. Example in summer, with contacts
     * tagged {summer, ski} and {summer, dining}: the tags gather, sort to [dining, ski, summer],
     * and get All and None in front. Once summer and winter are dropped, the buttons read All,
     * None, Dining, Ski.
     */
    private void showPopup() {
        ContactsManager contactsManager = ContactsManager.getInstance();
        int mapIndex2 = this.mapIndex;
        contactsManager.getClass();
        ArrayList<String> tags = new ArrayList<>(4);
        String state = TappedApp.resortState.summer ? "summer" : "winter";
        if (contactsManager.contactsRoot != null) {
            Iterator<JsonObject> it = ((JsonArray) contactsManager.contactsRoot.get("contactGroups")).items.iterator();
            while (it.hasNext()) {
                Iterator<JsonObject> it2 = ((JsonArray) it.next().get("list")).items.iterator();
                while (it2.hasNext()) {
                    JsonObject contact = it2.next();
                    TouchPointState tp = (TouchPointState) contact.get("rect");
                    if (tp != null && tp.activePointerId == mapIndex2) {
                        JsonObject tagDic = (JsonObject) contact.get("tags");
                        // Only contacts tagged for the current season count. Every tag set true on
                        // such a contact is added once, and that includes the season tag itself.
                        if (tagDic.getBoolean(state)) {
                            Iterator<String> it3 = ((Set<String>) tagDic.values.keySet()).iterator();
                            while (it3.hasNext()) {
                                String key = it3.next();
                                if (!tags.contains(key) && tagDic.getBoolean(key)) {
                                    tags.add(key);
                                }
                            }
                        }
                    }
                }
            }
            // The season tag is present only when at least one contact matched, so All and None
            // are added only then. They go in after sorting so that they stay first.
            if (tags.contains(state)) {
                Collections.sort(tags);
                tags.add(0, "All");
                tags.add(1, "None");
            }
            // Season tags are never offered as buttons, because configureContactDisplay always
            // adds the current season to the filter.
            tags.remove("summer");
            tags.remove("winter");
        }
        // If no contact on this map is tagged for the season, no popup appears.
        if (tags.size() > 0) {
            View layout = this.host.getLayoutInflater().inflate(R.layout.popup_contacts2, (ViewGroup) null);
            TextView message = (TextView) layout.findViewById(R.id.caption);
            String str = "To show this panel,\ntap floating button";
            // The hint text depends on whether the floating map button is visible; a visibility
            // other than 0 means it is not.
            if (this.mapButton.getVisibility() != 0) {
                str = "To show this panel,\ntouch map and hold";
            }
            message.setText(str);
            String type = PreferenceStore.getString("showContactsTag");
            int number = 0;
            int[] iArr = BUTTON_IDS;
            int length = iArr.length;
            int i = 0;
            while (i < length) {
                Button button = (Button) layout.findViewById(iArr[i]);
                if (number < tags.size()) {
                    button.setVisibility(View.VISIBLE);
                    String str2 = tags.get(number);
                    // Only the first letter is upper-cased for display, so dining becomes Dining.
                    // The selection check compares the raw tag.
                    button.setText(str2.substring(0, 1).toUpperCase() + str2.substring(1));
                    button.setSelected(tags.get(number).equals(type));
                    // Every visible button gets its own listener, which holds the layout and the
                    // full tag list.
                    button.setOnClickListener(new ContactTabClickListener(this, layout, tags));
                }
                number++;
                i++;
            }
            PopupWindow pw = new PopupWindow(layout, -2, -2);
            pw.setFocusable(true);
            pw.setElevation(5.0f);
            pw.showAtLocation((View) this.host.findViewById(R.id.fragmentContainer), 17, 0, -200);
        }
    }

    /**
     * Rebuilds the callouts from scratch for the current map. The showContactsTag preference sets
     * the filter: None shows nothing, All filters by the season tag alone, and any other value
     * filters by season and that tag.
     */
    public void configureContactDisplay() {
        clearLocatableObjects();
        String type = PreferenceStore.getString("showContactsTag");
        if (!"None".equals(type)) {
            JsonArray tagsList = new JsonArray(2);
            tagsList.add(new StringValue(TappedApp.resortState.summer ? "summer" : "winter"));
            if (!"All".equals(type)) {
                tagsList.add(new StringValue(type));
            }
            this.contactGroups = ContactsManager.getInstance().filterGroups(tagsList, null);
            JsonArray jsonArray = this.contactGroups;
            if (jsonArray != null) {
                CalloutView.instanceCount = 0;
                Iterator<JsonObject> it = jsonArray.items.iterator();
                while (it.hasNext()) {
                    Iterator<JsonObject> it2 = ((JsonArray) it.next().get("list")).items.iterator();
                    while (it2.hasNext()) {
                        JsonObject contact = it2.next();
                        TouchPointState tp = (TouchPointState) contact.get("rect");
                        // Only contacts whose rect's activePointerId equals mapIndex are placed,
                        // so each map shows only its own contacts.
                        if (tp != null && tp.activePointerId == this.mapIndex) {
                            HashMap calloutPoint = locatableObjectForUser(contact);
                            // A callout already at exactly this point absorbs the contact. The
                            // contact joins that callout's sharedLocations, and the title becomes
                            // the callout's own contact name plus the list size, for example Lodge
                            // + 2 once the list holds two entries.
                            if (calloutPoint != null) {
                                ArrayList<JsonObject> locations = (ArrayList) calloutPoint.get("sharedLocations");
                                locations.add(contact);
                                ((CalloutView) calloutPoint.get("cview")).setTitle(String.format("%s + %d", new Object[]{((JsonObject) calloutPoint.get("uDic")).getString("name"), Integer.valueOf(locations.size())}));
                            } else {
                                addLocatableObjectForUser(contact);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when it zoomed to the single contact on a first, unrestored setup.
     * Otherwise it refreshes the contact display and returns false. The exception is a restored
     * context with at most one map, which returns false without refreshing.
     */
    @Override
    public boolean configureContext() {
        if (!this.contextRestored) {
            JsonObject jsonObject = this.contactDictionary;
            if (jsonObject != null) {
                PointF p = ((TouchPointState) jsonObject.get("rect")).point;
                this.mapView.zoomToPoint(p.x, p.y);
                return true;
            }
        }
        if (this.maps.items.size() <= 1 && this.contextRestored) {
            return false;
        }
        configureContactDisplay();
        return false;
    }

    @Override
    public HashMap locatableObjectForUser(JsonObject uDict) {
        TouchPointState p = (TouchPointState) uDict.get("rect");
        Iterator<HashMap> it = this.calloutList.iterator();
        while (it.hasNext()) {
            HashMap lo = it.next();
            PointF location = ((TouchPointState) ((JsonObject) lo.get("uDic")).get("rect")).point;
            PointF point = p.point;
            if (location.equals(point.x, point.y)) {
                return lo;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.maps = TappedApp.resortState.getVillageMaps();
        super.onCreate(savedInstanceState);
        // The master contact list supplies the field names for the details page. rect is left out
        // because it holds a map position, not a field to display.
        this.masterContacts = ContactsManager.getInstance().loadContacts(null);
        ArrayList<DictionaryKey> keys = ((JsonArray) this.masterContacts.get("keys")).items;
        this.masterKeys = new ArrayList<>(9);
        Iterator<DictionaryKey> it = keys.iterator();
        while (it.hasNext()) {
            String k = it.next().toString();
            if (!k.equals("rect")) {
                this.masterKeys.add(k);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        // Paths are indexed like maps, one per map.
        this.paths = new Path[this.maps.items.size()];
        int size = this.maps.items.size();
        for (int i = 0; i < size; i++) {
            this.paths[i] = new Path();
        }
        // Single-contact mode turns the tag popup off and adds only the passed contact's callout.
        // The stroke colour is set only in browse mode.
        setPopupEnabled(this.contactDictionary == null);
        JsonObject jsonObject = this.contactDictionary;
        if (jsonObject != null) {
            addLocatableObjectForUser(jsonObject);
        } else {
            this.paint.setColor(-855703297);
        }
        this.paint.setStrokeWidth(2.0f * TappedApp.density);
        this.paint.setStyle(Paint.Style.STROKE);
        // Only a fresh creation resets mapIndex to 0 before loadMap runs.
        if (savedInstanceState == null) {
            this.mapIndex = 0;
        }
        loadMap(this.mapIndex);
        return fragmentView;
    }

    @Override
    public void onDelegateDraw(Canvas canvas) {
        drawLocatableObjects();
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press opens the tag popup and consumes the event.
        showPopup();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.showContacts = PreferenceStore.getBoolean("showContacts");
        TappedApp.logScreenView("Map", "Village Map");
        // In browse mode, the popup opens by itself when isSameDay reports that contactNoteDate is
        // not the same day. contactNoteDate is written right afterwards, so later starts that pass
        // the same-day check skip the popup.
        if (!AppUtils.isSameDay(null, PreferenceStore.getDate("contactNoteDate")) && this.contactDictionary == null) {
            showPopup();
            PreferenceStore.putDate("contactNoteDate", null);
        }
    }

    @Override
    public void touched(MotionEvent event, PointF location) {
        // Callout hit rects are in screen coordinates, so the map location is converted first.
        PointF loc = this.mapView.mapToScreen(location.x, location.y);
        JsonArray selectedUsers = new JsonArray(4);
        Rect hitRect = new Rect();
        // Walks calloutList from the end, so where callouts overlap, the one added last is found
        // first. Only the first hit is handled.
        for (int i = this.calloutList.size(); i - 1 >= 0; i--) {
            HashMap lo = this.calloutList.get(i - 1);
            CalloutView cv = (CalloutView) lo.get("cview");
            cv.getHitRect(hitRect);
            if (hitRect.contains((int) loc.x, (int) loc.y)) {
                cv.performClick();
                // The details page lists the callout's own contact first, followed by every
                // contact that shares its point.
                selectedUsers.add((JsonObject) lo.get("uDic"));
                Iterator<JsonObject> it = ((ArrayList) lo.get("sharedLocations")).iterator();
                while (it.hasNext()) {
                    selectedUsers.add(it.next());
                }
                // Single-contact mode checks the entry two from the end of host.fragmentManager.d.
                // With 3 entries idx is 1; with fewer than 2 entries, or a null list, no name is
                // read. If that entry is named ContactDetailController, the call below is made
                // with the name and the method returns without opening a new page.
                if (this.contactDictionary != null) {
                    String name = null;
                    ArrayList entries = this.host.fragmentManager.d;
                    int idx = (entries != null ? entries.size() : 0) - 2;
                    if (idx >= 0) {
                        name = ((a_2) this.host.fragmentManager.d.get(idx)).i;
                    }
                    if ("ContactDetailController".equals(name)) {
                        if (name != null) {
                            FragmentManager fragmentManager = this.host.fragmentManager;
                            fragmentManager.getClass();
                            fragmentManager.v(new a1_2(fragmentManager, name, -1, 0), false);
                        } else {
                            FragmentManager fragmentManager = this.host.fragmentManager;
                            fragmentManager.getClass();
                            fragmentManager.v(new a1_2(fragmentManager, null, -1, 1), false);
                        }
                        return;
                    }
                }
                BaseMainActivity baseMainActivity = this.host;
                // Otherwise a details page opens for the selected contacts, with masterKeys as its
                // fields.
                baseMainActivity.showFragmentWithTitle(new ContactAdapter(selectedUsers, this.masterKeys), "Details");
                return;
            }
        }
        // No callout was hit, so the base map handles the touch.
        super.touched(event, location);
    }
}
