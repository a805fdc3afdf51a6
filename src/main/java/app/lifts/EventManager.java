/*
 * Loads event feeds for the resort, one URL at a time, and turns them into month sections for
 * display. loadFeed reads the Events plist config (the summer variant first when in summer) and
 * calls refreshIfDue. refreshIfDue resets pendingEvents and starts loadUrl at index 0. The network
 * client calls back onDataLoaded or onLoadFailed, and each callback advances urlIndex and calls
 * loadUrl again. This parses ICS, one of three JSON shapes, or XML. When the index passes the last
 * URL, loadUrl sorts and groups the collected events into eventGroups, then broadcasts
 * eventsUpdatedAction. A single shared instance is created lazily by getInstance.
 */
package app.lifts;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import com.welriria.apis.IndexPath;

import app.tasks.AppStateReceiver;
import util.StringUtil;
import model.DateValue;
import model.DictionaryKey;
import model.StringValue;
import model.JsonArray;
import model.JsonObject;
import types.FeedTypeResolver;
import listeners.ColorProvider;

import java.io.File;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.SAXParserFactory;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.Summary;
import net.fortuna.ical4j.util.CompatibilityHints;
import net.fortuna.ical4j.util.MapTimeZoneCache;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class EventManager implements ColorProvider {
	/**
	 * Both broadcast action names are the app package name with a suffix appended.
	 */
	public static final String eventsUpdatedAction = StringUtil.concat(
			new StringBuilder(), TappedApp.packageName, ".eventsUpdated"
	);
	public static final String eventImageLoadedAction = StringUtil.concat(
			new StringBuilder(), TappedApp.packageName, ".eventImageLoaded"
	);
	public static EventManager instance = null;
	public final SimpleDateFormat dayFormat;
	public final SimpleDateFormat weekdayFormat;
	/**
	 * Holds the events placed under Today during the last grouping pass. It is cleared at the
	 * start of each pass.
	 */
	public final JsonArray processedEvents;
	public JsonArray eventGroups;
	public boolean refreshing;
	public Date lastRefresh;
	public JsonObject featuredEvent;
	/**
	 * Collects every event accepted by addEvent during one refresh. refreshIfDue replaces it with
	 * a new array before loading starts.
	 */
	public JsonArray pendingEvents;
	public JsonObject currentEvent;
	public JsonObject data;
	/**
	 * Position in the config's "urls" array of the feed now being loaded.
	 */
	public int urlIndex;
	public SimpleDateFormat dateFormat;
	/**
	 * Passed to the network client as the maximum age of cached feed data. A value of 0 forces a
	 * fresh fetch.
	 */
	public long refreshIntervalMs;
	public boolean useIcs;
	public boolean loadFailed;

	/**
	 * The receiver is created with mode 15 and listens for the foreground, season switch and
	 * network-on actions. The config is loaded at the end, so the first refresh starts as soon as
	 * the instance is built.
	 */
	public EventManager() {
		AppStateReceiver eventBR = new AppStateReceiver(this, 15);
		IntentFilter filters = new IntentFilter(".appToForeground");
		filters.addAction(".switchSeason");
		filters.addAction(".networkOn");
		TappedApp.broadcastManager.registerReceiver(eventBR, filters);
		dayFormat = new SimpleDateFormat("d");
		weekdayFormat = new SimpleDateFormat("EEE, MMM d");
		processedEvents = new JsonArray(3);
		loadFeed();
	}

	public static EventManager getInstance() {
		if (instance == null) instance = new EventManager();
		return instance;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onDataLoaded(String s, String requestUrl) {
		DictionaryKey jo;
		if (s != null) {
			if (useIcs) {
				StringReader reader = new StringReader(s);
				try {
					// Each VEVENT supplies start, end, summary and an optional description. An
					// exception here ends the remaining events of this feed, but unlike the JSON
					// and XML paths it does not set loadFailed.
					for (VEvent event : new CalendarBuilder().build(reader).<VEvent>getComponents("VEVENT")) {
						currentEvent = new JsonObject();
						DtStart start = (DtStart)event.getProperty("DTSTART");
						currentEvent.putString(start.getDate(), "eventStart");
						Date end = event.getEndDate().getDate();
						currentEvent.putString(end, "eventEnd");
						Summary summary = (Summary)event.getProperty("SUMMARY");
						currentEvent.putString(summary.getValue(), "eventTitle");
						Description description = (Description)event.getProperty("DESCRIPTION");
						if (description != null) {
							currentEvent.putString(description.getValue(), "eventDescription");
						}
						addEvent(currentEvent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (AppUtils.isJsonString(s)) {
					// A missing field counts as a failed feed, and the chain goes on.
					try {
					jo = AppUtils.parseJson(s);
					JsonArray items;
					// The JSON layout is chosen from the device type. Type 28 uses an object with
					// "events" and "images". Type 7 uses a bare array. Anything else uses per-site
					// event lists.
					if (FeedTypeResolver.supports(TappedApp.deviceType, 28)) {
						JsonArray eventImages = (JsonArray) ((JsonObject) jo).get("images");
						items = (JsonArray) ((JsonObject) jo).get("events");
						// The loop's update clause calls addEvent, so each item is added after its
						// body fills currentEvent.
						for (Iterator eventIterator = items.items.iterator(); eventIterator.hasNext(); addEvent(currentEvent)) {
							JsonObject item = (JsonObject)eventIterator.next();
							currentEvent = new JsonObject();
							currentEvent.putString(item.getString("title"), "eventTitle");
							currentEvent.putString(item.getString("url"), "eventLink");
							currentEvent.putString(item.getString("description"), "eventDescription");
							JsonArray eventImageId = (JsonArray) item.get("image");
							if (eventImageId.items.size() > 0) {
								int eimId = ((StringValue) eventImageId.get(0)).getInt();
								ArrayList itemImages = eventImages.items;
								Iterator imageIterator = itemImages.iterator();
								while(imageIterator.hasNext()) {
									JsonObject image = (JsonObject)imageIterator.next();
									if (image.getInt("id") == eimId) {
										currentEvent.putString(String.format("https://www.events-site.example%s", image.getString("url")), "eventImageURL");
										break;
									}
								}
							}
							setDate("eventStart", item.getString("start"));
							setDate("eventEnd", item.getString("end"));
						}
					} else if (FeedTypeResolver.supports(TappedApp.deviceType, 7)) {
						Iterator itemIterator = ((JsonArray)jo).items.iterator();
						while(itemIterator.hasNext()) {
							JsonObject item = (JsonObject)itemIterator.next();
							currentEvent = new JsonObject();
							currentEvent.putString(item.getString("title"), "eventTitle");
							currentEvent.putString(item.getString("url"), "eventLink");
							currentEvent.putString(item.getString("short_description"), "eventDescription");
							currentEvent.putString(item.getString("long_description"), "eventDetail");
							currentEvent.putString(item.getString("featured_image"), "eventImageURL");
							setDate("eventStart", item.getString("start_date"));
							setDate("eventEnd", item.getString("end_date"));
							addEvent(currentEvent);
						}
					} else {
						// The labelled loop skips sites until "Site" equals the config's resortID.
						// It reads that site's Events, and the break after them stops the scan. If
						// no site matches, no events are added.
						items = (JsonArray) ((JsonObject) jo).get("events");
						Iterator siteIterator = items.items.iterator();
						// Only the first site matching the resort is used
						findSite:
						while(true) {
							JsonObject site;
							do {
								if (!siteIterator.hasNext()) {
									break findSite;
								}
								site = (JsonObject)siteIterator.next();
							} while(!site.getString("Site").equals(data.getString("resortID")));
							ArrayList<JsonObject> siteEvents = ((JsonArray) site.get("Events")).items;
							Iterator eventIterator = siteEvents.iterator();
							while(eventIterator.hasNext()) {
								JsonObject item = (JsonObject)eventIterator.next();
								currentEvent = new JsonObject();
								setDate("eventStart", item.getString("StartDate"));
								setDate("eventEnd", item.getString("EndDate"));
								currentEvent.putValue(item.get("Title"), "eventTitle");
								currentEvent.putValue(item.get("Link"), "eventLink");
								currentEvent.putValue(item.get("Description"), "eventDescription");
								currentEvent.putString(TappedApp.resortState.config.getString("urlBase") + item.get("ImageLink"), "eventImageURL");
								addEvent(currentEvent);
							}
							break;
						}
					}
					} catch (RuntimeException e) {
						e.printStackTrace();
						loadFailed = true;
					}
				} else {
					// External general and parameter entities are switched off before parsing.
					// EventFeedHandler receives this manager so it can fill currentEvent and call
					// addEvent.
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);

					try {
						XMLReader xmlReader = factory.newSAXParser().getXMLReader();
						xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						xmlReader.setContentHandler(new EventFeedHandler(this));
						xmlReader.parse(new InputSource(new StringReader(s)));
					} catch (Exception e) {
						e.printStackTrace();
						loadFailed = true;
					}
				}
			}
		} else
			loadFailed = true;

		loadUrl(++urlIndex);
	}

	@Override
	public final void onLoadFailed() {
		loadFailed = true;
		loadUrl(++urlIndex);
	}

	/**
	 * An event is kept only if it has a start and either has no end or its end time plus
	 * TappedApp.dayMillis is not before now. currentEvent is cleared in every case, so the next
	 * event always starts from a new object.
	 */
	public final void addEvent(JsonObject event) {
		DateValue start = (DateValue) event.get("eventStart");
		DateValue end = (DateValue) event.get("eventEnd");
		long time = System.currentTimeMillis();
		if (start != null) {
			if (end == null || end.date.getTime() + TappedApp.dayMillis >= time) pendingEvents.add(event);
		}

		currentEvent = null;
	}

	/**
	 * Returns the cached file decoded when it exists. Otherwise it starts a download through
	 * BitmapSaveCallback with mode 1 and returns the placeholder drawable for now, as it also does
	 * when from is null.
	 */
	public final Bitmap loadImage(String from, int position, IndexPath indexPath) {
		if (from != null) {
			String fileName = AppUtils.fileNameFromUri(from);
			File imageFile = new File(TappedApp.appContext.getCacheDir(), fileName);
			if (imageFile.exists()) {
				return BitmapFactory.decodeFile(imageFile.getPath());
			} else {
				TappedApp.networkClient.fetchUrl(
						from, new BitmapSaveCallback(this, fileName, position, indexPath, 1)
				);
			}
		}
		return BitmapFactory.decodeResource(TappedApp.currentActivity.getResources(), R.drawable.contact_placeholder);
	}

	/**
	 * Each feed load passes this manager as the delegate, and its callbacks re-enter here with the
	 * next index. The else branch runs once per refresh, after the last URL.
	 */
	public final void loadUrl(int index) {
		JsonArray urls = (JsonArray) data.get("urls");
		if (index < urls.items.size()) {
			String url =  ((JsonObject) urls.get(index)).getString("url");
			TappedApp.networkClient.load(this, url, null, refreshIntervalMs);
		} else {
			refreshing = false;
			// On failure lastRefresh keeps its old value, so the refresh interval still counts
			// from the last complete success.
			if (loadFailed) TappedApp.showToast(0, "Event information may be incomplete");
			else lastRefresh = new Date();

			Date date = new Date();
			// dateStr is matched against an event's recurringDates. In ICS mode there is no
			// dateFormat, so it is empty.
			String dateStr = dateFormat != null ? dateFormat.format(date) : "";
			eventGroups.clear();
			JsonArray processedEvents = this.processedEvents;
			processedEvents.clear();
			pendingEvents.sortBy(true, "eventStart");
			featuredEvent = null;
			ArrayList<JsonObject> pendingEventsList = pendingEvents.items;
			Iterator events = pendingEventsList.iterator();
			// The outer loop runs once: the inner loop drains the events, and the return at the
			// end leaves.
			while(true) {
				while(events.hasNext()) {
					JsonObject event = (JsonObject)events.next();
					Date eventStart = ((DateValue) event.get("eventStart")).date;
					DateValue endDate = (DateValue) event.get("eventEnd");
					Date end =  endDate != null ? endDate.date : null;
					// An event counts as today when it has started and ends after now, or when
					// AppUtils.isSameDay(null, eventStart) holds. Only today's and future events
					// are grouped.
					boolean isToday = end != null && end.after(date) && !eventStart.after(date) || AppUtils.isSameDay(null, eventStart);
					if (isToday || eventStart.after(date)) {
						// With limitToSeason set, events starting at or after the season range's c
						// date are left out.
						if (!data.getBoolean("limitToSeason") || eventStart.before((Date)TappedApp.resortState.seasonRange.c)) {
							if (AppUtils.dateFormat == null) AppUtils.dateFormat = new SimpleDateFormat("LLLL");

							// Section titles of every month the event spans
							ArrayList<String> months = new ArrayList<>(12);
							Calendar calendar = AppUtils.calendar;
							calendar.setTime(eventStart);
							// Field 2 is Calendar.MONTH, which is zero-based. An event from
							// November (10) to February (1) gets lastMonth 13, giving titles for
							// November, December, January and February. Setting month 12 or 13 on
							// the lenient calendar rolls into the next year.
							int firstMonth = calendar.get(2);
							int lastMonth = firstMonth;
							if (end != null) {
								calendar.setTime(end);
								lastMonth = calendar.get(2);
							}

							if (lastMonth < firstMonth) lastMonth += 12;

							calendar.setTime(eventStart);
							// The day is set to 1 before stepping through months, so a start on
							// the 31st stepping to February does not roll over into March.
							calendar.set(Calendar.DAY_OF_MONTH, 1);

							for(int monthIndex = 0; firstMonth + monthIndex <= lastMonth; ++monthIndex) {
								calendar.set(2, firstMonth + monthIndex);
								months.add(AppUtils.dateFormat.format(calendar.getTime()));
							}

							DictionaryKey link = event.get("eventLink");
							DictionaryKey detail = event.get("eventDetail");
							// Today's events gain a leading "Today" title and are recorded in
							// processedEvents. This is skipped when recurringDates is non-empty
							// and lacks today's formatted date.
							if (isToday) {
								String recurringDates = event.getString("recurringDates");
								if (recurringDates == null || recurringDates.length() == 0 || recurringDates.contains(dateStr)) {
									processedEvents.add(event);
									months.add(0, "Today");
								}
							}

							// The event is appended to every section whose title matches one of
							// its months, and a missing section is created at the end. A
							// multi-month event therefore appears in several sections.
							for(String month : months) {
								boolean found = false;
								Iterator groups = eventGroups.items.iterator();
								while(groups.hasNext()) {
									JsonObject group = (JsonObject)groups.next();
									if (month.equals(group.getString("sectionTitle"))) {
										((JsonArray) group.get("events")).add(event);
										found = true;
										break;
									}
								}
								if (!found) {
									JsonObject group = new JsonObject();
									JsonArray groupEvents = new JsonArray(20);
									groupEvents.add(event);
									group.putString(month, "sectionTitle");
									group.putValue(groupEvents, "events");
									eventGroups.add(group);
								}
							}

							String dateDisplay;
							// weekdayFormat gives text such as "Sat, Jan 4". An end on another day
							// appends " to " and the end date.
							DateFormat dateFormat = weekdayFormat;
							dateDisplay = dateFormat.format(eventStart);
							if (end != null && !AppUtils.isSameDay(eventStart, end))
								dateDisplay = dateDisplay + " to " + dateFormat.format(end);

							event.putString(dateDisplay, "eventDisplayDate");
							if (link != null && link.toString().length() == 0)
								event.remove("eventLink");

							if (detail != null && detail.toString().length() == 0)
								event.remove("eventDetail");
							// The raw dates are dropped once the display text is set. The next
							// refresh rebuilds pendingEvents from the feeds anyway.
							event.remove("eventStart");
							event.remove("eventEnd");
							// The first event in sorted order that has an eventFeatured value
							// becomes featuredEvent.
							if (featuredEvent == null && event.get("eventFeatured") != null)
								featuredEvent = event;
						}
					}
				}
				// Events placed in processedEvents are removed from the events of the section at
				// index 1. That section is dropped if it ends up empty.
				if (processedEvents.items.size() > 0) {
					JsonObject today = (JsonObject)eventGroups.get(1);
					JsonArray eventsT = (JsonArray) today.get("events");
					Iterator processed = processedEvents.items.iterator();
					while(processed.hasNext()) {
						JsonObject event = (JsonObject)processed.next();
						eventsT.remove(event);
					}
					if (eventsT.items.size() == 0) eventGroups.remove(today);
				}
				// An optional eventDigest becomes a new first section holding one entry, whose
				// display date is the digest summary.
				JsonObject eventDigest = (JsonObject) data.get("eventDigest");
				if (eventDigest != null) {
					JsonArray digestEvents = new JsonArray(1);
					JsonObject section = new JsonObject();
					section.putValue(digestEvents, "events");
					section.putValue(eventDigest.get("title"), "sectionTitle");
					JsonObject summaryEvent = new JsonObject();
					summaryEvent.putValue(eventDigest.get("summary"), "eventDisplayDate");
					digestEvents.add(summaryEvent);
					eventGroups.items.add(0, section);
				}

				TappedApp.broadcast(eventsUpdatedAction);
				return;
			}
		}
	}

	/**
	 * Only runs with a loaded config and a set lastRefresh. A refresh starts when none is running
	 * and more than the interval has passed since lastRefresh. ignoreInterval makes the interval
	 * 0. The return value tells whether a refresh is now running.
	 */
	public final boolean refreshIfDue(boolean ignoreInterval) {
		if (data != null) {
			if (lastRefresh != null) {
				refreshIntervalMs = ignoreInterval ? 0L : PreferenceStore.getRefreshInterval("pref_refreshEvents");
				if (!refreshing && System.currentTimeMillis() - lastRefresh.getTime() > refreshIntervalMs) {
					if (TappedApp.isNetworkAvailable()) {
						pendingEvents = new JsonArray(100);
						loadFailed = false;
						urlIndex = 0;
						refreshing = true;
						loadUrl(urlIndex);
					} else {
						TappedApp.showNoInternetAlert("Event information not available");
					}
				}
			}
			return refreshing;
		}
		return false;
	}

	public final void loadFeed() {
		// Setting lastRefresh to the epoch makes the first refreshIfDue call due at once.
		lastRefresh = new Date(0L);
		JsonObject loaded = null;
		if (TappedApp.resortState.summer) loaded = (JsonObject) AppUtils.readPlist(null, "Events_summer");

		if (loaded == null) loaded = (JsonObject) AppUtils.readPlist(null, "Events");

		data = loaded;
		if (data != null) {
			// eventGroups is the array taken from the config itself, and each grouping pass clears
			// and refills it.
			eventGroups = (JsonArray) data.get("eventGroups");
			useIcs = data.getBoolean("eventTypeICS");
			if (useIcs) {
				try {
					// For ICS feeds, ical4j is set to a map-based timezone cache and relaxed
					// parsing, unfolding, validation and Outlook compatibility. JSON and XML feeds
					// instead parse dates with the pattern in the config's "dateFormat".
					System.setProperty("net.fortuna.ical4j.timezone.cache.impl", MapTimeZoneCache.class.getName());
					CompatibilityHints.setHintEnabled("ical4j.unfolding.relaxed", true);
					CompatibilityHints.setHintEnabled("ical4j.parsing.relaxed", true);
					CompatibilityHints.setHintEnabled("ical4j.validation.relaxed", true);
					CompatibilityHints.setHintEnabled("ical4j.compatibility.outlook", true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else dateFormat = new SimpleDateFormat(data.getString("dateFormat"));

			refreshIfDue(true);
		}
	}

	/**
	 * Missing or unparseable dates and dates at or before the epoch are ignored, leaving the key unset;
	 * addEvent then drops an event without a start.
	 */
	public final void setDate(String key, String dateString) {
		try {
			Date date = dateFormat.parse(dateString);
			if (date.getTime() > 0L)  currentEvent.putValue(new DateValue(date), key);
		} catch (ParseException | NullPointerException ignored) {}
	}

}
