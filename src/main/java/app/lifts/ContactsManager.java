/*
 * Loads, filters and serves a contact directory held as a tree of groups, each with a "list" of
 * contact items. The shared instance from getInstance reads a cached plist into contactsRoot and
 * attaches map positions to its items. loadContacts reads bundled plists and either filters groups
 * by tag (filterGroups with matchesTags) or prunes and sorts them in place (filterAndSort).
 * performAction turns an action key on an item into a dialog, an intent or a fragment. loadImage
 * serves contact pictures from a local folder or starts a fetch, and hoursForDate with formatHours
 * renders one day's opening hours.
 */
package app.lifts;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.Toast;

import com.welriria.PERISHER.R;
import com.welriria.apis.IndexPath;
import com.welriria.apis.VillageScrollViewController;
import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;

import app.main.BaseMainActivity;
import app.main.DialClickListener;
import ui.AlertBuilder;
import app.tasks.AppStateReceiver;
import mapview.TouchPointState;
import model.JsonArray;
import model.JsonObject;
import model.StringValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

public final class ContactsManager {
    /**
     * Parsed ContactsRoot.plist, or null when the resort has no contacts id or the read gave null.
     * filterGroups and findEmergencyContact both read from it.
     */
    public JsonObject contactsRoot;
    /**
     * Reused by hoursForDate, which sets its time before each read.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Folder named contactImages under the app files directory, read by loadImage and pruneImages.
     * Stays null when no contacts id is set.
     */
    public File imageDir;
    /**
     * Last-modified time of ContactsRoot.plist, set only when that file exists at construction.
     */
    public Date fileDate;
    /**
     * Set by loadContacts when no path is given. findEmergencyContact returns it only while
     * contactsRoot is null.
     */
    public JsonObject emergencyContact;
    public String contactsUrl;
    public boolean loading;

    /**
     * Ordered Sunday first, matching Calendar's day-of-week values 1 to 7 minus one.
     */
    public static final String[] dayNames =
        new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    public static final String contactsUpdatedAction = TappedApp.packageName + ".contactsUpdated";
    public static final String contactImageAction = TappedApp.packageName + ".contactImageLoaded";
    /**
     * Parallel to actionIcons: the icon at index i belongs to the key at index i, for example
     * "sms" at 1 pairs with b_sms. performAction handles every key listed here.
     */
    public static final String[] actionKeys = new String[] { "number", "sms", "menu", "online_ordering", "z_reservations", "rect", "placeId", "url", "mailto" };
    public static final int[] actionIcons = new int[] { R.drawable.b_phone, R.drawable.b_sms, R.drawable.b_menu, R.drawable.b_online, R.drawable.b_reserve, R.drawable.b_map, R.drawable.b_direct, R.drawable.b_web, R.drawable.b_email };

    /**
     * Created lazily on the first getInstance call.
     */
    public static ContactsManager instance = null;

    /**
     * The receiver is always built, but it is registered, and the image folder, URL and cached
     * root are set up, only when the resort has a contacts id.
     */
    public ContactsManager() {
        AppStateReceiver receiver = new AppStateReceiver(this, 13);
        if (TappedApp.resortState.getContactsId() != null) {
            // The actions are bare suffixes without the package prefix that contactsUpdatedAction
            // carries.
            IntentFilter filter = new IntentFilter(".appToForeground");
            filter.addAction(".networkOn");
            TappedApp.broadcastManager.registerReceiver(receiver, filter);
            this.imageDir = new File(TappedApp.filesDir.getPath(), "contactImages");
            // mkdir creates only the last folder, so filesDir must already exist.
            if (!this.imageDir.exists()) {
                this.imageDir.mkdir();
            }
            this.contactsUrl = String.format("https://functions.example/httpEndpoint?r=%s&strip=1", TappedApp.resortState.getContactsId());
            File contactsFile = new File(TappedApp.filesDir, "ContactsRoot.plist");
            // fileDate stays null when no cached file exists yet.
            if (contactsFile.exists()) {
                this.fileDate = new Date(contactsFile.lastModified());
            }

            // Only a non-null root gets rects attached. A null result leaves contactsRoot null,
            // and findEmergencyContact then falls back to emergencyContact.
            this.contactsRoot = ((JsonObject) AppUtils.readPlist(TappedApp.filesDir, "ContactsRoot.plist"));
            if (this.contactsRoot != null) {
                attachRects(this.contactsRoot.getArray("contactGroups"));
            }
        }
    }

