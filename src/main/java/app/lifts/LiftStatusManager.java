/*
 * Loads the lift configuration from a plist, preferring the summer one in summer season. It then
 * fetches lift status from that plist's list of source URLs one at a time, merges the results onto
 * the configured lifts and broadcasts liftsUpdatedAction. refresh resets per-run state and calls
 * fetchFrom(0). Each load ends in onDataLoaded or onLoadFailed, and both call fetchFrom with the
 * next index, so the sources form a chain. Each response is parsed into normalized records in
 * feedLifts, using resort API JSON, one of several JSON layouts chosen by device type, or XML.
 * Once fetchFrom runs past the last source, it copies feed values onto lifts, counts open lifts
 * and rebuilds liftGroups. findNearestBase, nearestLiftTo and liftAt look up lifts by position
 * using the points built in loadCache.
 */
package app.lifts;

import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import model.DictionaryKey;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;
import model.StringValue;
import listeners.ColorProvider;
import app.tasks.AppStateReceiver;
import util.TrailProps;

public final class LiftStatusManager implements ColorProvider {
   /**
    * Broadcast once per finished fetch chain, after counts and groups are rebuilt; built from the
    * package name so it is unique to the app.
    */
   public static final String liftsUpdatedAction;
   /**
    * Created lazily by getInstance; construction itself loads the plist and starts a forced
    * refresh.
    */
   public static LiftStatusManager instance = null;
   /**
    * Sized for seven colors; loadCache writes one entry per color listed under the plist's
    * iconColors.
    */
   public static final int[] iconColors;
   /**
    * Same colors with the alpha byte ANDed with 0xaa, so 0xFF3366CC becomes 0xAA3366CC.
    */
   public static final int[] fadedIconColors;
   /**
    * Null from the start of a refresh until the chain finishes and stores the open count.
    */
   public static NumberValue openLiftCount;
   /**
    * displayTitle of the source currently being fetched; cleared at each refresh.
    */
   public static String currentTitle;
   /**
    * Default keys used only when the plist has no "keys" array.
    */
   public static final String[] keyNames;
   /**
    * Set from the plist by FeedLoader.refreshIntervalOf, with 600000 ms as the fallback.
    */
   public static long refreshInterval;
   public static final String[] statusNames;
   /**
    * Starts at the epoch, so the first non-forced refresh is never throttled; set only when a
    * chain finishes without failures.
    */
   public Date lastFetchTime;
   /**
    * Newest per-lift timestamp seen in the current chain; reset to the epoch by refresh, so the
    * first parsed timestamp always wins.
    */
   public Date latestUpdate;
   /**
    * Raw text of the newest timestamp, turned into parsedUpdate when the chain ends.
    */
   public String latestUpdatedText;
   public Date parsedUpdate;
   /**
    * Hour times 60 plus minute, taken at each fetchFrom; for example 14:30 gives 870.
    */
   public int minuteOfDay;
   public String dayName;
   public int liftCount;
   public JsonArray liftGroups;
   /**
    * Normalized records from every source of the current chain; refresh starts a new array each
    * run.
    */
   public JsonArray feedLifts;
   public JsonArray keys;
   /**
    * Configured lifts from the plist; feed values are copied onto these objects, and groups hold
    * references to them.
    */
   public JsonArray lifts;
   public JsonObject data;
   /**
    * 0 on a forced refresh, otherwise the user preference; used both for throttling in refresh and
    * as the last argument of each network load.
    */
   public long refreshMillis;
   public final String resortLiftsUrl;
   /**
    * Index into data.urls of the source being loaded; onDataLoaded reads that source's blockStart
    * and blockEnd through it.
    */
   public int urlIndex;
   public final SimpleDateFormat dayFormat;
   /**
    * Square of 111111 divided by the resort scale, used to weight squared longitude differences; a
    * resort scale of 111111 gives exactly 1.
    */
   public final double scaleFactor;
   public SimpleDateFormat timeParser;
   /**
    * Set by any failing source and kept for the rest of the chain; at the end it triggers a toast
    * and keeps lastFetchTime unchanged.
    */
   public boolean failed;
   public boolean useSIUnits;
   /**
    * True from the start of a chain until fetchFrom passes the last source; refresh will not start
    * a second chain while it is set.
    */
   public boolean loading;
   public String pendingText;

