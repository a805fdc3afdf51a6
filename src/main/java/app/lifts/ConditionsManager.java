/*
 * Loads a conditions plist (a summer variant when the resort is in summer) and flattens its
 * configured report items into an ordered list and a map keyed by displayKey. It then fetches the
 * forecast URL and every configured source URL through the shared network client. Each response
 * comes back through onDataLoaded, which picks a parser by device type, request URL and whether
 * the body is JSON or XML, and writes values into the shared item objects. finishLoading counts
 * responses down from pendingRequests and, at zero, derives dates, alert text and lift and trail
 * counts. The format and get methods turn stored item values into display text.
 */
package app.lifts;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;

import com.welriria.app.TappedApp;

import model.DateValue;
import model.JsonArray;
import model.JsonObject;
import model.StringValue;
import listeners.ColorProvider;
import app.tasks.AppStateReceiver;
import util.StringUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Passed as the listener to networkClient.load and fetchUrl, and receives the onDataLoaded and
 * onLoadFailed callbacks declared by ColorProvider.
 */
public final class ConditionsManager implements ColorProvider {
    /**
     * Shared instance, created on first use by getInstance.
     */
    public static ConditionsManager instance = null;
    public static final String ACTION_CONDITIONS_UPDATED = StringUtil.concat(new StringBuilder(), TappedApp.packageName, ".conditionsUpdated");
    public static final String ACTION_FORECAST_UPDATED = StringUtil.concat(new StringBuilder(), TappedApp.packageName, ".forecastUpdated");
    public static final String[] ICON_SUFFIXES = {"_sunny", "_clear", "_partly_cloudy", "_cloudy", "", "_haze", "", "_light_rain", "_wind", "_fog", "_showers", "_rain", "_dust", "_frost", "_snow", "_storm", "_light_showers", "_heavy_showers", "_tropicalcyclone"};
    /**
     * Static, so each loadConfig call overwrites it for every caller; it tells the formatters
     * which units the feed values are in.
     */
    public static boolean metricUnits;
    public static long refreshInterval;
    public Drawable alertImage;
    public String alertMessage;
    public JsonObject conditionsConfig;
    public JsonArray forecasts;
    public int forecastDays;
    public String forecastUrl;
    /**
     * Recreated with ten slots on each refresh and filled by forecast index, so slot n belongs to
     * forecasts entry n.
     */
    public Drawable[] forecastIcons = null;
    /**
     * One formatter shared by forecast parsing, day-name formatting and parseDate, each of which
     * applies its own pattern first. Any new caller must apply a pattern before use, because the
     * last pattern set stays in place.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat();
    public Drawable placeholderIcon;
    public JsonObject forecastEntry;
    /**
     * The two %s slots take the resort's contacts id and the word "metric" or "imperial".
     */
    public final String resortsUrlFormat = StringUtil.concat(new StringBuilder(), TappedApp.apiBaseUrl, "resorts/%s/mountain_reports?units=%s");
    public String leaderboardUrl;
    public String requestUrl;
    public String status;
    public boolean hasError;
    /**
     * Reset to the epoch by loadConfig, so the elapsed-time check in refresh passes; it is set to
     * now only when a full load ends without error.
     */
    public Date lastUpdated;
    /**
     * Responses still outstanding in the current refresh; finishLoading acts only when it reaches
     * zero.
     */
    public int pendingRequests;
    /**
     * True from the start of a refresh until finishLoading sees the last response; while true,
     * refresh starts no new loads.
     */
    public boolean loading;
    public JsonObject data;
    public JsonObject forecastDate;
    public JsonObject conditionsDate;
    public JsonObject snowDate;
    public JsonObject liftsAndTrails;
    /**
     * Every configured item that has a sourceKey, in addItem order; setValue and copyValues search
     * it by sourceKey.
     */
    public JsonArray items;
    /**
     * Maps displayKey to the same item objects held in items, so a value written through one is
     * seen through the other.
     */
    public JsonObject values;

    public ConditionsManager() {
        // The receiver is registered for coming to the foreground, a season switch and lift or
        // trail updates.
        AppStateReceiver receiver = new AppStateReceiver(this, 12);
        IntentFilter filter = new IntentFilter(".appToForeground");
        filter.addAction(".switchSeason");
        filter.addAction(TrailStatusManager.TRAILS_UPDATED_ACTION);
        filter.addAction(LiftStatusManager.liftsUpdatedAction);
        TappedApp.broadcastManager.registerReceiver(receiver, filter);
        // loadConfig ends with a forced refresh, so building the instance already starts network
        // loads.
        loadConfig();
    }

    /**
     * Sets status to an empty string when at least one item has the given sourceKey. Comparing on
     * the item's key is null-free because addItem admits only items with a sourceKey.
     */
    public static void clearStatus(ConditionsManager manager, String sourceKey) {
        Iterator it = manager.items.list.iterator();
        while (it.hasNext()) {
            JsonObject item = (JsonObject) it.next();
            if (item.getString("sourceKey").equals(sourceKey)) {
                manager.status = "";
                break;
            }
        }
    }