    /**
     * Deletes every file in the image folder whose name does not come from some item's non-empty
     * imageUrl in any group, so only pictures that are still referenced remain. For example, if
     * two items carry image URLs, the two names fileNameFromUri gives for them are kept and any
     * other file is removed.
     */
    public static void pruneImages(ContactsManager contactsManager, JsonArray allGroups) {
        File[] files = contactsManager.imageDir.listFiles();
        if (files.length > 0) {
            // The names are tested with contains, a linear scan for each file; 50 is only the
            // starting capacity.
            ArrayList fileNames = new ArrayList(50);
            Iterator groupsIter = allGroups.items.iterator();
            while (groupsIter.hasNext()) {
                JsonArray groupList = (JsonArray) ((JsonObject) groupsIter.next()).get("list");
                // Groups without a list are skipped and add no names.
                if (groupList == null) {
                    continue;
                }
                int index = 0;
                while (index < groupList.items.size()) {
                    JsonObject item = (JsonObject) groupList.get(index);
                    String imageUrl = item.getString("imageUrl");
                    if (imageUrl != null && imageUrl.length() > 0) {
                        fileNames.add(AppUtils.fileNameFromUri(imageUrl));
                    }
                    ++index;
                }
            }

            // Walks the files from last to first; each delete is independent of the others.
            int current = files.length;
            while (--current >= 0) {
                if (!fileNames.contains(files[current].getName())) {
                    files[current].delete();
                }
            }
        }
    }

    /**
     * For each item with a coordinates object, finds the first village map, in getVillageMaps
     * order, whose mapKey has a coordinate string. It parses that string as a rect and stores a
     * TouchPointState under "rect", with the point at the rect's left/top corner and
     * activePointerId set to the map index. Example: with maps [A, B] and a coordinate only for
     * B's key, activePointerId is 1. Unlike pruneImages, it assumes every group has a list.
     */
    public static void attachRects(JsonArray groups) {
        JsonArray mapSettings = TappedApp.resortState.getVillageMaps();
        Iterator groupIter = groups.items.iterator();
        while (groupIter.hasNext()) {
            JsonObject group = (JsonObject) groupIter.next();
            JsonArray list = group.getArray("list");
            Iterator itemsIter = list.items.iterator();
            while (itemsIter.hasNext()) {
                JsonObject item = (JsonObject) itemsIter.next();
                // Each item gets its own TouchPointState, which is discarded when no map has a
                // coordinate for it.
                TouchPointState touchPointState = new TouchPointState();
                JsonObject coordinates = item.getObject("coordinates");
                if (coordinates == null) {
                    continue;
                }

                int mapIndex = 0;
                int mapCount = mapSettings.items.size();
                while (mapIndex < mapCount) {
                    String coordinate = coordinates.getString(mapSettings.getObject(mapIndex).getString("mapKey"));
                    if (coordinate != null) {
                        RectF rectF = AppUtils.parseRectF(coordinate);
                        PointF point = touchPointState.point;
                        point.x = rectF.left;
                        point.y = rectF.top;
                        touchPointState.activePointerId = mapIndex;
                        item.put(touchPointState, "rect");
                        // Stops at the first match, so earlier maps win when several keys are
                        // present.
                        break;
                    }
                    ++mapIndex;
                }
            }
        }
    }