   static {
      iconColors = new int[7];
      fadedIconColors = new int[7];
      keyNames = new String[]{"status", "times", "duration", "rise", "length", "type", "capacity", "restaurant", "skipatrol", "restroom"};
      liftsUpdatedAction = TappedApp.packageName + ".liftsUpdated";
      // Read at class initialization, so TappedApp.appContext must already be set before this
      // class is first used.
      statusNames = TappedApp.appContext.getResources().getStringArray(R.array.Lift_Status);
   }

   public LiftStatusManager() {
      this.useSIUnits = false;
      // The receiver is registered for the foreground, season switch and network-on actions.
      AppStateReceiver receiver = new AppStateReceiver(this, 17);
      IntentFilter filter = new IntentFilter(".appToForeground");
      filter.addAction(".switchSeason");
      filter.addAction(".networkOn");
      TappedApp.broadcastManager.registerReceiver(receiver, filter);
      // Used both as a fetch target and, in onDataLoaded, as the marker that a response came from
      // the resort lifts API.
      this.resortLiftsUrl = TappedApp.apiBaseUrl + String.format("resorts/%s/lifts", TappedApp.resortState.getContactsId());
      this.dayFormat = new SimpleDateFormat("EEEE");
      double scale = 111111.0D / TappedApp.resortState.scale;
      this.scaleFactor = scale * scale;
      // Must run last: loadCache calls refresh(true), which uses dayFormat, and fetchFrom, which
      // uses resortLiftsUrl.
      this.loadCache();
   }

   /**
    * Replaces openTime and closeTime with a single liftHours entry; for example "9:00" and "16:00"
    * give "9:00–16:00", a missing or empty close time leaves only the open time, and a missing
    * open time removes liftHours entirely.
    */
   public static void mergeHours(JsonObject lift) {
      if (lift != null) {
         String hours = lift.getString("openTime");
         lift.remove("liftHours");
         if (hours != null) {
            String closeTime = lift.getString("closeTime");
            if (closeTime != null && closeTime.length() > 0) {
               hours = hours + "\u2013" + closeTime;
            }

            lift.put(hours, "liftHours");
         }

         lift.remove("openTime");
         lift.remove("closeTime");
      }
   }