    /**
     * For each item, looks up an attribute named after its sourceKey and stores a non-null
     * attribute value as the item's value. When suffix is given and the key is longer than it,
     * that many characters are cut from the end without checking that they match. With suffix
     * "Cm", the key "depthCm" becomes "depth"; a key no longer than the suffix is used whole.
     */
    public static void applyAttributes(ConditionsManager manager, Attributes attributes, String suffix) {
        Iterator it = manager.items.list.iterator();
        while (it.hasNext()) {
            JsonObject item = (JsonObject) it.next();
            String name = item.getString("sourceKey");
            if (suffix != null && name.length() - suffix.length() > 0) {
                name = name.substring(0, name.length() - suffix.length());
            }
            String value = attributes.getValue(name);
            if (value != null) {
                item.put(value, "value");
            }
        }
    }

    /**
     * Lazily creates the single instance on first call and returns the same object afterwards.
     */
    public static ConditionsManager getInstance() {
        if (instance == null) {
            instance = new ConditionsManager();
        }
        return instance;
    }

    public final void loadConfig() {
        // Becomes true only when the resort is in summer and its config has a summerWeatherURL; it
        // then picks which forecast URL key is read.
        boolean z = false;
        this.lastUpdated = new Date(0L);
        String plistName = "Conditions";
        if (TappedApp.resortState.summer) {
            plistName = "Conditions_summer";
        }
        // When no plist is found, conditionsConfig stays null and the method returns before
        // refreshing; refresh then returns false.
        JsonObject jsonObject = (JsonObject) AppUtils.readPlist(null, plistName);
        this.conditionsConfig = jsonObject;
        if (jsonObject == null) {
            return;
        }
        metricUnits = jsonObject.getBoolean("SIUnits");
        // 1800000 ms is 30 minutes.
        refreshInterval = FeedLoader.refreshIntervalOf(this.conditionsConfig, 1800000L);
        JsonArray jsonArray2 = this.conditionsConfig.getArray("urls");
        int count = jsonArray2.list.size();
        int idx = 0;
        while (true) {
            if (idx >= count) {
                break;
            }
            JsonObject urlItem = (JsonObject) jsonArray2.get(idx);
            // Only the first leaderboard entry is rewritten. Its URL is replaced in the config
            // itself, so refresh() requests the rewritten form, and onDataLoaded recognises it by
            // comparing against leaderboardUrl.
            if (urlItem.getString("url").contains("rt-leaderboards")) {
                ResortMap resortMap = TappedApp.resortState;
                Object[] objArr = new Object[2];
                // With contacts id 123 and SI units, the format gives apiBaseUrl +
                // "resorts/123/mountain_reports?units=metric".
                objArr[0] = resortMap.getContactsId();
                objArr[1] = metricUnits ? "metric" : "imperial";
                String str = String.format(this.resortsUrlFormat, objArr);
                this.leaderboardUrl = str;
                urlItem.put(str, "url");
                break;
            } else {
                idx++;
            }
        }
        JsonObject data = (JsonObject) this.conditionsConfig.get("data");
        this.data = data;
        if (data != null) {
            this.forecastDate = (JsonObject) data.get("forecastDate");
            this.conditionsDate = (JsonObject) this.data.get("conditionsDate");
            this.snowDate = (JsonObject) this.data.get("snowDate");
            // The number of forecast days also caps how many entries the JSON forecast parser
            // keeps for device type 7.
            this.forecastDays = this.data.getObject("forecasts").getInt("numberOfDays");
            this.forecasts = new JsonArray(this.forecastDays);
            this.liftsAndTrails = (JsonObject) this.data.get("liftsAndTrails");
            // Items are gathered in a fixed order: conditionsDate, snowDate, info, then each
            // area's snow items, areaName, temperature, wind and precis, then textSets titles and
            // items, liftsAndTrails, webSets and specialItems. setValue stops at the first item
            // whose sourceKey matches, so this order decides which item wins when two share a key.
            JsonArray itemList = new JsonArray(50);
            JsonObject itemMap = new JsonObject();
            addItem((JsonObject) this.data.get("conditionsDate"), itemList, itemMap);
            addItem((JsonObject) this.data.get("snowDate"), itemList, itemMap);
            Iterator it = this.data.getArray("info").list.iterator();
            while (it.hasNext()) {
                addItem((JsonObject) it.next(), itemList, itemMap);
            }
            Iterator it2 = this.data.getArray("areas").list.iterator();
            while (it2.hasNext()) {
                JsonObject data2 = (JsonObject) it2.next();
                JsonArray subArray = (JsonArray) data2.get("snow");
                if (subArray != null) {
                    Iterator it3 = subArray.list.iterator();
                    while (it3.hasNext()) {
                        addItem((JsonObject) it3.next(), itemList, itemMap);
                    }
                }
                addItem((JsonObject) data2.get("areaName"), itemList, itemMap);
                addItem((JsonObject) data2.get("temperature"), itemList, itemMap);
                addItem((JsonObject) data2.get("wind"), itemList, itemMap);
                addItem((JsonObject) data2.get("precis"), itemList, itemMap);
            }
            JsonArray textSets = this.data.getArray("textSets");
            if (textSets != null) {
                Iterator it4 = textSets.list.iterator();
                while (it4.hasNext()) {
                    JsonObject textSet = (JsonObject) it4.next();
                    addItem((JsonObject) textSet.get("title"), itemList, itemMap);
                    Iterator it5 = textSet.getArray("items").list.iterator();
                    while (it5.hasNext()) {
                        addItem((JsonObject) it5.next(), itemList, itemMap);
                    }
                }
            }
            Iterator it6 = this.liftsAndTrails.map.values().iterator();
            while (it6.hasNext()) {
                addItem((JsonObject) it6.next(), itemList, itemMap);
            }
            JsonArray allTextSets = this.data.getArray("webSets");
            if (allTextSets != null) {
                Iterator it7 = allTextSets.list.iterator();
                while (it7.hasNext()) {
                    addItem((JsonObject) it7.next(), itemList, itemMap);
                }
            }
            JsonObject specialItems = this.data.getObject("specialItems");
            if (specialItems != null) {
                Iterator it8 = specialItems.map.values().iterator();
                while (it8.hasNext()) {
                    addItem((JsonObject) it8.next(), itemList, itemMap);
                }
            }
            // Fresh collections are built and assigned only at the end, so a reload replaces items
            // and values as whole objects.
            this.items = itemList;
            this.values = itemMap;
            ResortMap resortMap2 = TappedApp.resortState;
            int forecastDays = this.forecastDays;
            boolean summer = resortMap2.summer;
            JsonObject resortConfig = resortMap2.config;
            if (summer && resortConfig.get("summerWeatherURL") != null) {
                z = true;
            }
            String value = z ? resortConfig.getString("summerWeatherURL") : resortConfig.getString("weatherURL");
            // With no usable weather URL in the resort config, a by-day forecast request is built
            // from the resort's latitude, longitude and forecastDays.
            if (value == null || value.length() <= 0) {
                this.forecastUrl = String.format("https://graphical.weather.gov/xml/SOAP_server/ndfdSOAPclientByDay.php?whichClient=NDFDgenByDay&lat=%s&lon=%s&format=24+hourly&numDays=%s&Submit=Submit", resortConfig.getString("latitude"), resortConfig.getString("longitude"), Integer.valueOf(forecastDays));
            } else {
                this.forecastUrl = value;
            }
        }
        refresh(true);
    }

