/*
 * Shows the master dictionary that ContactsManager.loadContacts returns, read again from master on
 * every table callback: contactGroups gives the sections and each group's list gives the rows.
 * onCreate must run first, because it loads master and sizes the collapsibleSections flags that
 * numberOfRowsInSection reads. dataUpdated resizes those flags when the group count changes. Taps
 * go either to ContactsManager.performAction or to a ContactAdapter detail built from the master
 * keys.
 */
package com.welriria.apis;

import android.content.IntentFilter;
import android.os.Bundle;

import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import model.DictionaryKey;
import model.JsonArray;
import model.JsonObject;

import java.util.ArrayList;

/**
 * The directory screen (viewItem controllerName "ContactViewController"): the resort's contacts
 * from ContactsManager.loadContacts, one section per contact group, drawn as the master
 * dictionary's cellType asks (contactImage, contactHybrid, contactSimple, else a plain row). A row
 * tap calls or texts the contact, or opens its detail (ContactAdapter); the action buttons run
 * their key's action. With "collapsible" each group opens and closes from its header.
 */
public class ContactViewController extends BaseTableFragment {
    public JsonObject master;
    /**
     * A single receiver, created with the controller and installed as lReceiver in onCreate.
     */
    public final NoteBroadcastReceiver receiver = new NoteBroadcastReceiver(this, 6);

    /** The contact at a row: contactGroups[section].list[row]. */
    public static JsonObject dictionaryAt(ContactViewController controller, IndexPath path) {
        return groupAt(controller, path.section).getArray("list").getObject(path.row);
    }

    public static JsonObject getMasterDictionary(ContactViewController controller) {
        return controller.master;
    }

    /** The keys whose values a contact's detail shows, in order. */
    public static ArrayList<String> getMasterKeys(ContactViewController controller) {
        ArrayList<String> keys = new ArrayList<>();
        // Each entry becomes text through toString, whatever its JSON type.
        for (Object key : controller.master.getArray("keys").items) {
            keys.add(key.toString());
        }
        return keys;
    }

    /** Image cells need an imageUrl, so for them only contacts with one are listed. */
    public static ArrayList<String> getRequiredKeys(ContactViewController controller) {
        String cellType = controller.master.getString("cellType");
        if ("contactImage".equals(cellType) || "contactHybrid".equals(cellType)) {
            ArrayList<String> keys = new ArrayList<>(1);
            keys.add("imageUrl");
            return keys;
        }
        // Any other cell type, including none, returns null rather than an empty list.
        return null;
    }

    /** With "suppressPhoneAlert" a row tap opens the contact's detail instead of calling. */
    public static boolean isSuppressPhoneAlert(ContactViewController controller) {
        return controller.master.getBoolean("suppressPhoneAlert");
    }

    public static ContactViewController newInstance(JsonObject viewItem) {
        return new ContactViewController();
    }

    private static JsonObject groupAt(ContactViewController controller, int section) {
        return controller.master.getArray("contactGroups").getObject(section);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        master = ContactsManager.getInstance().loadContacts(null);
        configureFromDictionary(master);
        prefersOpaqueCells = master.getBoolean("prefersOpaqueCells");
        collapsible = master.getBoolean("collapsible");
        // All groups start closed, because a new boolean array is all false; with collapsible set,
        // every section shows 0 rows until its flag is set.
        collapsibleSections = new boolean[numberOfSections()];
        headersEnabled(true);
        isGrouped = true;
        lFilter = new IntentFilter(ContactsManager.contactsUpdatedAction);
        lFilter.addAction(ContactsManager.contactImageAction);
        lReceiver = receiver;
    }

    @Override
    public void dataUpdated() {
        if (collapsibleSections.length != numberOfSections()) {
            // A new array resets every group to closed; the old flags are kept only while the
            // count is unchanged.
            collapsibleSections = new boolean[numberOfSections()];
        }
        super.dataUpdated();
    }

    @Override
    public int numberOfSections() {
        JsonArray groups = master.getArray("contactGroups");
        // A master without contactGroups shows no sections instead of failing.
        return groups != null ? groups.items.size() : 0;
    }

    @Override
    public int numberOfRowsInSection(int section) {
        // In collapsible mode, a false flag hides all of that section's rows.
        if (collapsible && !collapsibleSections[section]) {
            return 0;
        }
        return groupAt(this, section).getArray("list").items.size();
    }

    @Override
    public String titleForHeaderInSection(int section) {
        return AppUtils.stripPipePrefix(groupAt(this, section).getString("section"));
    }

    @Override
    public int headerTypeForSection(int section) {
        // Collapsible lists use header type 1, and headerForType answers every type with a
        // ContactHeaderHolder.
        return collapsible ? 1 : super.headerTypeForSection(section);
    }

    @Override
    public TappableCellHolder headerForType(int type) {
        return new ContactHeaderHolder(this);
    }

    @Override
    public TappableCellHolder holderForType(int type) {
        // The type argument is ignored; cellType alone picks the holder, so all rows share one
        // look.
        String cellType = master.getString("cellType");
        if ("contactImage".equals(cellType)) {
            return new CellViewHolder(this, 2);
        } else if ("contactHybrid".equals(cellType)) {
            return new ListRowHolder2(this);
        } else if ("contactSimple".equals(cellType)) {
            return new ListRowViewHolder(this);
        }
        return new InfoCellHolder(this, 0);
    }

    @Override
    public void tappedAt(IndexPath path) {
        JsonObject contact = dictionaryAt(this, path);
        // number wins over sms, so a contact holding both uses number. With neither, key is sms
        // and contact.get(key) is null, so the detail opens.
        String key = contact.get("number") != null ? "number" : "sms";
        // The direct action needs the plain row (no cellType), a value under the key, and no
        // suppressPhoneAlert; any other case opens the detail.
        if (master.getString("cellType") == null && contact.get(key) != null && !isSuppressPhoneAlert(this)) {
            ContactsManager.performAction(key, contact, activity);
        } else {
            showDetail(contact);
        }
    }

    @Override
    public void tappedAccessoryAt(IndexPath path) {
        showDetail(dictionaryAt(this, path));
    }

    @Override
    public void tappedButtonAt(IndexPath path, String key) {
        ContactsManager.performAction(key, dictionaryAt(this, path), activity);
    }

    /** The contact's detail: one row per master key it has a value for. */
    public void showDetail(JsonObject contact) {
        // The detail gets a one-element array holding this contact, with the master keys as the
        // fields to show.
        activity.showFragment(new ContactAdapter(new JsonArray(new DictionaryKey[] {contact}), getMasterKeys(this)));
    }
}