   /**
    * Drops one character at each end and splits on the first comma, so "(46.1,-121.5)" gives
    * latitude 46.1 and longitude -121.5; a missing comma, a bad number or null text all return
    * null.
    */
   public static Coordinates parsePoint(String text) {
      try {
         int comma = text.indexOf(44);
         double latitude = Double.parseDouble(text.substring(1, comma));
         double longitude = Double.parseDouble(text.substring(comma + 1, text.length() - 1));
         Coordinates point = new Coordinates();
         point.latitude = latitude;
         point.longitude = longitude;
         return point;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Not synchronized; the first call also triggers the config load and first fetch through the
    * constructor.
    */
   public static LiftStatusManager getInstance() {
      if (instance == null) {
         instance = new LiftStatusManager();
      }

      return instance;
   }

   @Override
   public final void onDataLoaded(String response, String url) {
      // body starts as the whole response and is narrowed only when both block markers are found.
      String body = response;
      if (response != null) {
         JsonObject source = (JsonObject)((JsonArray)this.data.getValue("urls")).getValue(this.urlIndex);
         // cut the response down to the part between blockStart and blockEnd
         String blockStart = source.getString("blockStart");
         if (blockStart != null && blockStart.length() > 0) {
            // blockStart is a regular expression, while blockEnd is a plain string searched from
            // the match; the kept text includes blockEnd. For example, a match at 100 and
            // "</table>" at 500 keep characters 100 to 507, and if either marker is missing the
            // whole response is kept.
            int start = AppUtils.indexOfRegex(blockStart, response);
            if (start >= 0) {
               String blockEnd = source.getString("blockEnd");
               int end = response.indexOf(blockEnd, start);
               if (end >= 0) {
                  body = response.substring(start, blockEnd.length() + end);
               }
            }
         }

         if (AppUtils.isJsonString(body)) {
            // A missing field counts as a failed feed, and the chain goes on.
            try {
            // A null parse result marks the source as failed, without throwing.
            DictionaryKey parsed = AppUtils.parseJson(body);
            if (parsed != null) {
               // fetchFrom swaps rt-leaderboards addresses for resortLiftsUrl, so equality with it
               // identifies the resort API format.
               if (url.equals(this.resortLiftsUrl)) {
                  Calendar calendar = AppUtils.calendar;
                  calendar.setTime(new Date());
                  // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the
                  // keys "0" to "6" used by hours_of_operation. The calendar is shared, so its
                  // time is set right before use.
                  int dayOfWeek = calendar.get(7) - 1;
                  JsonObject root = (JsonObject)parsed;
                  JsonArray feed = (JsonArray)root.getValue("lifts");
                  ArrayList<String> groupKeys = new ArrayList<>(10);
                  JsonArray groups = new JsonArray(10);
                  JsonArray areas = (JsonArray)root.getValue("resort_areas");
                  // Each feed item becomes a new record with name, liftID, hours, status,
                  // ignoreInCount and groupKey; any items added before an exception stay in
                  // feedLifts.
                  for (JsonObject item : (ArrayList<JsonObject>)feed.elements) {
                     JsonObject lift = new JsonObject();
                     lift.put(item.getString("display_name"), "name");
                     lift.put(item.getString("id"), "liftID");

                     try {
                        // A null or unparsable timestamp throws inside the try and leaves
                        // latestUpdate unchanged.
                        Date updated = IsoDates.parseDate(item.getString("updated_at"));
                        if (updated.after(this.latestUpdate)) {
                           this.latestUpdate = updated;
                           this.latestUpdatedText = item.getString("updated_at");
                        }
                     } catch (Exception e) {
                        // entries without a usable timestamp are skipped
                     }

                     // Empty hours are stored by default so the merge overwrites hours left from
                     // an earlier refresh when today's hours are inactive or missing.
                     lift.put("", "liftHours");
                     if (item.getBoolean("hours_are_active")) {
                        JsonObject hours = (JsonObject)((JsonObject)item.getValue("hours_of_operation"))
                              .getValue(String.format("%d", Integer.valueOf(dayOfWeek)));
                        if (hours != null) {
                           String open = AppUtils.formatTime(hours.getString("open"));
                           String close = AppUtils.formatTime(hours.getString("close"));
                           if (open != null && close != null) {
                              lift.put(String.format("%s\u2014%s", open, close), "liftHours");
                           }
                        }
                     }

                     // Status codes are shared by every feed: open 1, closed 0, standby 2, delayed
                     // 3, and 4 for anything else or a missing status; other feeds also use 5.
                     String status = item.getString("status");
                     int code;
                     if (status != null) {
                        if (status.equals("open")) {
                           code = 1;
                        } else if (status.equals("closed")) {
                           code = 0;
                        } else if (status.equals("standby")) {
                           code = 2;
                        } else if (status.equals("delayed")) {
                           code = 3;
                        } else {
                           code = 4;
                        }
                     } else {
                        code = 4;
                     }

                     lift.putValue(new NumberValue(code), "status");
                     // Copied as is; fetchFrom leaves the lift out of the counts when this is
                     // true.
                     lift.putValue(item.getValue("exclude_from_count"), "ignoreInCount");
                     String areaId = item.getString("resort_area_id");
                     if (areaId != null) {
                        // A group is created the first time an area id appears. Its sort_order
                        // comes from the matching resort_areas entry (the last match wins) or 0 if
                        // there is none, and area "-1" gets an empty name.
                        if (!groupKeys.contains(areaId)) {
                           int sortOrder;
                           if (areas != null) {
                              sortOrder = 0;
                              for (JsonObject area : (ArrayList<JsonObject>)areas.elements) {
                                 if (areaId.equals(area.getString("id"))) {
                                    sortOrder = area.getInt("sort_order");
                                 }
                              }
                           } else {
                              sortOrder = 0;
                           }

                           String areaName = areaId.equals("-1") ? "" : item.getString("resort_area_name");
                           JsonObject group = new JsonObject();
                           group.put(areaId, "groupKey");
                           group.put(sortOrder, "sort_order");
                           group.put(areaName, "groupName");
                           // Starts empty and is filled with the configured lift objects in
                           // fetchFrom.
                           group.putValue(new JsonArray(new DictionaryKey[0]), "lifts");
                           groups.add(group);
                           groupKeys.add(areaId);
                        }

                        lift.put(areaId, "groupKey");
                     }

                     this.feedLifts.add(lift);
                  }

                  // With no area ids at all, one unnamed group is made; since it is the only
                  // group, fetchFrom places every visible lift in it.
                  if (groups.elements.size() > 0) {
                     groups.sort(true, "sort_order");
                  } else {
                     JsonObject group = new JsonObject();
                     group.putValue(new JsonArray(new DictionaryKey[0]), "lifts");
                     groups.add(group);
                  }

                  // Replaces the groups from the plist for this and later refreshes.
                  this.liftGroups = groups;
               } else {
                  int deviceType = TappedApp.deviceType;
                  // The JSON layout is chosen by device type: 5, 13 and 6 use the Name/Id/StatusId
                  // array, 27 uses a nested report, and 7 uses an id/name/status array; any other
                  // type adds nothing.
                  if (deviceType != 5 && deviceType != 13 && deviceType != 6) {
                     if (deviceType == 27) {
                        JsonObject report = (JsonObject)((JsonObject)parsed).getValue("report");
                        // Taken as raw text, and latestUpdate is not touched for this layout.
                        this.latestUpdatedText = report.getString("updated");
                        for (JsonObject item : (ArrayList<JsonObject>)((JsonArray)((JsonObject)report.getValue("facilities"))
                              .getValue("lifts")).elements) {
                           JsonObject lift = new JsonObject();
                           // The feed's name is stored as liftID and no name key is set, so a
                           // configured lift matches only if its liftID equals that name.
                           lift.put(item.getString("name"), "liftID");
                           // Only the first entry of statuses is used: "Open" 1, "Closed" 0, "On
                           // Hold" 2, otherwise 4.
                           String status = ((JsonArray)item.getValue("statuses")).getValue(0).toString();
                           lift.put("Open".equals(status) ? 1 : "Closed".equals(status) ? 0 : "On Hold".equals(status) ? 2 : 4,
                                 "status");
                           this.feedLifts.add(lift);
                        }
                     } else if (deviceType == 7) {
                        for (JsonObject item : (ArrayList<JsonObject>)((JsonArray)parsed).elements) {
                           JsonObject lift = new JsonObject();
                           lift.put(item.getString("id"), "liftID");
                           lift.put(item.getString("name"), "name");
                           lift.put(item.getString("open_hours"), "liftHours");

                           try {
                              Date updated = IsoDates.parseDate(item.getString("updated_at"));
                              if (updated.after(this.latestUpdate)) {
                                 this.latestUpdate = updated;
                                 this.latestUpdatedText = item.getString("updated_at");
                              }
                           } catch (Exception e) {
                              // entries without a usable timestamp are skipped
                           }

                           String status = item.getString("status");
                           // "Expected" maps to 5; any unlisted or missing status maps to 4.
                           lift.put("Open".equals(status) ? 1
                                 : "Closed".equals(status) ? 0
                                 : "Standby".equals(status) ? 2 : "Expected".equals(status) ? 5 : 4, "status");
                           this.feedLifts.add(lift);
                        }
                     }
                  } else {
                     for (JsonObject item : (ArrayList<JsonObject>)((JsonArray)parsed).elements) {
                        JsonObject lift = new JsonObject();
                        String name = item.getString("Name");
                        lift.put(name, "name");
                        lift.put(item.getString("Id"), "liftID");
                        // This one lift is grouped only by its own name, with no groupKey; all
                        // others use LocationId and Location.
                        if (name.equals("Tube Town")) {
                           lift.put(name, "groupName");
                        } else {
                           lift.putValue(item.getValue("LocationId"), "groupKey");
                           lift.putValue(item.getValue("Location"), "groupName");
                        }

                        lift.putValue(item.getValue("OpenTime"), "openTime");
                        lift.putValue(item.getValue("CloseTime"), "closeTime");

                        try {
                           // Parsed with the plist's dateFormat; if the plist has none, timeParser
                           // is null and the throw is caught here.
                           Date updated = this.timeParser.parse(item.getString("TimeStamp"));
                           if (updated.after(this.latestUpdate)) {
                              this.latestUpdate = updated;
                              this.latestUpdatedText = item.getString("TimeStamp");
                           }
                        } catch (Exception e) {
                           // entries without a usable timestamp are skipped
                        }

                        // StatusId 1 to 5 maps to 1, 0, 2, 3 and 5, and any other id to 4. A value
                        // that is not a StringValue throws a ClassCastException, which marks the
                        // source failed and drops the rest of this response.
                        int statusId = ((StringValue)item.getValue("StatusId")).getInt();
                        int code = statusId == 1 ? 1 : statusId == 2 ? 0 : statusId == 3 ? 2 : statusId == 4 ? 3 : statusId == 5 ? 5 : 4;
                        lift.putValue(new NumberValue(code), "status");
                        // Collapses OpenTime and CloseTime into liftHours before the record is
                        // stored.
                        mergeHours(lift);
                        this.feedLifts.add(lift);
                     }
                  }
               }
            } else {
               this.failed = true;
            }
            } catch (RuntimeException e) {
               e.printStackTrace();
               this.failed = true;
            }
         } else {
            // Any non-JSON body is treated as XML; the handler gets this manager directly.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
               XMLReader reader = factory.newSAXParser().getXMLReader();
               try {
                  // External entity resolution is switched off before parsing text fetched from
                  // the network.
                  reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               } catch (Exception e) {
                  // parsers without these features keep their defaults
               }
               reader.setContentHandler(new LiftXmlHandler(this));
               reader.parse(new InputSource(new StringReader(body)));
            } catch (Exception e) {
               e.printStackTrace();
               this.failed = true;
            }
         }
      } else {
         this.failed = true;
      }

      // Runs for success and failure alike, so one bad source never stops the chain; fetchFrom
      // then skips sources outside their time window.
      this.fetchFrom(++this.urlIndex);
   }

   @Override
   public final void onLoadFailed() {
      // Mirrors the end of onDataLoaded: mark the chain failed and continue with the next source.
      this.failed = true;
      ++this.urlIndex;
      this.fetchFrom(this.urlIndex);
   }

   /**
    * Uses the same test as nearestLiftTo on base points with radius 0.00036 (0.00036 squared is
    * 1.296e-7), except that hidden lifts are skipped. With scaleFactor 1, offsets of 0.0002 in
    * both latitude and longitude give 8e-8 times 1.296e-7, below the limit of 1.296e-7 squared, so
    * that lift is returned.
    */
   public final JsonObject findNearestBase(double latitude, double longitude) {
      double longitudeWeight = this.scaleFactor * 1.2960000000000002e-07;
      double best = Double.MAX_VALUE;
      JsonObject nearest = null;

      for (JsonObject lift : (ArrayList<JsonObject>)this.lifts.elements) {
         if (lift.getValue("hidden") == null) {
            try {
               // A lift with no basePoint makes base null; the field access then throws and the
               // lift is skipped.
               Coordinates base = (Coordinates)lift.getValue("basePoint");
               double latitudeDelta = base.latitude - latitude;
               double longitudeDelta = base.longitude - longitude;
               double distance = longitudeDelta * longitudeDelta * longitudeWeight + latitudeDelta * latitudeDelta * 1.2960000000000002e-07;
               if (distance < best) {
                  nearest = lift;
                  best = distance;
               }
            } catch (Exception e) {
               // lifts without a base point are ignored
            }
         }
      }

      return best < longitudeWeight * 1.2960000000000002e-07 ? nearest : null;
   }

   /**
    * x and y are in the same space as the plist's gtop and gbottom points; returns null when no
    * lift line passes close enough.
    */
   public final JsonObject liftAt(double x, double y) {
      PointF point = new PointF((float)x, (float)y);
      RectF area = new RectF();
      double best = Double.MAX_VALUE;
      JsonObject nearest = null;

      for (JsonObject lift : (ArrayList<JsonObject>)this.lifts.elements) {
         try {
            RegionShape shape = (RegionShape)lift.getValue("liftRect");
            // The shared RectF is reset from the lift's bounds on each pass, so the widening below
            // never builds up from lift to lift.
            area.set(shape.bounds);
            area.inset(-0.000208335F, -0.000208335F);
            if (area.contains(point.x, point.y)) {
               // Only lifts whose widened box contains the point are measured, and the one with
               // the smallest AppUtils.triangleHeight value under the fixed limit, roughly twice
               // the inset, wins.
               double distance = AppUtils.triangleHeight(shape.center, shape.corner, point);
               if (distance < 0.0004166699945926666D && distance < best) {
                  nearest = lift;
                  best = distance;
               }
            }
         } catch (Exception e) {
            // lifts without a line are ignored
         }
      }

      return nearest;
   }

   /**
    * Accepts a lift when squared longitude offset plus squared latitude offset divided by
    * scaleFactor is below radius squared. Example with scaleFactor 1 and radius 0.001: offsets of
    * 0.0006 and 0.0006 give 7.2e-13, below 1e-12, so the lift matches. A radius of 0 always
    * returns null, and unlike findNearestBase, hidden lifts are included.
    */
   public final JsonObject nearestLiftTo(double latitude, double longitude, boolean top, double radius) {
      double radiusSquared = radius * radius;
      double longitudeWeight = this.scaleFactor * radiusSquared;
      double best = Double.MAX_VALUE;
      JsonObject nearest = null;

      for (JsonObject lift : (ArrayList<JsonObject>)this.lifts.elements) {
         try {
            Coordinates point = (Coordinates)lift.getValue(top ? "topPoint" : "basePoint");
            double latitudeDelta = point.latitude - latitude;
            double longitudeDelta = point.longitude - longitude;
            double distance = longitudeDelta * longitudeDelta * longitudeWeight + latitudeDelta * latitudeDelta * radiusSquared;
            if (distance < best) {
               nearest = lift;
               best = distance;
            }
         } catch (Exception e) {
            // lifts without the point are ignored
         }
      }

      return best < longitudeWeight * radiusSquared ? nearest : null;
   }

   public final void fetchFrom(int index) {
      JsonArray urls = (JsonArray)this.data.getValue("urls");
      Date now = new Date();
      Calendar calendar = AppUtils.calendar;
      calendar.setTime(now);
      // Calendar field 11 is the hour of day (0 to 23) and 12 is the minute.
      int hourMinutes = calendar.get(11) * 60;
      this.minuteOfDay = calendar.get(12) + hourMinutes;
      JsonObject source = null;

      // skip sources whose time window does not include the current time
      for (; index < urls.elements.size(); index++) {
         source = (JsonObject)urls.getValue(index);
         // A source without startTime always qualifies. Otherwise the window includes startTime
         // and excludes endTime and does not wrap past midnight, so the start must be below the
         // end for any minute to match.
         if (source.getValue("startTime") == null
               || this.minuteOfDay >= (int)((NumberValue)source.getValue("startTime")).value
               && this.minuteOfDay < (int)((NumberValue)source.getValue("endTime")).value) {
            break;
         }
      }

      // Stored before loading so onDataLoaded reads the same source's settings.
      this.urlIndex = index;
      if (index < urls.elements.size()) {
         String address = source.getString("url");
         // Any source address containing "rt-leaderboards" is swapped for the resort lifts API
         // URL. onDataLoaded then tells that feed apart by comparing the URL against
         // resortLiftsUrl.
         String target = address.contains("rt-leaderboards") ? this.resortLiftsUrl : address;
         currentTitle = source.getString("displayTitle");
         // Asynchronous; this manager is the listener, and its onDataLoaded or onLoadFailed
         // continues with the next index.
         TappedApp.networkClient.load(this, target, null, this.refreshMillis);
      } else {
         this.loading = false;
         // After a failure, lastFetchTime keeps its old value, so the next non-forced refresh is
         // not held back by the interval.
         if (this.failed) {
            TappedApp.showToast(0, "Lift status information may be incomplete");
         } else {
            this.lastFetchTime = new Date();

            try {
               // ISO times (the resort API and JSON feeds) first, then the plist's dateFormat.
               Date isoUpdate = IsoDates.parseDate(this.latestUpdatedText);
               this.parsedUpdate = isoUpdate != null ? isoUpdate : this.timeParser.parse(this.latestUpdatedText);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         // Group lists are emptied first because they are refilled from lifts below; otherwise
         // lifts from the last refresh would appear twice.
         for (JsonObject group : (ArrayList<JsonObject>)this.liftGroups.elements) {
            ((JsonArray)group.getValue("lifts")).clear();
         }

         int counted = 0;
         int standby = 0;
         int open = 0;

         // Each visible configured lift takes every key of a feed record whose liftID or name
         // matches, overwriting its own values.
         for (JsonObject lift : (ArrayList<JsonObject>)this.lifts.elements) {
            if (lift.getValue("hidden") == null) {
               String liftId = lift.getString("liftID");
               String name = lift.getString("name");
               boolean inFeed = false;

               for (JsonObject feedLift : (ArrayList<JsonObject>)this.feedLifts.elements) {
                  if (!liftId.equals(feedLift.getString("liftID")) && !name.equals(feedLift.getString("name"))) {
                     continue;
                  }

                  for (String key : feedLift.keySet()) {
                     lift.putValue(feedLift.getValue(key), key);
                  }

                  inFeed = true;
                  // A lift excluded from counts keeps scanning, so a later matching record is also
                  // copied onto it.
                  if (lift.getBoolean("ignoreInCount")) {
                     continue;
                  }

                  int status = (int)((NumberValue)lift.getValue("status")).value;
                  ++counted;
                  // delayed lifts count as open for these feed types
                  if (status == 1 || status == 3 && (TappedApp.deviceType == 5 || TappedApp.deviceType == 13)) {
                     ++open;
                  } else if (status == 2) {
                     ++standby;
                  }
                  break;
               }

               // Records whether any source reported the lift; lifts that match no group and were
               // not reported are left out of every group.
               lift.put(inFeed, "inFeed");
            }
         }

         synchronized(TrackManager.lock) {
            // Groups are filled in this order below, so each group's list ends up sorted by name.
            this.lifts.sort(true, "name");
         }

         JsonArray ungrouped = new JsonArray(10);

         nextLift:
         for (JsonObject lift : (ArrayList<JsonObject>)this.lifts.elements) {
            if (lift.getValue("hidden") == null) {
               for (JsonObject group : (ArrayList<JsonObject>)this.liftGroups.elements) {
                  // With a single group, every lift goes into it no matter what its key is.
                  // Otherwise a lift needs a matching groupKey or groupName.
                  // The unnamed group of an earlier refresh has no key or name.
                  if (this.liftGroups.elements.size() != 1 && !Objects.equals(group.getString("groupKey"), lift.getString("groupKey"))
                        && !Objects.equals(group.getString("groupName"), lift.getString("groupName"))) {
                     continue;
                  }

                  ((JsonArray)group.getValue("lifts")).add(lift);
                  continue nextLift;
               }

               // Reported lifts that match no group are collected into an unnamed group, which is
               // placed first.
               if (lift.getBoolean("inFeed")) {
                  ungrouped.add(lift);
               }
            }
         }

         if (ungrouped.elements.size() > 0) {
            JsonObject group = new JsonObject();
            group.putValue(ungrouped, "lifts");
            this.liftGroups.elements.add(0, group);
         }

         int size = this.liftGroups.elements.size();
         // Walks backward so that removing an empty group does not shift groups not yet checked.
         while (--size >= 0) {
            if (this.liftGroups.getObject(size).getArray("lifts").elements.size() == 0) {
               this.liftGroups.removeAt(size);
            }
         }

         this.liftCount = counted;
         openLiftCount = new NumberValue(open);
         TappedApp.broadcast(liftsUpdatedAction);
      }
   }

   /**
    * Returns false without a plist. Otherwise returns whether a chain is running, which is also
    * true when one was already in progress.
    */
   public final boolean refresh(boolean force) {
      if (this.data == null) {
         return false;
      } else {
         this.refreshMillis = force ? 0L : PreferenceStore.getRefreshInterval("pref_refreshLifts");
         // Forced refreshes use an interval of 0, so any time since the last fetch is enough.
         // Non-forced ones wait the preference interval after the last clean chain.
         if (!this.loading && System.currentTimeMillis() - this.lastFetchTime.getTime() > this.refreshMillis) {
            for (JsonObject lift : (ArrayList<JsonObject>)this.lifts.elements) {
               // Every lift's status is reset through TrailProps.putInt with 4, the code feeds use
               // for unrecognized statuses, so lifts missing from all feeds do not keep stale
               // states.
               TrailProps.putInt(4, lift, "status");
            }

            openLiftCount = null;
            this.latestUpdatedText = null;
            this.parsedUpdate = null;
            currentTitle = null;
            Date now = new Date();
            this.dayName = this.dayFormat.format(now);
            // Epoch start, so any real timestamp from the feeds counts as newer.
            this.latestUpdate = new Date(0L);
            if (TappedApp.isNetworkAvailable()) {
               this.feedLifts = new JsonArray(20);
               this.failed = false;
               this.urlIndex = 0;
               this.loading = true;
               this.fetchFrom(0);
            } else {
               // Without a network, no chain starts and loading stays false, but the statuses
               // above are already reset.
               TappedApp.showNoInternetAlert("Lift status not available");
            }
         }

         return this.loading;
      }
   }

   public final void loadCache() {
      // Epoch, so a later non-forced refresh is not throttled.
      this.lastFetchTime = new Date(0L);
      JsonObject config;
      // The summer plist is tried only in summer season; if it is missing, the standard "Lifts"
      // plist is used.
      if (TappedApp.resortState.summer) {
         config = (JsonObject)AppUtils.readPlist(null, "Lifts_summer");
      } else {
         config = null;
      }

      if (config == null) {
         config = (JsonObject)AppUtils.readPlist(null, "Lifts");
      }

      this.data = config;
      this.liftGroups = null;
      this.keys = null;
      this.liftCount = 0;
      // Without any plist, lifts becomes empty and data stays null, so refresh returns false from
      // then on.
      if (config != null) {
         String format = config.getString("dateFormat");
         if (format != null) {
            this.timeParser = new SimpleDateFormat(format);
         }

         this.lifts = (JsonArray)this.data.getValue("lifts");
         for (JsonObject lift : (ArrayList<JsonObject>)this.lifts.elements) {
            lift.put(TappedApp.getResourceIdByName(lift.getString("icon")), "liftImage");
            HashMap values = lift.map;
            // Only lifts with both ends get a line, a base point and a top point. The bounds are
            // ordered regardless of direction, so bottom (5,8) and top (2,3) give RectF(2,3,5,8).
            // The same strings are parsed again as latitude and longitude pairs.
            if (values.containsKey("gbottom") && values.containsKey("gtop")) {
               String top = lift.getString("gtop");
               String bottom = lift.getString("gbottom");
               PointF topPoint = AppUtils.parsePointF(top);
               PointF bottomPoint = AppUtils.parsePointF(bottom);
               RegionShape shape = new RegionShape();
               shape.center = bottomPoint;
               shape.corner = topPoint;
               if (bottomPoint.x < topPoint.x) {
                  if (topPoint.y < bottomPoint.y) {
                     shape.bounds = new RectF(bottomPoint.x, topPoint.y, topPoint.x, bottomPoint.y);
                  } else {
                     shape.bounds = new RectF(bottomPoint.x, bottomPoint.y, topPoint.x, topPoint.y);
                  }
               } else if (topPoint.y < bottomPoint.y) {
                  shape.bounds = new RectF(topPoint.x, topPoint.y, bottomPoint.x, bottomPoint.y);
               } else {
                  shape.bounds = new RectF(topPoint.x, bottomPoint.y, bottomPoint.x, topPoint.y);
               }

               lift.putValue(shape, "liftRect");
               lift.putValue(parsePoint(bottom), "basePoint");
               lift.putValue(parsePoint(top), "topPoint");
            }
         }

         this.liftGroups = (JsonArray)this.data.getValue("liftGroups");
         this.keys = (JsonArray)this.data.getValue("keys");
         if (this.keys == null) {
            this.keys = new JsonArray(10);
            String[] names = keyNames;

            for (int i = 0; i < names.length; ++i) {
               this.keys.add(new StringValue(names[i]));
            }
         }

         JsonArray colors = (JsonArray)this.data.getValue("iconColors");
         int count = colors.elements.size();

         for (int i = 0; i < count; ++i) {
            int color = AppUtils.parseColor(colors.getValue(i).toString());
            iconColors[i] = color;
            // Masking only the alpha byte keeps the RGB channels unchanged.
            fadedIconColors[i] = color & 0xaaffffff;
         }

         this.useSIUnits = this.data.getBoolean("SIUnits");
         refreshInterval = FeedLoader.refreshIntervalOf(this.data, 600000L);
         // Every config load ends with a forced fetch, so fresh status follows immediately.
         this.refresh(true);
      } else {
         this.lifts = new JsonArray(0);
      }
   }
}