    /**
     * Returns whether a load is in progress after the call, which is false with no config, when
     * offline, or when the interval has not yet elapsed.
     */
    public final boolean refresh(boolean force) {
        if (this.conditionsConfig == null) {
            return false;
        }
        // Forcing sets the interval to zero, so any positive elapsed time qualifies. Otherwise,
        // with a 1800000 ms interval and a last update 1200000 ms ago, the check fails and nothing
        // is loaded. The same interval is passed on to networkClient.load.
        long refreshInterval2 = force ? 0L : PreferenceStore.getRefreshInterval("pref_refreshConditions");
        if (!this.loading && System.currentTimeMillis() - this.lastUpdated.getTime() > refreshInterval2) {
            // Stale results are cleared before any request goes out: forecast entries, icons and
            // every item's value. A failed source therefore leaves its items empty rather than
            // showing old data.
            this.forecasts.clear();
            this.forecastIcons = new Drawable[10];
            Iterator it = this.items.list.iterator();
            while (it.hasNext()) {
                ((JsonObject) it.next()).remove("value");
            }
            if (!TappedApp.isNetworkAvailable()) {
                TappedApp.showNoInternetAlert("Current conditions not available");
            } else {
                // The lift and trail managers refresh on their own interval, because force is
                // false for them; their counts are read later in finishLoading.
                LiftStatusManager.getInstance().refresh(false);
                TrailStatusManager.getInstance().refresh(false);
                JsonArray urls = (JsonArray) this.conditionsConfig.get("urls");
                this.hasError = false;
                this.loading = true;
                // The count is one per configured URL plus one for the forecast. finishLoading
                // decrements it once per onDataLoaded or onLoadFailed and finalises only at zero.
                this.pendingRequests = urls.list.size() + 1;
                // The forecast is requested before the configured URLs, and each configured URL is
                // sent with its own optional headers object.
                TappedApp.networkClient.load(this, this.forecastUrl, null, refreshInterval2);
                Iterator it2 = urls.list.iterator();
                while (it2.hasNext()) {
                    JsonObject url = (JsonObject) it2.next();
                    TappedApp.networkClient.load(this, url.getString("url"), (JsonObject) url.get("headers"), refreshInterval2);
                }
            }
        }
        return this.loading;
    }

