/*
 * Loads trail status from a season plist and a chain of remote feeds, then publishes grouped trail
 * rows with open and groomed counts. initSeason reads the plist, prebuilds map paths and shared
 * paints, and calls refresh, which clears old results and starts fetchUrl at index 0. The network
 * loader is given this object as its callback, so each response lands in onDataLoaded or
 * onLoadFailed, which parse it into trailRows in a format chosen by URL or device type and then
 * fetch the next URL. After the last URL, fetchUrl matches rows to plist trails by name, fills the
 * groups, counts and sorts them, and broadcasts TRAILS_UPDATED_ACTION.
 */
package app.lifts;

import android.content.IntentFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.Toast;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.tasks.AppStateReceiver;
import util.TrailProps;
import listeners.ColorProvider;
import model.JsonArray;
import model.JsonObject;
import model.DictionaryKey;
import model.NumberValue;
import model.PathValue;
import model.StringValue;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class TrailStatusManager implements ColorProvider {
    /**
     * Broadcast at the end of every fetch chain, whether it succeeded, failed or produced no rows.
     */
    public static final String TRAILS_UPDATED_ACTION = TappedApp.packageName + ".trailsUpdated";

    /**
     * These paints are static, so each initSeason call restyles them for every user of this class.
     */
    public static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set from the season plist in initSeason, defaulting to 1,800,000 ms when the plist gives
     * none.
     */
    public static long cacheTime;
    /** When the map last told the user how old the trail status is. */
    public long lastRefreshMillis;

    /**
     * Density times 10 over 1.5: at density 3.0 this is 20 pixels.
     */
    public final float strokeWidth;
    public boolean hideClosed;
    /**
     * Parsed from updatedAt with dateFormat at the end of a fetch chain; stays null when either is
     * missing or the text doesn't match.
     */
    public Date updatedDate;

    /**
     * Raw timestamp text taken from a feed report or from the newest trail updated_at seen.
     */
    public String updatedAt;
    public JsonObject seasonData;
    /**
     * Rows built from feed responses; null before any refresh and after a refresh attempted
     * without network.
     */
    public JsonArray trailRows;

    public String trailFiles;
    public long timestamp;
    public JsonArray trailGroups;
    /**
     * Position in the season plist's urls array of the feed now being fetched.
     */
    public int urlIndex;
    /**
     * Passed to the loader as the allowed cache age; zero on a forced refresh.
     */
    public long maxAge;
    /**
     * True from the start of a fetch chain until fetchUrl runs past the last URL.
     */
    public boolean loading;
    public String seasonUrl;
    /**
     * Set by any null, unparseable or failed feed; it triggers a toast and keeps lastFetch
     * unchanged so the next refresh fetches again.
     */
    public boolean hadError;
    public Date lastFetch;
    /**
     * Newest trail update seen; reset to epoch zero by refresh so the first valid date always
     * wins.
     */
    public Date latestUpdate;
    /**
     * Both counts are null until a fetch chain ends with usable status data.
     */
    public NumberValue openCount;
    public NumberValue groomedCount;
    public int layoutId;
    /**
     * Rows not marked excludeFromCount, whether or not they matched a plist trail.
     */
    public int trailCount;
    public SimpleDateFormat dateFormat;


    /**
     * Plist trail keys holding a path string per season index; parsed paths go under the matching
     * "+" key.
     */
    public static final String[] levelLabels = {"0", "1", "2", "3", "4", "5"};
    public static final String[] levelLabelsPlus = {"0+", "1+", "2+", "3+", "4+", "5+"};

    public static TrailStatusManager instance = null;

    /**
     * Created on the first call; the constructor registers a receiver and loads the season at
     * once.
     */
    public static TrailStatusManager getInstance() {
        if (instance == null) {
            instance = new TrailStatusManager();
        }
        return instance;
    }

    public TrailStatusManager() {
        strokeWidth = TappedApp.density * 10f / 1.5f;
        AppStateReceiver r1 = new AppStateReceiver(this, 22);
        IntentFilter intentFilter = new IntentFilter(".appToForeground");
        intentFilter.addAction(".switchSeason");
        intentFilter.addAction(".networkOn");
        TappedApp.broadcastManager.registerReceiver(r1, intentFilter);
        // Because initSeason ends in refresh(true), the first getInstance starts a fetch when the
        // season plist exists.
        initSeason();
    }

    @Override
    public final void onDataLoaded(String message, String url) {
        // The part of the response that is actually parsed; the whole body unless a block is cut
        // out below.
        String message2 = message;
        if (message != null) {
            JsonArray urls = (JsonArray) seasonData.get("urls");
            JsonObject urlProps = (JsonObject) urls.get(urlIndex);
            String startKey = urlProps.getString("blockStart");

            // blockStart is found as a regex, then blockEnd as plain text after it, and the cut
            // keeps the end marker: a start at 10 and a 6-character marker found at 50 give
            // substring(10, 56). If either marker is missing, the whole body is parsed.
            if (startKey != null && startKey.length() > 0) {
                int startIndex = AppUtils.indexOfRegex(startKey, message);
                if (startIndex >= 0) {
                    String endKey = urlProps.getString("blockEnd");
                    int endIndex = message.indexOf(endKey, startIndex);
                    if (endIndex >= 0) {
                        message2 = message.substring(startIndex, endIndex + endKey.length());
                    }
                }
            }

            if (AppUtils.isJsonString(message2)) {
                // JSON response; a missing field counts as a failed feed, and the chain goes on.
                try {
                DictionaryKey parsed = AppUtils.parseJson(message2);
                // The season API response has its own schema (trails plus optional resort_areas);
                // every other URL is parsed by device type.
                if (url.equals(seasonUrl)) {
                    JsonObject result = (JsonObject) parsed;
                    JsonArray trails = (JsonArray) result.get("trails");
                    // Resort area ids already given a group, so each area creates exactly one
                    // group.
                    ArrayList<String> keys = new ArrayList<>(10);
                    JsonArray trailGroups = new JsonArray(10);
                    JsonArray resortAreas = (JsonArray) result.get("resort_areas");
                    for (JsonObject trail : (ArrayList<JsonObject>) trails.items) {
                        JsonObject temp = new JsonObject();
                        String conditions = trail.getString("conditions");
                        temp.put(trail.get("name"), "name");
                        // Open only when status is exactly "open"; the comparison is
                        // case-sensitive.
                        temp.set(trail.getString("status").equals("open"), "runStatus");
                        temp.set(conditions.equals("groomed"), "groomed");
                        // Open trails whose conditions are neither groomed nor natural get the
                        // condition, capitalised, as a comment: "packed powder" becomes "Packed
                        // powder".
                        if (temp.getBoolean("runStatus") && !conditions.equals("groomed") && !conditions.equals("natural")) {
                            String comment = conditions.substring(0, 1).toUpperCase() + conditions.substring(1);
                            temp.set(comment, "comment");
                        }
                        temp.set(trail.getBoolean("has_snowmaking"), "snowmaking");

                        // A missing or unparseable updated_at makes parseDate return null, and the
                        // exception from date.after is caught here, so the trail simply doesn't
                        // advance latestUpdate.
                        try {
                            Date date = IsoDates.parseDate(trail.getString("updated_at"));
                            if (date.after(latestUpdate)) {
                                latestUpdate = date;
                                updatedAt = trail.getString("updated_at");
                            }
                        } catch (Exception ignored) {
                        }
                        // trail_difficulty must be an object; its id becomes the base level, or 0
                        // when absent.
                        StringValue value2 = (StringValue) trail.getObject("trail_difficulty").get("id");
                        StringValue value3;
                        DictionaryKey trailClass = trail.get("trail_class");
                        if (trailClass instanceof JsonObject) {
                            value3 = (StringValue) ((JsonObject) trailClass).get("id");
                        } else {
                            value3 = null;
                        }
                        int level;
                        if (value2 != null) {
                            level = value2.toInt();
                        } else {
                            level = 0;
                        }
                        // In summer, ids 11 to 15 map to 1, 2, 4, 6 and 7 and other ids stay as
                        // they are; in winter a trail_class named park overrides the level with 9.
                        if (TappedApp.resortState.summer) {
                            if (level == 11) {
                                level = 1;
                            } else if (level == 12) {
                                level = 2;
                            } else if (level == 13) {
                                level = 4;
                            } else if (level == 14) {
                                level = 6;
                            } else if (level == 15) {
                                level = 7;
                            }
                        } else if (trail.get("trail_class") instanceof JsonObject
                                && trail.getObject("trail_class").getString("name").equals("park")) {
                            level = 9;
                        }
                        // Stores the class id, or null when trail_class isn't an object.
                        temp.put(value3, "class");
                        temp.put(new NumberValue(level), "level");
                        temp.put(trail.get("exclude_from_count"), "excludeFromCount");
                        String description = trail.getString("description");
                        if (description != null && description.length() > 0) {
                            temp.set(description, "hz_description");
                        }

                        // The first trail seen for each area creates its group, with sort_order
                        // from resort_areas (0 when the area isn't listed) and an empty name for
                        // area "-1".
                        String resortAreaId = trail.getString("resort_area_id");
                        if (resortAreaId != null) {
                            if (keys.contains(resortAreaId) == false) {
                                int areaSortOrder = 0;
                                if (resortAreas != null) {
                                    for (JsonObject areas : (ArrayList<JsonObject>) resortAreas.items) {
                                        if (resortAreaId.equals(areas.getString("id"))) {
                                            // If several resort areas share the id, the last one
                                            // listed sets the order.
                                            areaSortOrder = areas.getInt("sort_order");
                                        }
                                    }
                                }
                                String groupName;
                                if (resortAreaId.equals("-1")) {
                                    groupName = "";
                                } else {
                                    groupName = trail.getString("resort_area_name");
                                }
                                JsonObject newGroup = new JsonObject();
                                newGroup.set(resortAreaId, "groupKey");
                                newGroup.set(areaSortOrder, "sort_order");
                                newGroup.set(groupName, "groupName");
                                // groupTrails starts empty; fetchUrl fills it once all feeds are
                                // in.
                                newGroup.put(new JsonArray(new DictionaryKey[0]), "groupTrails");
                                trailGroups.add(newGroup);
                                keys.add(resortAreaId);
                            }
                            temp.set(resortAreaId, "groupKey");
                        }

                        trailRows.add(temp);
                    }
                    // With no area ids at all, a single group without groupName is added, and
                    // fetchUrl puts every matched row into such a group.
                    if (trailGroups.items.size() > 0) {
                        trailGroups.sort(true, "sort_order");
                    } else {
                        JsonObject newGroup = new JsonObject();
                        newGroup.put(new JsonArray(new DictionaryKey[0]), "groupTrails");
                        trailGroups.add(newGroup);
                    }
                    // Replaces the plist groups until initSeason reloads them.
                    this.trailGroups = trailGroups;
                } else {
                    // Feeds other than the season API are told apart by device type: 5, 13 and 6
                    // share a format, 27 and 7 each have their own, and any other type parses the
                    // JSON but adds no rows.
                    int deviceType = TappedApp.deviceType;
                    if (deviceType == 5 || deviceType == 13 || deviceType == 6) {
                        for (JsonObject trail : (ArrayList<JsonObject>) ((JsonArray) parsed).items) {
                            JsonObject temp = new JsonObject();
                            temp.put(trail.get("LocationID"), "groupKey");
                            temp.put(trail.get("Name"), "name");
                            String value = trail.getString("RunStatus");
                            temp.set(value.equals("Open"), "runStatus");
                            value = trail.getString("Groomed");
                            temp.set(value.equals("YES"), "groomed");
                            value = trail.getString("Snowmaking");
                            temp.set(value.equals("YES"), "snowmaking");
                            StringValue stringValue = (StringValue) trail.get("LevelID");
                            int levelId = stringValue.toInt();
                            // LevelID mapping: 3 to 2, 2 to 4, 4 to 5, 1 to 6, 6 to 7, 5 to 9,
                            // anything else to 0.
                            if (levelId == 3) {
                                levelId = 2;
                            } else if (levelId == 2) {
                                levelId = 4;
                            } else if (levelId == 4) {
                                levelId = 5;
                            } else if (levelId == 1) {
                                levelId = 6;
                            } else if (levelId == 6) {
                                levelId = 7;
                            } else if (levelId == 5) {
                                levelId = 9;
                            } else {
                                levelId = 0;
                            }
                            TrailProps.putInt(levelId, temp, "level");
                            trailRows.add(temp);
                        }

                    } else if (deviceType == 27) {
                        JsonObject report = (JsonObject) ((JsonObject) parsed).get("report");
                        updatedAt = report.getString("updated");
                        JsonObject facilities = (JsonObject) report.get("facilities");
                        JsonArray trails = (JsonArray) facilities.get("trails");
                        // Statuses are matched with List.contains, so matching relies on
                        // StringValue equality with these values.
                        StringValue statusSnowmaking = new StringValue("Snowmaking");
                        StringValue statusGroomed = new StringValue("Groomed");
                        StringValue statusOpen = new StringValue("Open");
                        StringValue statusPartial = new StringValue("Partially Open");
                        for (JsonObject trail : (ArrayList<JsonObject>) trails.items) {
                            JsonObject temp = new JsonObject();
                            temp.set(trail.getString("name"), "name");
                            JsonArray statuses = (JsonArray) trail.get("statuses");
                            temp.set(statuses.items.contains(statusSnowmaking), "snowmaking");
                            temp.set(statuses.items.contains(statusGroomed), "groomed");
                            int runStatus;
                            // Unlike the other formats, runStatus is a number here: 1 for open, 2
                            // for partially open, 0 otherwise.
                            if (statuses.items.contains(statusOpen)) {
                                runStatus = 1;
                            } else if (statuses.items.contains(statusPartial)) {
                                runStatus = 2;
                            } else {
                                runStatus = 0;
                            }
                            temp.set(runStatus, "runStatus");
                            String value = trail.getString("difficulty");
                            int level;
                            if ("easiest".equals(value)) {
                                String name = trail.getString("name");
                                if ("Ullr's Dream".equals(name)) {
                                    // The renamed trail now carries a trailing space, so it
                                    // matches only a plist trail whose name has that space too.
                                    temp.set("Ullr's Dream ", "name");
                                }
                                level = 2;
                            } else if (value.contains("more-difficult")) {
                                level = 4;
                            } else if (value.contains("most-difficult")) {
                                level = 6;
                            } else if ("terrain".equals(value)) {
                                level = 9;
                            } else {
                                level = 0;
                            }
                            temp.set(level, "level");
                            temp.set(value.contains("glades") ? "glades" : "jayPeak", "groupKey");
                            // A positive excluded value marks the row so it is left out of
                            // trailCount and the open and groomed counts.
                            if (trail.getInt("excluded") > 0) {
                                temp.set(Boolean.TRUE, "excludeFromCount");
                            }
                            trailRows.add(temp);
                        }

                    } else if (deviceType == 7) {
                        JsonArray trails = (JsonArray) parsed;
                        for (JsonObject trail : (ArrayList<JsonObject>) trails.items) {
                            JsonObject temp = new JsonObject();
                            temp.put(trail.get("name"), "name");
                            String value = trail.getString("status");
                            temp.set(value.equals("Open"), "runStatus");
                            HashMap itemMap = trail.items;
                            boolean snowmaking = false;
                            if (itemMap.containsKey("snowmaking")) {
                                value = trail.getString("snowmaking");
                                if (value.equals("Yes")) {
                                    snowmaking = true;
                                }
                            }
                            temp.set(snowmaking, "snowmaking");

                            // The same flag variable is reused for the grooming value.
                            snowmaking = false;
                            if (itemMap.containsKey("grooming")) {
                                value = trail.getString("grooming");
                                if (value.equals("Yes")) {
                                    snowmaking = true;
                                }
                            }
                            temp.set(snowmaking, "groomed");

                            try {
                                Date date = IsoDates.parseDate(trail.getString("updated_at"));
                                if (date.after(latestUpdate)) {
                                    latestUpdate = date;
                                    updatedAt = trail.getString("updated_at");
                                }
                            } catch (Exception ignored) {
                            }

                            int level;
                            // Rows from a URL containing terrain-parks all get level 9 and the
                            // terrain group, ignoring skill_level.
                            if (url.contains("terrain-parks")) {
                                level = 9;
                                temp.set("terrain", "groupKey");
                            } else {
                                String value2 = trail.getString("skill_level");
                                if ("Beginner".equals(value2)) {
                                    level = 2;
                                } else if ("Intermediate".equals(value2)) {
                                    level = 4;
                                } else if ("Advanced".equals(value2)) {
                                    level = 6;
                                } else if ("Expert".equals(value2)) {
                                    level = 7;
                                } else {
                                    level = 0;
                                }
                                temp.set("trail", "groupKey");
                            }
                            TrailProps.putInt(level, temp, "level");
                            trailRows.add(temp);
                        }
                    }
                }

                } catch (RuntimeException e) {
                    // A missing field or wrong type anywhere in the JSON ends this feed's parse;
                    // rows added before the failure stay in trailRows.
                    e.printStackTrace();
                    hadError = true;
                }
            } else {
                // XML response
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // The response is parsed by the SAX handler from memory, not from a URL or file.
                factory.setNamespaceAware(true);
                SAXParser parser;
                XMLReader reader;
                try {
                    parser = factory.newSAXParser();
                    reader = parser.getXMLReader();
                    // external entities are not resolved where the parser supports it
                    try {
                        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                    }
                    // TrailReportHandler is given this manager and writes its results into it.
                    reader.setContentHandler(new TrailReportHandler(this));
                    InputSource source = new InputSource(new StringReader(message2));
                    reader.parse(source);
                } catch (SAXException e) {
                    // A SAXException carrying the message "__DataDone" marks an early stop by the
                    // handler and is not an error; any other parse failure is.
                    if (e.getMessage().equals("__DataDone") == false) {
                        hadError = true;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    hadError = true;
                }
            }
        } else {
            // A null response counts as a failed feed, but the chain still continues.
            hadError = true;
        }
        // The index always advances, so one bad feed never stops the remaining ones.
        fetchUrl(++urlIndex);

    }

    @Override
    public final void onLoadFailed() {
        // Same path as a failed parse: mark the error and move to the next URL.
        ++urlIndex;
        hadError = true;
        fetchUrl(urlIndex);
    }

    public final void fetchUrl(int index) {
        // URLs are fetched one after another
        JsonArray urls = (JsonArray) seasonData.get("urls");
        if (index < urls.items.size()) {
            JsonObject urlProps = (JsonObject) urls.get(index);
            String url = urlProps.getString("url");
            // Entries containing rt-leaderboards are replaced by seasonUrl, so their responses go
            // through the season API branch in onDataLoaded.
            if (url.contains("rt-leaderboards")) { // placeholder season URL
                url = seasonUrl;
            }
            TappedApp.networkClient.load(this, url, null, maxAge);
            return;
        }

        // Reached once per chain, after the last URL has been handled.
        loading = false;
        if (hadError) {
            TappedApp.showToast(Toast.LENGTH_SHORT, "Trail status information may be incomplete");
        } else {
            // lastFetch moves only after a fully successful chain, so a partial load is fetched
            // again on the next refresh whatever maxAge is.
            lastFetch = new Date();
        }
        // With no rows, groups keep their previous contents and the counts stay as refresh left
        // them.
        if (trailRows.items.size() > 0) {
            // reset group trail lists
            for (JsonObject groupObj : (ArrayList<JsonObject>) trailGroups.items) {
                JsonArray groupTrails = (JsonArray) groupObj.get("groupTrails");
                groupTrails.clear();
            }
            // update trail status info, add trails to group arrays and update open and groomed counts
            boolean hasRunStatus = false;
            boolean hasGroomed = false;
            int openCount = 0;
            int groomedCount = 0;
            for (JsonObject rowObj : (ArrayList<JsonObject>) trailRows.items) {
                NumberValue runStatus = (NumberValue) rowObj.get("runStatus");
                NumberValue groomed = (NumberValue) rowObj.get("groomed");
                String name = rowObj.getString("name");
                // Rows with neither runStatus nor groomed are never matched or grouped, though
                // they still count toward trailCount.
                if (runStatus != null || groomed != null) {
                    JsonArray trails = (JsonArray) seasonData.get("trails");
                    for (JsonObject trailObj : (ArrayList<JsonObject>) trails.items) { // find matching trail
                        // Names match case-insensitively, and the first matching plist trail wins
                        // because of the break below.
                        if (name.compareToIgnoreCase(trailObj.getString("name")) == 0) {
                            // Every plist key overwrites the feed value of the same name,
                            // including groupKey, with the level text turned into a number.
                            for (String key : trailObj.keys()) {
                                if (key.equals("level")) { // level is stored as a number
                                    rowObj.put(new NumberValue(trailObj.getString("level")), "level");
                                } else {
                                    rowObj.put(trailObj.get(key), key);
                                }
                            }
                            if (trailObj.get("trailName") != null) {
                                rowObj.put(trailObj.get("trailName"), "name");
                            }
                            // Groomed trails are counted only among open ones when run status is
                            // known: open and groomed, open and ungroomed, and closed and groomed
                            // give openCount 2 and groomedCount 1. Without run status, groomed
                            // rows are counted directly.
                            if (!rowObj.getBoolean("excludeFromCount")) {
                                if (runStatus != null) {
                                    hasRunStatus = true;
                                    if (runStatus.asBoolean()) {
                                        ++openCount;
                                        if (groomed != null) {
                                            hasGroomed = true;
                                            if (groomed.asBoolean()) {
                                                ++groomedCount;
                                            }
                                        }
                                    }
                                } else if (groomed != null) {
                                    hasGroomed = true;
                                    if (groomed.asBoolean()) {
                                        ++groomedCount;
                                    }
                                }
                            }
                            // Groups are tried in order, and a group without groupName takes any
                            // row, so its position decides which rows can reach the groups after
                            // it.
                            for (JsonObject groupObj : (ArrayList<JsonObject>) trailGroups.items) {
                                // find first matching group by key or map
                                String groupKey = groupObj.getString("groupKey");
                                // A row also matches when it has a non-null value under the key
                                // named by the group's groupMap.
                                if (groupObj.get("groupName") == null || // default group for unmatched trails
                                        (groupKey != null && groupKey.equalsIgnoreCase(rowObj.getString("groupKey"))) ||
                                        rowObj.getString(groupObj.getString("groupMap")) != null) {
                                    JsonArray groupTrails = (JsonArray) groupObj.get("groupTrails");
                                    groupTrails.add(rowObj);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                if (rowObj.getBoolean("excludeFromCount") == false) {
                    ++trailCount;
                }
            }

            for (JsonObject groupObj : (ArrayList<JsonObject>) trailGroups.items) {
                JsonArray groupTrails = groupObj.getArray("groupTrails");
                // Each group is sorted by level, then class, then name.
                groupTrails.sort(true, "level", "class", "name");
            }
            // With run status, both counts are set (groomed 0 when none had data); with only
            // groomed data and hideClosed, only groomedCount is set; otherwise both stay null.
            if (hasRunStatus) {
                this.openCount = new NumberValue(openCount);
                if (hasGroomed) {
                    this.groomedCount = new NumberValue(groomedCount);
                } else {
                    this.groomedCount = new NumberValue(0);
                }
            } else if (hideClosed) {
                if (hasGroomed) {
                    this.groomedCount = new NumberValue(groomedCount);
                }
            }
            try {
                // SimpleDateFormat throws when updatedAt is null, when dateFormat is null or when
                // the text doesn't fit the pattern; all are caught and updatedDate stays null.
                this.updatedDate = dateFormat.parse(updatedAt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TappedApp.broadcast(TRAILS_UPDATED_ACTION);
    }

    public final boolean refresh(boolean forceRefresh) {
        if (seasonData != null) {
            // A forced refresh uses age 0, so it always fetches unless a chain is already running.
            maxAge = forceRefresh ? 0L : PreferenceStore.getRefreshInterval("pref_refreshTrails");
            // While loading, or while the data is younger than maxAge, nothing is reset and the
            // current loading flag is returned.
            if (!loading && System.currentTimeMillis() - lastFetch.getTime() > maxAge) {
                // Results are cleared before the network check, so an offline refresh leaves
                // trailRows null and the counts empty.
                openCount = null;
                groomedCount = null;
                trailRows = null;
                updatedAt = null;
                updatedDate = null;
                trailCount = 0;
                latestUpdate = new Date(0);
                if (TappedApp.isNetworkAvailable()) {
                    trailRows = new JsonArray(150);
                    hadError = false;
                    urlIndex = 0;
                    loading = true;
                    fetchUrl(0);
                } else {
                    TappedApp.showNoInternetAlert("Trail status information is not available");
                }
            }
            return loading;
        }
        // With no season data, true is returned and nothing is fetched.
        return true;
    }

    public final void initSeason() {
        // Epoch zero makes any later refresh see the data as stale.
        lastFetch = new Date(0);

        if (TappedApp.resortState.summer) {
            seasonData = (JsonObject) AppUtils.readPlist(null, "Trails_summer");
        } else {
            seasonData = (JsonObject) AppUtils.readPlist(null, "Trails");
        }
        trailRows = null;
        // Without a plist nothing else is set up and no refresh starts.
        if (seasonData == null) {
            return;
        }
        // Builds a path such as resorts/<contacts id>/trails?season=winter on the API base URL.
        String param = String.format("resorts/%s/trails?season=%s", TappedApp.resortState.getContactsId(),
                TappedApp.resortState.summer ? "summer" : "winter");
        seasonUrl = TappedApp.apiBaseUrl + param;

        layoutId = R.layout.listrow_trail_detail_right;
        // These plist groups serve the non-season feeds; a season API response replaces them.
        trailGroups = (JsonArray) seasonData.get("trailGroups");

        String dateFormat = seasonData.getString("dateFormat");
        if (dateFormat != null) {
            this.dateFormat = new SimpleDateFormat(dateFormat);
        }

        // build map paths for each trail level
        JsonArray trails = (JsonArray) seasonData.get("trails");
        for (JsonObject trailProps : (ArrayList<JsonObject>) trails.items) {
            // seasonCount must not exceed the six entries in levelLabels.
            for (int levelId = 0, count = TappedApp.resortState.seasonCount; levelId < count; ++levelId) {
                String trailPath = trailProps.getString(levelLabels[levelId]);
                if (trailPath != null) {
                    PathValue pathValue;
                    // A colon-separated string becomes a multi-point path; a lone point is used
                    // unless it is "{0,0}" or its x is 0; "{0,0}" falls back to the trail's rect.
                    String[] pathArray = trailPath.split(":");
                    if (pathArray.length > 1) {
                        // path from map points
                        pathValue = new PathValue(pathArray);
                    } else if ("{0,0}".equals(trailPath) == false) {
                        // single point
                        PointF point = AppUtils.parsePointF(pathArray[0]);
                        if (point.x != 0) {
                            pathValue = new PathValue(point);
                        } else {
                            pathValue = null;
                        }
                    } else if (trailProps.get("rect") != null) {
                        // rect
                        String rect = trailProps.getString("rect");
                        RectF value = AppUtils.parseRectF(rect);
                        if (value != null) {
                            pathValue = new PathValue(value);
                        } else {
                            pathValue = null;
                        }
                    } else {
                        pathValue = null;
                    }
                    if (pathValue != null) {
                        // A parsed path goes under "0+", "1+" and so on, and hasPath marks the
                        // trail as drawable.
                        trailProps.put(pathValue, levelLabelsPlus[levelId]);
                        trailProps.put(new NumberValue(true), "hasPath");
                    }
                }
            }
        }

        int lineColor = AppUtils.parseColor(seasonData.getString("color"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(lineColor);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(lineColor);

        lineColor = AppUtils.parseColor(seasonData.getString("patternColor"));
        patternPaint.setStyle(Paint.Style.STROKE);
        patternPaint.setColor(lineColor);
        patternPaint.setStrokeWidth(strokeWidth);
        // Dashes scale with stroke width: at 20 pixels the pattern is 2.5 on and about 6.67 off,
        // with phase 1.
        patternPaint.setPathEffect(new DashPathEffect(new float[]{strokeWidth / 8, strokeWidth / 3}, 1));

        hideClosed = seasonData.getBoolean("hideClosedTrails");
        // The season plist may override the default cache time.
        cacheTime = FeedLoader.refreshIntervalOf(seasonData, 1800000L);

        // A new season always fetches fresh data, ignoring the refresh interval.
        refresh(true);
    }
}