    /**
     * Dispatches on the action key; a key that matches no branch does nothing.
     */
    public static void performAction(String action, JsonObject obj, BaseMainActivity activity) {
        if (action.equals("number")) {
            GregorianCalendar calendar = AppUtils.calendar;

            // The number action shows a dialog with the stripped name, the launcher icon and the
            // number as its message. The positive button reads Call on phones and OK on tablets,
            // and DialClickListener handles the press.
            AlertBuilder builder = new AlertBuilder(activity, R.style.DialogTheme);
            AlertBuilder titleBuilder = builder.setTitle(AppUtils.stripPipePrefix(obj.getString("name")));
            titleBuilder.params.iconId = R.mipmap.ic_launcher;

            String number = obj.getString("number");
            titleBuilder.params.message = number;
            builder.setPositiveButton(
                    TappedApp.isTablet ? "OK" : "Call",
                    new DialClickListener(activity, obj, 2));
            activity.showAlert(builder.create(), "CallAlert", true, false);
        }
        else if (action.equals("sms")) {
            // Passes the raw sms value to smsIntent and fades the screen transition.
            activity.startActivity(AppUtils.smsIntent(obj.get(action)));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else if (action.equals("mailto")) {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, and
            // EXTRA_EMAIL carries the one address.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { obj.getString("mailto") });
            activity.startActivity(Intent.createChooser(emailIntent, "To: " + obj.getString("name")));
        }
        else if (action.equals("url") || action.equals("z_reservations") || action.equals("online_ordering")) {
            activity.showFragment(WebViewController.newInstance(obj.getString(action), obj.getString("name")));
        }
        else if (action.equals("rect")) {
            // Opens the village map view for the whole item, titled with its stripped name.
            activity.showFragmentWithTitle(VillageScrollViewController.newInstance(obj), AppUtils.stripPipePrefix(obj.getString("name")));
        }
        else if (action.equals("menu")) {
            String menuValue = obj.getString(action);
            String title = obj.getString("title");
            // Falls back to the localized menu string when the item has no title.
            if (title == null) {
                title = activity.getString(R.string.menu);
            }
            if (!menuValue.contains("://")) {
                menuValue = "file://" + menuValue;
            }
            activity.showFragment(WebViewController.newInstance(menuValue, title));
        }
        else if (action.equals("placeId")) {
            // Builds a Maps search URL from the place id. Any exception from startActivity, such
            // as no app to handle it, becomes a short toast.
            String encoded = String.format("https://www.google.com/maps/search/?api=1&query=Google&query_place_id=%s", obj.getString(action));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(encoded));
                activity.startActivity(intent);
            }
            catch (Exception e) {
                TappedApp.showToast(Toast.LENGTH_SHORT, "Unable to Open URL");
            }
        }
    }

    /**
     * Prunes each group's list in place, then sorts it by name unless the group sets noSort. An
     * item survives only if its tags have at least one true value and it has a non-empty number,
     * url, mailto or sms; survivors are then normalized. Example: for [A (no tags), B (tag true,
     * number "1")], B is kept and A is removed.
     */
    public static void filterAndSort(JsonArray topArray) {
        Iterator topArrayIter = topArray.items.iterator();
        while (topArrayIter.hasNext()) {
            JsonObject object = (JsonObject) topArrayIter.next();
            JsonArray list = (JsonArray) object.get("list");
            if (list == null) {
                continue;
            }

            int index = list.items.size();
            outer:
            while (--index >= 0) {
                JsonObject item = (JsonObject) list.get(index);
                JsonObject tagsObj = (JsonObject) item.get("tags");
                if (tagsObj != null) {
                    String[] keys = tagsObj.keys();
                    int num = keys.length;
                    int off = 0;
                    while (off < num) {
                        // The first true tag decides the item's fate, and later tags are not
                        // inspected.
                        if (tagsObj.getBoolean(keys[off])) {
                            String number = item.getString("number");
                            String url = item.getString("url");
                            String email = item.getString("mailto");
                            String sms = item.getString("sms");
                            if ((number != null && number.length() > 0) || (url != null && url.length() > 0) || (email != null && email.length() > 0) || (sms != null && sms.length() > 0)) {
                                // Items with coordinates drop any stored rect and map entries.
                                if (item.get("coordinates") != null) {
                                    item.remove("rect");
                                    item.remove("map");
                                }

                                // A missing menu is filled from cfile, and cfile is then removed
                                // in every case.
                                if (item.get("menu") == null) {
                                    item.put(item.get("cfile"), "menu");
                                }
                                item.remove("cfile");

                                // An imageUrl takes precedence over an embedded image.
                                if (item.get("imageUrl") != null) {
                                    if (item.get("image") != null) {
                                        item.remove("image");
                                    }
                                }

                                // Hours are kept only while hoursAreActive is true.
                                if (item.get("hoursOfOperation") != null && !item.getBoolean("hoursAreActive")) {
                                    item.remove("hoursOfOperation");
                                }

                                // Replaces matches of AppUtils' paragraph-break pattern with
                                // </p><p>, then deletes matches of the empty-paragraph pattern.
                                String cDetail = item.getString("z_detail");
                                if (cDetail != null) {
                                    String formatted = AppUtils.paragraphBreakPattern.matcher(cDetail).replaceAll("</p><p>");
                                    formatted = AppUtils.emptyParagraphPattern.matcher(formatted).replaceAll("");
                                    item.putString(formatted, "z_detail");
                                }
                                // Keeps the item and moves on to the next lower index.
                                continue outer;
                            }

                            // A tagged item with no contact channel is removed.
                            list.removeAt(index);
                            continue outer;
                        }

                        ++off;
                    }
                }

                // Reached when the item has no tags or no tag is true.
                list.removeAt(index);
            }

            // Sorting runs after pruning, so only kept items are ordered.
            if (!object.getBoolean("noSort")) {
                list.sort(true, "name");
            }
        }
    }

    /**
     * Returns false only when both filterTags and the item's tags exist and some filter tag is not
     * true in the item. A null filter, an empty filter or an item with no tags object matches.
     * Example: filter [ski, food] against {ski: true, food: false} fails at food.
     */
    public static boolean matchesTags(JsonArray filterTags, JsonObject item) {
        if (filterTags != null) {
            JsonObject tags = (JsonObject) item.get("tags");
            if (tags != null) {
                // index holds the filter's size and oCount the current position.
                int index = filterTags.items.size();
                int oCount = 0;
                while (oCount < index) {
                    if (!tags.getBoolean(filterTags.get(oCount).toString())) {
                        return false;
                    }

                    ++oCount;
                }
            }
        }

        return true;
    }

    /**
     * The constructor's receiver registration and plist read therefore run once, on the first
     * call.
     */
    public static ContactsManager getInstance() {
        if (instance == null) {
            instance = new ContactsManager();
        }

        return instance;
    }

    /**
     * Returns Closed unless isOpen is true. When open, it joins the formatted open and close times
     * with an en dash, or returns just Open if either time formats to null.
     */
    public static String formatHours(JsonObject hoursObj) {
        if (hoursObj.getBoolean("isOpen")) {
            String openTime = AppUtils.formatTime(hoursObj.getString("open"));
            String closeTime = AppUtils.formatTime(hoursObj.getString("close"));
            if (openTime == null || closeTime == null) {
                return "Open";
            }

            return String.format("%s\u2013%s", openTime, closeTime);
        }

        return "Closed";
    }

    /*
     * Filter contact rows by tag matching and optionally by required keys
     */
    public final JsonArray filterGroups(JsonArray groupsArray, ArrayList<String> nonEmptyKeys) {
        if (groupsArray == null) {
            return null;
        }

        // Builds new group objects from contactsRoot's groups. Each keeps only items that pass
        // matchesTags against groupsArray and, when nonEmptyKeys is given, contain every listed
        // key. Groups left empty are dropped, and the others carry only list, section and noSort.
        // Any exception, such as contactsRoot being null, is printed and yields null.
        try {
            JsonArray allGroups = (JsonArray) contactsRoot.get("contactGroups");
            JsonArray matchedGroups = new JsonArray(10);
            Iterator groupsIter = allGroups.items.iterator();
            groupsLoop:
            while (groupsIter.hasNext()) {
                JsonObject group = (JsonObject) groupsIter.next();
                JsonArray matchedList = new JsonArray(20);
                JsonArray list = (JsonArray) group.get("list");
                if (list == null) {
                    continue;
                }
                ArrayList<JsonObject> listItems = list.items;
                Iterator iterator = listItems.iterator();
                // Each item is either skipped or added via continue; once the iterator is
                // exhausted, control falls through to the finishing step, which always leaves
                // through continue groupsLoop.
                while (true) {
                    boolean shouldBreak = false;
                    if (iterator.hasNext()) {
                        JsonObject cObj = (JsonObject) iterator.next();
                        if (!matchesTags(groupsArray, cObj)) {
                            continue;
                        }

                        if (nonEmptyKeys != null) {
                            Iterator nkIter = nonEmptyKeys.iterator();
                            while (nkIter.hasNext()) {
                                String nkKey = nkIter.next().toString();
                                // Tests presence only, so a key mapped to an empty value still
                                // passes.
                                if (!cObj.map.containsKey(nkKey)) {
                                    shouldBreak = true;
                                    break;
                                }
                            }
                        }

                        if (shouldBreak) {
                            continue;
                        }

                        matchedList.add(cObj);
                        continue;
                    }

                    if (matchedList.items.size() <= 0) {
                        continue groupsLoop;
                    }

                    JsonObject groupObj = new JsonObject();
                    groupObj.put(matchedList, "list");
                    groupObj.put(group.get("section"), "section");
                    groupObj.put(group.get("noSort"), "noSort");
                    matchedGroups.add(groupObj);

                    continue groupsLoop;
                }
            }
            return matchedGroups;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With a path, reads that plist. Without one, reads Contacts_summer in summer, falls back to
     * Contacts, and splits off the emergency contact. A root with tags then has its contactGroups
     * replaced by filterGroups output, requiring imageUrl for image or hybrid cells; otherwise its
     * groups are pruned and sorted in place.
     */
    public final JsonObject loadContacts(String path) {
        JsonObject root;
        if (path != null) {
            root = (JsonObject) AppUtils.readPlist(null, path);
        }
        else {
            root = null;
            if (TappedApp.resortState.summer) {
                root = (JsonObject) AppUtils.readPlist(null, "Contacts_summer");
            }

            if (root == null) {
                root = (JsonObject) AppUtils.readPlist(null, "Contacts");
            }
            // Only this branch touches emergencyContact; with a path, the field keeps its previous
            // value.
            JsonArray contactGroups = (JsonArray) root.get("contactGroups");
            JsonObject firstGroup = (JsonObject) contactGroups.first();
            this.emergencyContact = null;
            // The first group counts as emergency when its section contains "Emergency". Its first
            // item becomes emergencyContact, and the group is removed so it is not listed with the
            // rest.
            if (firstGroup != null && (firstGroup.getString("section").contains("Emergency"))) {
                JsonArray firstGroupList = (JsonArray) firstGroup.get("list");
                this.emergencyContact = (JsonObject) firstGroupList.first();
                contactGroups.remove(firstGroup);
            }
        }

        if (root.get("tags") != null) {
            String cellType = root.getString("cellType");
            ArrayList<String> imageKeys;
            if ("contactImage".equals(cellType) || "contactHybrid".equals(cellType)) {
                imageKeys = new ArrayList<String>(1);
                imageKeys.add("imageUrl");
            }
            else {
                imageKeys = null;
            }

            // filterGroups filters contactsRoot's groups, not those of the root just read, and its
            // result replaces contactGroups only when non-null.
            JsonArray filtered = this.filterGroups((JsonArray) root.get("tags"), imageKeys);
            if (filtered != null) {
                root.put(filtered, "contactGroups");
            }
        }
        else {
            ContactsManager.filterAndSort((JsonArray) root.get("contactGroups"));
        }

        if (root.get("keys") == null) {
            // A root without its own keys gets the shared defaultKeys.
            root.put(ContactsManager.defaultKeys, "keys");
        }
        return root;
    }

    /**
     * With a cached contactsRoot, returns the first item in its emergencyGroup list that passes
     * the tags of the bundled Contacts plist (the summer one in summer), or null when none does.
     * Without contactsRoot, it returns emergencyContact as set by loadContacts.
     */
    public final JsonObject findEmergencyContact() {
        if (this.contactsRoot != null) {
            JsonObject groupRoot;

            JsonObject toUse = null;
            if (TappedApp.resortState.summer) {
                toUse = (JsonObject) AppUtils.readPlist(null, "Contacts_summer");
            }

            if (toUse == null) {
                toUse = (JsonObject) AppUtils.readPlist(null, "Contacts");
            }
            // A null tags array makes every item match.
            JsonArray filterTags = (JsonArray) toUse.get("tags");
            groupRoot = (JsonObject) this.contactsRoot.get("emergencyGroup");
            JsonArray groupList = (JsonArray) groupRoot.get("list");
            Iterator groupListItems = groupList.items.iterator();
            while (groupListItems.hasNext()) {
                JsonObject item = (JsonObject) groupListItems.next();
                if (!matchesTags(filterTags, item))
                    continue;
                return item;
            }

            return null;
        }
        return this.emergencyContact;
    }

    /**
     * Holds twelve keys; 9 is only the initial capacity.
     */
    public static final JsonArray defaultKeys = new JsonArray(9);
    static {
        defaultKeys.add(new StringValue("imageUrl"));
        defaultKeys.add(new StringValue("number"));
        defaultKeys.add(new StringValue("sms"));
        defaultKeys.add(new StringValue("mailto"));
        defaultKeys.add(new StringValue("hoursOfOperation"));
        defaultKeys.add(new StringValue("rect"));
        defaultKeys.add(new StringValue("z_detail"));
        defaultKeys.add(new StringValue("menu"));
        defaultKeys.add(new StringValue("z_reservations"));
        defaultKeys.add(new StringValue("online_ordering"));
        defaultKeys.add(new StringValue("url"));
        defaultKeys.add(new StringValue("placeId"));
    }

    /**
     * Returns the decoded cached file when a file named from strUrl exists in imageDir. Otherwise
     * it starts a fetch and returns the placeholder drawable, as it also does for a null url.
     */
    public final Bitmap loadImage(String strUrl, int imageType, IndexPath indexPath) {
        Bitmap bitmap;
        if (strUrl != null) {
            String fileName = AppUtils.fileNameFromUri(strUrl);
            File file = new File(this.imageDir, fileName);
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getPath());
            }

            // The callback receives the target file, image type and index path for the fetched
            // result, while this call still returns the placeholder.
            TappedApp.networkClient.fetchUrl(strUrl, new BitmapSaveCallback(this, file, imageType, indexPath, 0));
        }
        Resources res = TappedApp.currentActivity.getResources();
        bitmap = BitmapFactory.decodeResource(res, R.drawable.contact_placeholder);
        return bitmap;
    }

    /**
     * Returns null unless hoursAreActive is true. Field 7 is Calendar.DAY_OF_WEEK, 1 for Sunday
     * through 7 for Saturday, so a Tuesday (3) reads entry 2; the hours array must hold seven
     * entries, Sunday first.
     */
    public final String hoursForDate(JsonObject obj, Date date) {
        if (obj.getBoolean("hoursAreActive")) {
            this.calendar.setTime(date);
            int day = this.calendar.get(7);
            JsonArray contactGroups = (JsonArray) obj.get("hoursOfOperation");
            JsonObject hoursObj = (JsonObject) contactGroups.get(day - 1);
            return formatHours(hoursObj);
        }

        return null;
    }
}