    /**
     * Only "forecastTime", "conditionsTime" and "snowTime" are recognised. The date comes from
     * valueAsDate, which parseDate fills in, so it is null before parsing or for any other key.
     */
    public final Date getTimestamp(String key) {
        JsonObject tsObj;
        if ("forecastTime".equals(key)) {
            tsObj = this.forecastDate;
        } else if ("conditionsTime".equals(key)) {
            tsObj = this.conditionsDate;
        } else {
            tsObj = "snowTime".equals(key) ? this.snowDate : null;
        }
        DateValue dateValue = tsObj != null ? (DateValue) tsObj.get("valueAsDate") : null;
        if (dateValue != null) {
            return dateValue.date;
        }
        return null;
    }

    /**
     * Wraps the bulletin item's value, unchanged, in a paragraph with class "bulletin", and
     * returns null when the item has no value.
     */
    public final String getBulletinHtml() {
        JsonObject bulletin = (JsonObject) this.values.get("bulletin");
        String str = bulletin.getString("value");
        if (str != null) {
            return String.format("<p class=\"bulletin\">%s</p>", str);
        }
        return null;
    }

    @Override
    public final void onDataLoaded(String result, String requestUrl2) {
        // Index of the forecast entry, passed to WeatherIconCallback so each fetched icon can be
        // matched to its slot.
        int i = 0;
        SimpleDateFormat formatter = this.dateFormat;
        // A null body counts as an error, but finishLoading still runs below, so the pending count
        // keeps step.
        if (result != null) {
            this.requestUrl = requestUrl2;
            // For device type 13, this text report is stored whole under the mountainReport source
            // key without any parsing.
            if (TappedApp.deviceType == 13 && requestUrl2.contains("EDM-FallsReport.txt")) {
                setValue(result, "mountainReport");
            } else if (AppUtils.isJsonString(result)) {
                try {
                    JsonObject object = (JsonObject) AppUtils.parseJson(result);
                    // Only device types 7 and 27 have a JSON forecast parser; for any other device
                    // type a JSON forecast leaves forecasts empty.
                    if (this.requestUrl.equals(this.forecastUrl)) {
                        if (TappedApp.deviceType == 7) {
                            this.forecastDate.putObject(object.get("updatedAt"), "value");
                            // Dates in the "valid" field are read with a year-month-day pattern.
                            formatter.applyPattern("y-M-d");
                            JsonArray summary = object.getArray("summary");
                            int count = summary.list.size();
                            for (int idx = 0; idx < count; idx++) {
                                JsonObject valueObj = (JsonObject) summary.get(idx);
                                JsonObject forecastEntry2 = new JsonObject();
                                this.forecastEntry = forecastEntry2;
                                forecastEntry2.put(formatter.parse(valueObj.getString("valid")), "time");
                                this.forecastEntry.put(valueObj.getString("dailyHighTemp"), "max");
                                this.forecastEntry.put(valueObj.getString("overnightLowTemp"), "min");
                                this.forecastEntry.put(String.format("Snow: %s", AppUtils.formatLength(object.getFloat("dailySnowTotal"), metricUnits)), "summary");
                                // The icon name is lowercased before the drawable lookup, and the
                                // drawable lands in the same slot as its forecast entry.
                                this.forecastIcons[idx] = TappedApp.getDrawableNamed(valueObj.getString("dailyIcon").toLowerCase());
                                this.forecasts.add(this.forecastEntry);
                                // Stops once forecastDays entries are kept, even when the feed
                                // lists more days.
                                if (this.forecasts.list.size() == this.forecastDays) {
                                    break;
                                }
                            }
                        } else if (TappedApp.deviceType == 27) {
                            JsonArray days = object.getObject("report").getObject("forecast").getArray("days");
                            int count2 = days.list.size();
                            for (int idx2 = 0; idx2 < count2; idx2++) {
                                JsonObject valueObj2 = (JsonObject) days.get(idx2);
                                JsonObject forecastEntry3 = new JsonObject();
                                this.forecastEntry = forecastEntry3;
                                forecastEntry3.put(IsoDates.parseDate(valueObj2.getString("date")), "time");
                                this.forecastEntry.put(valueObj2.getString("minTemperature"), "min");
                                this.forecastEntry.put(valueObj2.getString("maxTemperature"), "max");
                                this.forecastEntry.put(valueObj2.getString("summary"), "summary");
                                // Icon classes with hyphens become underscore names, so
                                // "partly-cloudy" is looked up as "partly_cloudy".
                                this.forecastIcons[idx2] = TappedApp.getDrawableNamed(valueObj2.getObject("icon").getString("class").replace("-", "_"));
                                this.forecasts.add(this.forecastEntry);
                            }
                            // This forecast response also carries current conditions, so the
                            // weather and location values and the report comment are copied into
                            // the items here as well.
                            JsonObject report = object.getObject("report").getObject("currentConditions");
                            copyValues(report.getObject("weather"));
                            copyValues(report.getObject("resortLocations").getObject("location"));
                            setValue(report.getObject("report").getObject("comment").getString("comments"), "info");
                        }
                    } else if (TappedApp.deviceType == 15) {
                        copyValues((JsonObject) object.getArray("items").get(0));
                    } else if (TappedApp.deviceType == 16 || TappedApp.deviceType == 18 || TappedApp.deviceType == 21) {
                        JsonArray weather = object.getArray("weather");
                        copyValues((JsonObject) weather.get(0));
                        copyValues((JsonObject) object.get("main"));
                        copyValues((JsonObject) object.get("wind"));
                        setValue(object.getString("dt"), "unixDateKey");
                        JsonObject weatherIcon = this.values.getObject("weatherIcon");
                        if (weatherIcon != null) {
                            weatherIcon.put("ow" + weatherIcon.getString("value"), "value");
                        }
                    } else if (TappedApp.deviceType == 13) {
                        if (requestUrl2.contains("snow-override.json")) {
                            copyValues(object);
                        } else if (requestUrl2.contains("FCSnowReport.json")) {
                            copyValues((JsonObject) object.get("Patrol"));
                        }
                    } else if (TappedApp.deviceType == 7) {
                        copyValues(object);
                        copyValues(object.getObject("snow_report"));
                    } else if (requestUrl2.equals(this.leaderboardUrl)) {
                        JsonObject report2 = object.getObject("mountain_report");
                        copyValues(report2);
                        copyValues((JsonObject) report2.getArray("snow_reports").get(0));
                    } else if (requestUrl2.contains("openweathermap.org")) {
                        copyValues((JsonObject) object.getArray("weather").get(0));
                        copyValues((JsonObject) object.get("main"));
                        copyValues((JsonObject) object.get("wind"));
                        setValue(object.getString("dt"), "unixDateKey");
                        JsonObject weatherIcon = this.values.getObject("weatherIcon");
                        if (weatherIcon != null) {
                            weatherIcon.put("ow" + weatherIcon.getString("value"), "value");
                        }
                    } else if (requestUrl2.contains("earthnetworks.azure")) {
                        copyValues(object.getObject("observation"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For a configured source, its config entry is found by exact URL match, and a
                // block is cut from the body when blockStart is set. blockStart is a regex and
                // blockEnd a literal searched after it. With a start at 100, an end found at 250
                // and a six-character blockEnd, substring(100, 256) keeps the end marker, and the
                // <exx> wrapper gives the SAX parser one root element.
                if (!requestUrl2.equals(this.forecastUrl)) {
                    JsonArray sources = (JsonArray) this.conditionsConfig.get("urls");
                    int count3 = sources.list.size();
                    int idx3 = 0;
                    JsonObject source = null;
                    while (true) {
                        if (idx3 >= count3) {
                            break;
                        }
                        JsonObject obj = (JsonObject) sources.get(idx3);
                        if (requestUrl2.equals(obj.getString("url"))) {
                            source = obj;
                            break;
                        }
                        idx3++;
                    }
                    String start = source.getString("blockStart");
                    if (start != null && start.length() > 0) {
                        int startPos = AppUtils.indexOfRegex(start, result);
                        if (startPos >= 0) {
                            String end = source.getString("blockEnd");
                            int endPos = result.indexOf(end, startPos);
                            if (endPos >= 0) {
                                result = String.format("<exx>%s</exx>", result.substring(startPos, end.length() + endPos));
                            }
                        }
                    }
                } else if (TappedApp.deviceType == 7) {
                    String area = this.conditionsConfig.getString("forecastArea");
                    if (area != null) {
                        // "<issue-time-utc>" is 16 characters long, so the 20 characters after it
                        // are taken as the forecast issue time.
                        int pos = result.indexOf("<issue-time-utc>");
                        if (pos >= 0) {
                            this.forecastDate.put(result.substring(pos + 16, pos + 36), "value");
                        }
                        int pos2 = result.indexOf(String.format("<area aac=\"%s\"", area));
                        if (pos2 >= 0) {
                            int pos3 = result.indexOf("</area>", pos2);
                            if (pos3 >= 0) {
                                // The slice keeps only the configured area element. The +7 covers
                                // the whole closing tag, including its final '>'.
                                result = result.substring(pos2, pos3 + 7);
                            }
                        }
                    }
                }
                SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                try {
                    SAXParser parser = parserFactory.newSAXParser();
                    XMLReader reader = parser.getXMLReader();
                    // Keep the parser from loading external entities where it supports that.
                    try {
                        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                    }
                    // WeatherXmlHandler receives this manager, so the XML path writes its results
                    // into the same items and forecasts as the JSON path.
                    reader.setContentHandler(new WeatherXmlHandler(this));
                    reader.parse(new InputSource(new StringReader(result)));
                } catch (SAXException e3) {
                    String message = e3.getMessage();
                    if (!message.equals("__DataDone")) {
                        if (message.equals("__InvalidData")) {
                            HashMap cacheEntry = TappedApp.networkClient.findEntry(this.forecastUrl);
                            cacheEntry.remove("data");
                            cacheEntry.put("lastUpdate", new Date(0L));
                        }
                        this.hasError = true;
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                    this.hasError = true;
                }
            }
        } else {
            this.hasError = true;
        }
        // Forecast post-processing: parse the forecast date, give each entry with a time a full
        // weekday name, and fetch any iconURL an entry carries. None of the JSON paths above set
        // iconURL.
        if (this.requestUrl.equals(this.forecastUrl)) {
            parseDate(this.forecastDate);
            formatter.applyPattern("EEEE");
            Iterator it = this.forecasts.list.iterator();
            while (it.hasNext()) {
                JsonObject entry = (JsonObject) it.next();
                DateValue time = (DateValue) entry.get("time");
                String iconUrl = entry.getString("iconURL");
                if (time != null) {
                    entry.put(formatter.format(time.date), "dayName");
                }
                if (iconUrl != null) {
                    TappedApp.networkClient.fetchUrl(iconUrl, new WeatherIconCallback(this, i));
                }
                i++;
            }
        }
        // Called once per callback, on every path through this method, which keeps pendingRequests
        // in step with the requests made in refresh.
        finishLoading();
    }

    @Override
    public final void onLoadFailed() {
        this.hasError = true;
        finishLoading();
    }

    /**
     * Items without a sourceKey are never listed, so later code can call equals on their sourceKey
     * without a null check. put and putObject take the value first and the key second. A later
     * item with the same displayKey replaces the earlier one in the map, while the list keeps
     * both.
     */
    public static void addItem(JsonObject item, JsonArray itemList, JsonObject itemMap) {
        if (item == null) {
            return;
        }
        String sourceKey = item.getString("sourceKey");
        if (sourceKey == null) {
            return;
        }
        itemList.add(item);
        if (item.map.containsKey("displayKey")) {
            itemMap.putObject(item, item.getString("displayKey"));
        }
    }

    public final void finishLoading() {
        int i = this.pendingRequests - 1;
        this.pendingRequests = i;
        if (i == 0) {
            // With an error, lastUpdated stays old, so a later non-forced refresh is not held back
            // by the interval.
            if (this.hasError) {
                TappedApp.showToast(0, "Conditions information may be incomplete");
            } else {
                this.lastUpdated = new Date();
            }
            if (TappedApp.deviceType == 7) {
                // Builds a snow3 item from snow1 and snow2 as a low-high range. Values 10 and 5
                // are swapped to give "5-10", and equal values of 8 give "8".
                JsonObject valueItem = this.values.getObject("snow1");
                int low = valueItem.getInt("value");
                JsonObject valueItem2 = this.values.getObject("snow2");
                int high = valueItem2.getInt("value");
                String snow;
                if (low != high) {
                    if (low > high) {
                        int swap = high;
                        high = low;
                        low = swap;
                    }
                    snow = String.format("%d-%d", Integer.valueOf(low), Integer.valueOf(high));
                } else {
                    snow = String.format("%d", Integer.valueOf(low));
                }
                JsonObject value = new JsonObject();
                value.put("snow3", "displayKey");
                value.put(snow, "value");
                this.values.putObject(value, "snow3");
            }
            parseDate(this.conditionsDate);
            // When the snow date has no value of its own, it takes the already parsed conditions
            // date.
            if (this.snowDate.getString("value") != null) {
                parseDate(this.snowDate);
            } else {
                this.snowDate.putObject(this.conditionsDate.get("valueAsDate"), "valueAsDate");
            }
            // The alert is set when the snow date is today and the trigger item's value exceeds
            // triggerThreshold. With a threshold of 5 and a value of 8, the message is the
            // trigger's summary text followed by its prompt. The tile broadcast goes out only when
            // an alert appears or disappears, not when its text changes.
            JsonObject trigger = (JsonObject) this.conditionsConfig.get("triggerDictionary");
            if (trigger != null) {
                String message = this.alertMessage;
                this.alertImage = TappedApp.appContext.getDrawable(TappedApp.getResourceIdByName(trigger.getString("alertImage")));
                JsonObject valueItem3 = this.values.getObject(trigger.getString("key"));
                float value2 = valueItem3.getFloat("value");
                if (AppUtils.isSameDay(null, getTimestamp("snowTime")) && value2 > trigger.getFloat("triggerThreshold")) {
                    this.alertMessage = String.format("%s %s", getSummaryText(trigger), trigger.getString("prompt"));
                } else {
                    this.alertMessage = null;
                }
                if ((message == null && this.alertMessage != null) || (message != null && this.alertMessage == null)) {
                    TappedApp.broadcast(".tileMessageUpdated");
                }
            }
            // Lift and trail open counts fall back to the lift and trail managers when the item is
            // sourced from the feed but no value arrived.
            JsonObject liftsOpen = (JsonObject) this.liftsAndTrails.get("liftsOpen");
            if (liftsOpen.map.containsKey("sourceKey") && liftsOpen.getString("value") == null) {
                liftsOpen.putObject(LiftStatusManager.openLiftCount, "value");
            }
            JsonObject trailsOpen = (JsonObject) this.liftsAndTrails.get("trailsOpen");
            if (trailsOpen.map.containsKey("sourceKey") && trailsOpen.getString("value") == null) {
                trailsOpen.putObject(TrailStatusManager.getInstance().openCount, "value");
            }
            JsonObject trailsGroomed = (JsonObject) this.liftsAndTrails.get("trailsGroomed");
            // A groomed value taken from the feed is cut to the first match of
            // AppUtils.numberPattern. Only a sourced item with no value falls back to the trail
            // manager's groomedCount; an unsourced item with no value is left unchanged.
            if (!trailsGroomed.map.containsKey("sourceKey") || trailsGroomed.getString("value") != null) {
                String str = trailsGroomed.getString("value");
                GregorianCalendar gregorianCalendar = AppUtils.calendar;
                ArrayList numbers = new ArrayList(2);
                if (str != null) {
                    Matcher numberMatcher = AppUtils.numberPattern.matcher(str);
                    while (numberMatcher.find()) {
                        numbers.add(numberMatcher.group());
                    }
                }
                String[] numberList = (String[]) numbers.toArray(new String[numbers.size()]);
                if (numberList.length > 0) {
                    trailsGroomed.put(numberList[0], "value");
                }
            } else {
                trailsGroomed.putObject(TrailStatusManager.getInstance().groomedCount, "value");
            }
            // Cleared only when the last response is in, which lets the next refresh start.
            this.loading = false;
        }
        // Broadcast after every response, not just the last, so listeners may see partly filled
        // values during a load.
        TappedApp.broadcast(ACTION_CONDITIONS_UPDATED);
    }

    /**
     * Writes only the first item whose sourceKey equals the key, in items order; an unknown key is
     * silently ignored.
     */
    public final void setValue(Object value, String key) {
        Iterator it = this.items.list.iterator();
        while (it.hasNext()) {
            JsonObject obj = (JsonObject) it.next();
            if (obj.getString("sourceKey").equals(key)) {
                obj.put(value, "value");
                return;
            }
        }
    }

    /**
     * Unlike setValue, updates every item whose sourceKey is present in srcData, and leaves items
     * whose key is absent untouched.
     */
    public final void copyValues(JsonObject srcData) {
        Iterator it = this.items.list.iterator();
        while (it.hasNext()) {
            JsonObject item = (JsonObject) it.next();
            String sourceKey = item.getString("sourceKey");
            if (srcData.map.containsKey(sourceKey)) {
                item.put(srcData.getString(sourceKey), "value");
            }
        }
    }

    /**
     * Formats one or two numbers from the text as lengths in the feed's units. For a range, the
     * unit is dropped from the first value by keeping only the text before its first space. If the
     * two values format as "20 cm" and "30 cm", the result is "20-30 cm". Parse errors and text
     * with no numbers return null.
     */
    public static String formatSnow(String value) {
        try {
            float[] values = AppUtils.parseFloats(value);
            if (values.length > 0) {
                String minLength = AppUtils.formatLength(values[0] * 1.0f, metricUnits);
                if (values.length > 1) {
                    return minLength.split(" ")[0] + "-" + AppUtils.formatLength(values[1] * 1.0f, metricUnits);
                }
                return minLength;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * With a count of "12", a trail total of 40 and empty units, the result is "12/40". When
     * hidetrailstotal is set or the total is zero, it is just "12".
     */
    public final String formatTrails(String count, String units) {
        if (count != null) {
            if (!this.conditionsConfig.getBoolean("hidetrailstotal")) {
                int trailCount = TrailStatusManager.getInstance().trailCount;
                if (trailCount > 0) {
                    return String.format("%s/%d%s", count, Integer.valueOf(trailCount), units);
                }
            }
            return String.format("%s%s", count, units);
        }
        return null;
    }

    /**
     * Always shows the lift manager's total, so a count of "5" with 12 lifts gives "5/12".
     */
    public final String formatLiftsOpen(String unit) {
        String count = this.liftsAndTrails.getObject("liftsOpen").getString("value");
        if (count != null) {
            return String.format("%s/%d%s", count, Integer.valueOf(LiftStatusManager.getInstance().liftCount), unit);
        }
        return null;
    }

    /**
     * Converts between the feed's units and the user's unit preference, using 0.5555 as the
     * factor. A feed value of 50 °F shown to a metric user becomes 18 × 0.5555 = 9.999, printed as
     * "10.0 °C" when fract is set. Fahrenheit is always shown in whole degrees, and a null or
     * empty input gives an empty string.
     */
    public final String formatTemp(String temp, boolean fract) {
        float value;
        if (temp != null && temp.length() > 0) {
            value = new StringValue(temp).toFloat();
        } else {
            value = Float.NaN;
        }
        boolean modelMetric = metricUnits;
        boolean showUnit = this.conditionsConfig.getBoolean("showTempUnit");
        GregorianCalendar gregorianCalendar = AppUtils.calendar;
        String text;
        if (Float.isNaN(value)) {
            text = "";
        } else {
            boolean userMetric = AppUtils.useMetric;
            if (userMetric != modelMetric) {
                if (userMetric) {
                    value = (value - 32.0f) * 0.5555f;
                } else {
                    value = (value / 0.5555f) + 32.0f;
                }
            }
            text = showUnit ? String.format(userMetric ? fract ? "%.1f \u00b0C" : "%.0f \u00b0C" : "%.0f \u00b0F", Float.valueOf(value))
                    : String.format(userMetric && fract ? "%.1f \u00b0" : "%.0f \u00b0", Float.valueOf(value));
        }
        return text;
    }

    public final String getSummaryText(JsonObject item) {
        // The trigger dictionary's "key" takes precedence; otherwise the item's displayKey is
        // used.
        String key = item.getString("key");
        if (key == null) {
            key = item.getString("displayKey");
        }
        if (key != null && key.length() > 0) {
            if (key.startsWith("liftsOpen")) {
                // With a liftName, the text comes from that lift's status: status 1 adds its hours
                // in brackets, status 0 adds "Hours" before them, and other statuses show the name
                // alone. liftHours is preferred over times, and an unknown lift gives "??".
                String liftId = item.getString("liftName");
                if (liftId != null) {
                    JsonObject liftItem = null;
                    JsonArray lifts = LiftStatusManager.getInstance().lifts;
                    Iterator it = lifts.list.iterator();
                    while (it.hasNext()) {
                        JsonObject tryItem = (JsonObject) it.next();
                        if (liftId.equals(tryItem.getString("liftID"))) {
                            liftItem = tryItem;
                            break;
                        }
                    }
                    String result;
                    if (liftItem != null) {
                        int status = liftItem.getInt("status");
                        String text = LiftStatusManager.statusNames[status];
                        String text2 = liftItem.getString(liftItem.getString("liftHours") == null ? "times" : "liftHours");
                        if (status == 1) {
                            result = String.format("%s (%s)", text, text2);
                        } else if (status == 0) {
                            result = String.format("%s (Hours %s)", text, text2);
                        } else {
                            result = text;
                        }
                    } else {
                        result = "??";
                    }
                    return result;
                }
                return formatLiftsOpen("");
            }
            if (key.startsWith("trailsOpen")) {
                return formatTrails(this.liftsAndTrails.getObject("trailsOpen").getString("value"), "");
            }
            if (key.startsWith("trailsGroomed")) {
                return formatTrails(this.liftsAndTrails.getObject("trailsGroomed").getString("value"), "");
            }
            // Other keys are looked up in the values map and formatted by prefix: temp, snow and
            // wind get unit formatting. Other values longer than one character get their first
            // letter upper-cased.
            JsonObject valueItem = this.values.getObject(key);
            String valueText = null;
            String valueStr = valueItem != null ? valueItem.getString("value") : null;
            if (valueStr != null) {
                if (key.startsWith("temp")) {
                    return formatTemp(valueStr, true);
                }
                if (key.startsWith("snow")) {
                    return formatSnow(valueStr);
                }
                if (key.startsWith("wind")) {
                    try {
                        float[] speeds = AppUtils.parseFloats(valueStr);
                        if (speeds.length > 0) {
                            String low = AppUtils.formatSpeedRounded(speeds[0], metricUnits);
                            if (speeds.length > 1) {
                                valueText = low.split(" ")[0] + "-" + AppUtils.formatSpeedRounded(speeds[1], metricUnits);
                            } else {
                                valueText = low;
                            }
                        }
                    } catch (Exception ex) {
                    }
                    return valueText;
                }
                if (valueStr.length() > 1) {
                    valueText = valueStr.substring(0, 1).toUpperCase() + valueStr.substring(1);
                }
            }
            return valueText;
        }
        // Items with no usable key show their own stored value.
        return item.getString("value");
    }

    /**
     * Fills valueAsDate from the item's value. A "unixTime" value is read as seconds, so 60
     * becomes 60000 ms, and text ending in "Z" goes to the ISO parser. Anything else is parsed
     * with the item's own format pattern, and a failure is only printed, leaving valueAsDate
     * unchanged. Items passed here with a value must carry a format.
     */
    public final void parseDate(JsonObject item) {
        String dateTime = item.getString("value");
        if (dateTime != null) {
            if (item.getString("format").equals("unixTime")) {
                item.put(new Date(item.getLong("value") * 1000L), "valueAsDate");
                return;
            }
            if (dateTime.endsWith("Z")) {
                item.put(IsoDates.parseDate(dateTime), "valueAsDate");
            } else {
                String format = item.getString("format");
                SimpleDateFormat dateFormat = this.dateFormat;
                dateFormat.applyPattern(format);
                try {
                    item.put(dateFormat.parse(dateTime), "valueAsDate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A prompt, when present, is the label. Otherwise the key gets a season suffix and is
     * localised, so "snowDepth" is looked up as "snowDepth_cell", or "snowDepth_cell_s" in summer.
     */
    public static String getLabel(JsonObject item) {
        String key;
        if (item.map.containsKey("prompt")) {
            return item.getString("prompt");
        }
        String key2 = item.getString("key");
        if (key2 == null || key2.length() <= 0) {
            key = null;
        } else {
            String label = TappedApp.getLocalizedString(key2.concat(TappedApp.resortState.summer ? "_cell_s" : "_cell"));
            key = label;
        }
        return key;
    }
}
