/*
 * Turns weather XML into shared ConditionsManager state as SAX callbacks arrive. When requestUrl
 * equals forecastUrl, elements build JsonObject entries appended to forecasts and set
 * forecastDate, branching on the raw device type; any other request is a conditions feed, filed
 * through setValue, conditionsDate and snowDate and branching on the feed number from
 * FeedTypeResolver. Text is gathered in ps.status: a start tag sets it to an empty string,
 * characters appends while it is non-null, and endElement consumes it and resets it to null.
 * sectionTag, inSection, index and currentKey carry context from start tags to later end tags, and
 * parsing can be cut short by throwing SAXException with '__DataDone' or '__InvalidData'.
 */
package app.lifts;

import com.welriria.app.TappedApp;

import types.FeedTypeResolver;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.DateValue;
import model.JsonObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import util.StringUtil;

/**
 * SAX handler for weather and conditions XML feeds. Dispatches on TappedApp.deviceType to
 * choose the per-resort parsing rules and fills the data held by the ConditionsManager
 * (forecasts, forecast date, conditions date, etc.) via its helper methods.
 */
public final class WeatherXmlHandler extends DefaultHandler {

    /**
     * Receives every parsed value; the handler keeps no result of its own, so all output is read
     * from this object.
     */
    public final ConditionsManager context;

    public String currentKey = null;                      // current element/sub-key being parsed
    /**
     * Also holds 'uphill_use', 'employee_flag' or 'MountainAreas'; endElement clears it when the
     * same tag closes.
     */
    public String sectionTag = null;                      // current XML section ("base", "top", etc.)
    /**
     * Set by <area>, <conditions>, <time-layout> or a kept device-17 <forecast>, depending on the
     * branch.
     */
    public boolean inSection = false;                     // true when inside a <conditions> or similar block
    /**
     * For device types 7 and 19 it is the period's own index attribute; for 17 the day offset of
     * the next period; for the default forecast layout the position of the next period to fill.
     */
    public int index = 0;                                 // forecast-period counter or child index

    public WeatherXmlHandler(ConditionsManager context) {
        super();
        this.context = context;
	}

	/**
	 * SAX may hand one element's text over in several chunks, so each chunk is appended; while
	 * status is null no capture is open and text such as whitespace between elements is dropped.
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {
        ConditionsManager ps = this.context;
        String status = ps.status;
        if (status != null) {
            ps.status = status.concat(String.valueOf(ch, start, length));
        }
    }

    /**
     * Files the text captured for the closing element according to the request mode and device or
     * feed type, then resets status so nothing leaks into the next element. Most branches only act
     * when status is non-null, that is, when the matching startElement branch opened a capture.
     */
    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        String localName2 = localName;
        String tag = localName2;
        ConditionsManager ps = this.context;
        // Closing the remembered section ends it; this early return also skips the status reset at
        // the end.
        if (tag.equals(this.sectionTag)) {
            this.sectionTag = null;
            return;
        } else {
            // Exact string equality of the two URLs selects forecast mode; every other request is
            // handled as a conditions feed below.
            if (ps.requestUrl.equals(ps.forecastUrl)) {
                int deviceType = TappedApp.deviceType;
                if (deviceType == 7 || deviceType == 19) {
                    // Only elements inside the area whose aac attribute matched forecastArea in
                    // startElement are read.
                    if (this.inSection) {
                        if (tag.equals("forecast-period")) {
                            ps.forecasts.add(ps.forecastEntry);
                            // index comes from the period's index attribute, so with forecastDays
                            // 5 parsing stops right after the period with index 4 has been
                            // appended.
                            if (this.index == ps.forecastDays - 1) {
                                throw new SAXException("__DataDone");
                            }
                        }
                        if (ps.status != null) {
                            String str = this.currentKey;
                            if (!tag.equals("element") || str == null) {
                                if (tag.equals("text")) {
                                    ps.forecastEntry.put(ps.status, "summary");
                                }
                            } else if (str.startsWith("forecast_icon_code")) {
                                // Icon codes are one-based: a captured '3' selects
                                // ICON_SUFFIXES[2], and the drawable is stored in forecastIcons at
                                // the period's index, not in the JSON entry.
                                ps.forecastIcons[this.index] = TappedApp.getDrawableNamed(ConditionsManager.ICON_SUFFIXES[AppUtils.parseIntOrZero(ps.status) - 1]);
                            } else if (this.currentKey.startsWith("air_temperature_minimum")) {
                                ps.forecastEntry.put(ps.status, "min");
                            } else if (this.currentKey.startsWith("air_temperature_maximum")) {
                                ps.forecastEntry.put(ps.status, "max");
                            }
                        }
                        // Cleared on every end tag inside the area, so a key set by an <element>
                        // start applies only to that element's own text.
                        this.currentKey = null;
                    }
                } else if (deviceType == 5 || deviceType == 6 || deviceType == 13) {
                    // Inside <conditions> each child becomes a condition value named by its tag;
                    // outside it, forecastEntry is non-null only between a kept <forecast> start
                    // and its end, so children of skipped days fall through with no effect.
                    if (tag.equals("create_time")) {
                        ps.forecastDate.put(ps.status, "value");
                    } else if (tag.equals("conditions")) {
                        this.inSection = false;
                    } else if (this.inSection) {
                        ps.setValue(ps.status, tag);
                    } else {
                        JsonObject jsonObject = ps.forecastEntry;
                        if (jsonObject != null) {
                            if (tag.equals("forecast")) {
                                ps.forecasts.add(jsonObject);
                                // Nulling the entry here is what keeps days that startElement did
                                // not open (day at or above forecastDays) from writing into the
                                // previous day's entry.
                                ps.forecastEntry = null;
                            } else {
                                String str2 = ps.status;
                                if (str2 != null) {
                                    if (tag.equals("temp_min_c")) {
                                        jsonObject.put(str2, "min");
                                    } else if (tag.equals("temp_max_c")) {
                                        jsonObject.put(str2, "max");
                                    } else if (tag.equals("precis")) {
                                        jsonObject.put(str2, "summary");
                                    } else if (tag.equals("day_name")) {
                                        jsonObject.put(str2, "dayName");
                                    } else if (tag.equals("icon")) {
                                        // The captured icon name is put into a fixed URL template,
                                        // one for device 13 and another for device 6; device 5
                                        // never captures icon text because its URL was already
                                        // built from the filename attribute, so status stays null
                                        // and this branch does not run for it.
                                        String format = TappedApp.deviceType == 13 ? String.format("https://www.skifalls.com.au/Portals/_default/Skins/FallsCreek/dist/icons/blue/%s.png", ps.status) : String.format("https://www.mthotham.com.au/Portals/_default/Skins/Hotham/dist/icons/blue/%s.png", ps.status);
                                        JsonObject jsonObject2 = ps.forecastEntry;
                                        jsonObject2.put(format, "iconURL");
                                    }
                                }
                            }
                        }
                    }
                } else if (deviceType == 17) {
                    // A period is appended only if its start tag set inSection, which 'Tonight'
                    // periods never do; parsing stops once three periods are stored.
                    if (tag.equals("forecast") && this.inSection) {
                        ps.forecasts.add(ps.forecastEntry);
                        this.inSection = false;
                        if (ps.forecasts.entries.size() == 3) {
                            throw new SAXException("__DataDone");
                        }
                    } else {
                        String str3 = ps.status;
                        if (str3 != null) {
                            // Trimmed in place, so both the stored values and the parseInt below
                            // see no surrounding whitespace.
                            ps.status = str3.trim();
                            // Only a last-updated date met before any period has been appended
                            // becomes the forecast date.
                            if (tag.equals("last-updated-date") && ps.forecasts.entries.size() == 0) {
                                ps.forecastDate.put(ps.status, "value");
                            } else if (tag.equals("cloud-precip")) {
                                ps.forecastEntry.put(ps.status, "summary");
                            } else if (tag.equals("temperatures")) {
                                // Every match of signedNumberPattern is collected in order: two or
                                // more matches give min and max from the first two, a single match
                                // is stored as max only, and none leaves the entry unchanged. If
                                // the text yields '-3' and '4', min becomes '-3' and max '4'.
                                String temperatures = ps.status;
                                GregorianCalendar calendar = AppUtils.calendar;
                                ArrayList<String> list = new ArrayList<>(2);
                                if (temperatures != null) {
                                    Matcher matcher = AppUtils.signedNumberPattern.matcher(temperatures);
                                    while (matcher.find()) {
                                        list.add(matcher.group());
                                    }
                                }
                                String[] strExtractSignedNumbers = (String[]) list.toArray(new String[list.size()]);
                                if (strExtractSignedNumbers.length >= 2) {
                                    ps.forecastEntry.put(strExtractSignedNumbers[0], "min");
                                    ps.forecastEntry.put(strExtractSignedNumbers[1], "max");
                                } else if (strExtractSignedNumbers.length == 1) {
                                    ps.forecastEntry.put(strExtractSignedNumbers[0], "max");
                                }
                            } else if (tag.equals("iconcode")) {
                                // %02d zero-pads the parsed code, so '7' becomes '07' in the file
                                // name; a non-numeric code makes Integer.parseInt throw
                                // NumberFormatException out of the handler.
                                String format2 = String.format("https://alpinefx.rwdi.com/images/wx_icons/%02d.gif", Integer.valueOf(Integer.parseInt(ps.status)));
                                JsonObject jsonObject3 = ps.forecastEntry;
                                jsonObject3.put(format2, "iconURL");
                            }
                        }
                    }
                } else if (tag.equals("creation-date")) {
                    // Remaining device types use a layout where the first time-layout lists period
                    // start times and later data blocks fill those periods by position.
                    ps.forecastDate.put(ps.status, "value");
                } else if (tag.equals("time-layout")) {
                    this.inSection = false;
                } else if (this.inSection && tag.equals("start-valid-time")) {
                    // Each start time creates and appends a period even when IsoDates.parseDate
                    // returns null; only the time field is then left out.
                    Date strDateFormat = IsoDates.parseDate(ps.status);
                    ps.forecastEntry = new JsonObject();
                    ps.forecasts.add(ps.forecastEntry);
                    if (strDateFormat != null) {
                        JsonObject jsonObject4 = ps.forecastEntry;
                        jsonObject4.put(strDateFormat, "time");
                    }
                } else {
                    String str4 = ps.status;
                    // A captured <name> equal to one of these three labels selects the block being
                    // read; other names leave currentKey null, since the block's start tag reset
                    // it, so that block's values are skipped.
                    if (str4 != null && (str4.equals("Daily Maximum Temperature") || ps.status.equals("Daily Minimum Temperature") || ps.status.equals("Conditions Icons"))) {
                        this.currentKey = ps.status;
                    } else if (this.currentKey != null) {
                        // Each end tag seen while currentKey is set takes the next period in
                        // order, so the n-th value of a block fills the n-th period.
                        JsonObject jsonObject5 = (JsonObject) ps.forecasts.get(this.index++);
                        if (tag.equals("value")) {
                            if (this.currentKey.equals("Daily Maximum Temperature")) {
                                jsonObject5.put(ps.status, "max");
                            } else if (this.currentKey.equals("Daily Minimum Temperature")) {
                                jsonObject5.put(ps.status, "min");
                            }
                        } else if (tag.equals("icon-link")) {
                            // Icon links under one fixed http prefix are rewritten to a fixed
                            // https path before being stored.
                            if (ps.status.startsWith("http://www.nws.noaa.gov/weather/images/fcicons/")) {
                                ps.status = ps.status.replace("http://www.nws.noaa.gov/weather/images/fcicons/", "https://www.nws.noaa.gov/images/wtf/");
                            }
                            jsonObject5.put(ps.status, "iconURL");
                        }
                        // Once the last period is filled, currentKey is cleared so closing tags
                        // after the block do not advance index past the list; with 3 periods, the
                        // third value raises index to 3 and ends the block.
                        if (this.index == ps.forecasts.entries.size()) {
                            this.currentKey = null;
                        }
                    }
                }
            } else if (ps.status != null) {
                // Conditions mode handles only closing tags that captured text, and switches on
                // the feed number FeedTypeResolver derives from the device type; feed numbers with
                // no branch here are ignored.
                int iResolve = FeedTypeResolver.resolve(TappedApp.deviceType);
                if (iResolve != 1) {
                    if (iResolve != 2) {
                        if (iResolve != 19) {
                            if (iResolve != 20) {
                                if (iResolve != 26) {
                                    switch (iResolve) {
                                        case 4:
                                            // Two layouts share feed 4: a URL containing
                                            // 'snowreport12.xml' stores each element by tag with
                                            // newlines removed; any other URL groups readings
                                            // under the StationID seen before them.
                                            if (ps.requestUrl.contains("snowreport12.xml")) {
                                                String str6 = ps.status;
                                                ps.setValue(str6.replace("\n", ""), tag);
                                                break;
                                            } else if (!tag.equals("StationID")) {
                                                if (this.currentKey != null) {
                                                    // Only the first ReadingDate becomes the conditions
                                                    // date; the containsKey check keeps later stations
                                                    // from overwriting it.
                                                    if (tag.equals("ReadingDate")) {
                                                        if (!ps.conditionsDate.values.containsKey("value")) {
                                                            ps.conditionsDate.put(ps.status, "value");
                                                            break;
                                                        }
                                                    } else {
                                                        // Keys combine tag and station: a Temperature
                                                        // reading after StationID 'Summit' is stored under
                                                        // 'Temperature_Summit'.
                                                        String strFormat = String.format("%s_%s", tag, this.currentKey);
                                                        ps.setValue(ps.status, strFormat);
                                                        break;
                                                    }
                                                }
                                            } else {
                                                this.currentKey = ps.status;
                                                break;
                                            }
                                            break;
                                        case 5:
                                            ps.setValue(ps.status, tag);
                                            break;
                                        case 6:
                                            // For a URL containing 'wheel_chains.asp' the captured
                                            // vehicletype becomes the key for the following status
                                            // text, so vehicletype '4WD' then status 'Required'
                                            // stores 'Required' under '4WD'.
                                            if (ps.requestUrl.contains("wheel_chains.asp")) {
                                                if (tag.equals("vehicletype")) {
                                                    this.currentKey = ps.status;
                                                    break;
                                                } else {
                                                    String str7 = this.currentKey;
                                                    ps.setValue(ps.status, str7);
                                                    break;
                                                }
                                            } else {
                                                ps.setValue(ps.status, tag);
                                                break;
                                            }
                                        case 7:
                                            String str8 = ps.status;
                                            if (tag.equals("todayWeatherIcon")) {
                                                // Keeps only the file name between the last '/' and
                                                // the last '.', lowercased with '-' turned into '_':
                                                // 'icons/Partly-Cloudy.png' becomes 'partly_cloudy'.
                                                ps.setValue(str8.substring(str8.lastIndexOf("/") + 1, ps.status.lastIndexOf(".")).toLowerCase().replace("-", "_"), tag);
                                                break;
                                            } else {
                                                ps.setValue(str8, tag);
                                                break;
                                            }
                                        case 8:
                                            ps.setValue(ps.status, tag);
                                            break;
                                        case 9:
                                            String str9 = ps.status;
                                            if (tag.equals("lastupdated")) {
                                                ps.conditionsDate.put(str9, "value");
                                                break;
                                            } else {
                                                // Inside a base, top, lifts or runs section the key
                                                // gets the section as prefix, so <depth> within
                                                // <base> is stored as 'base_depth'; startElement
                                                // builds the same prefixed name.
                                                String sectionKey = this.sectionTag != null ? this.sectionTag + "_" + tag : localName2;
                                                ps.setValue(str9, sectionKey);
                                                break;
                                            }
                                        case 10:
                                            ps.setValue(ps.status, tag);
                                            this.currentKey = null;
                                            break;
                                        case 11:
                                        case 13:
                                            String str10 = this.currentKey;
                                            // currentKey names the open mountain area: its own
                                            // closing tag clears it, and values inside it are
                                            // keyed as area_tag, such as 'Summit_Temperature'.
                                            // Elements inside MountainAreas never open a capture,
                                            // so they never reach this code.
                                            if (tag.equals(str10)) {
                                                this.currentKey = null;
                                                break;
                                            } else {
                                                String str11 = ps.status;
                                                if (tag.equals("FeedSavedTime")) {
                                                    ps.conditionsDate.put(ps.status, "value");
                                                } else if (this.currentKey != null) {
                                                    ps.setValue(str11, String.format("%s_%s", this.currentKey, tag));
                                                    break;
                                                } else {
                                                    ps.setValue(str11, tag);
                                                    break;
                                                }
                                            }
                                            break;
                                        case 12:
                                            ps.setValue(ps.status, tag);
                                            break;
                                        case 14:
                                            // With resortState.active every captured element is
                                            // stored by tag; otherwise only <updated> is used, as
                                            // the conditions date, because the location figures
                                            // arrive as attributes in startElement.
                                            if (TappedApp.resortState.active) {
                                                ps.setValue(ps.status, tag);
                                                break;
                                            } else if (tag.equals("updated")) {
                                                ps.conditionsDate.put(ps.status, "value");
                                                break;
                                            } else {
                                                break;
                                            }
                                        case 15:
                                            if (tag.equals("updated")) {
                                                // For feed 15 the updated text goes to snowDate
                                                // instead of conditionsDate.
                                                ps.snowDate.put(ps.status, "value");
                                                break;
                                            } else {
                                                break;
                                            }
                                        case 16:
                                            ps.status = ps.status.trim();
                                            ps.setValue(ps.status, tag);
                                            break;
                                        case 17:
                                            if (tag.equals("primary")) {
                                                // The primary reading is parsed, increased by 1.0
                                                // and formatted to two decimals, so '3.5' is stored
                                                // as '4.50 ft'; parsing then stops, so no later
                                                // element is read.
                                                ps.setValue(String.format("%.2f ft", Float.valueOf(Float.parseFloat(ps.status) + 1.0f)), "waterLevel");
                                                throw new SAXException("__DataDone");
                                            }
                                            break;
                                        case 23:
                                        case 24:
                                            // Feeds 23 and 24 take only the updated date here;
                                            // their location values were set from attributes in
                                            // startElement.
                                            if (tag.equals("updated")) {
                                                ps.conditionsDate.put(ps.status, "value");
                                            }
                                            break;
                                    }
                                } else {
                                    ps.setValue(ps.status, tag);
                                }
                            } else if (tag.equals("updated")) {
                                ps.conditionsDate.put(ps.status, "value");
                            } else if (tag.equals("comment")) {
                                ps.setValue(ps.status, tag);
                            }
                        } else {
                            ps.setValue(ps.status, tag);
                        }
                    } else if (TappedApp.resortState.active) {
                        ps.setValue(ps.status, tag);
                    } else if (ps.status.contains("title_snow_report")) {
                        String strSubstring = ps.status;
                        for (String str12 : strSubstring.split("<br>")) {
                            if (str12.contains("<span")) {
                                // The date is the text after the first ', '; with no ', ' indexOf
                                // gives -1 and the text from index 1 on is kept.
                                ps.conditionsDate.put(str12.substring(str12.indexOf(", ") + 2), "value");
                            } else if (str12.contains("Trails")) {
                                // The part before '-- NEW SNOW:' is split at ' and ': trailsOpen
                                // gets the text before it less one more character, liftsOpen the
                                // text after the five-character separator; text after the marker,
                                // if present, becomes recentSnow.
                                String[] strArrSplit = str12.split("-- NEW SNOW:");
                                String str13 = strArrSplit[0];
                                int iIndexOf = str13.indexOf(" and ");
                                if (iIndexOf >= 0) {
                                    ps.setValue(str13.substring(0, iIndexOf - 1), "trailsOpen");
                                    ps.setValue(str13.substring(iIndexOf + 5), "liftsOpen");
                                }
                                if (strArrSplit.length > 1) {
                                    ps.setValue(strArrSplit[1], "recentSnow");
                                }
                            } else if (str12.contains("Comments:")) {
                                ps.setValue(str12, "detail");
                            }
                        }
                    } else if (ps.status.contains("title_grooming_report")) {
                        String[] strArrSplit2 = ps.status.split("<br>");
                        for (String str14 : strArrSplit2) {
                            // Each segment is a label and value around '</b>', and the label,
                            // still carrying its '<b>', is the key: '<b>Snow:</b> 5 in' stores ' 5
                            // in' under '<b>Snow:'. Segments without '</b>' are skipped.
                            String[] strArrSplit3 = str14.split("</b>");
                            if (strArrSplit3.length > 1) {
                                if (strArrSplit3[0].equals("<b>Current Weather:")) {
                                    // For current weather only a number followed by 'degree' is
                                    // kept under that label, and any text from 'wind' onward
                                    // becomes windSpeed.
                                    Matcher matcher = Pattern.compile("[-0-9.]+ *degree").matcher(strArrSplit3[1]);
                                    if (matcher.find()) {
                                        ps.setValue(matcher.group(), strArrSplit3[0]);
                                    }
                                    int iIndexOf2 = strArrSplit3[1].indexOf("wind");
                                    if (iIndexOf2 >= 0) {
                                        ps.setValue(strArrSplit3[1].substring(iIndexOf2), "windSpeed");
                                    }
                                } else {
                                    ps.setValue(strArrSplit3[1], strArrSplit3[0]);
                                }
                            }
                        }
                    } else {
                        // Otherwise the text is a <description> from an uphill_use or
                        // employee_flag block opened in startElement; it is appended to the detail
                        // value under a heading, and sectionTag is cleared so no further
                        // description is captured.
                        String str15 = this.sectionTag;
                        if (str15 != null) {
                            String str16 = str15.equals("uphill_use") ? "Uphill Use" : "Employee Ski / Ride";
                            Object[] objArr = new Object[3];
                            // Existing "detail" value, if any, gets the extra note appended
                            Iterator<?> iterator = ps.items.entries.iterator();
                            String detail;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    detail = null;
                                    break;
                                }
                                // The first item whose sourceKey is 'detail' supplies the existing
                                // text.
                                JsonObject item = (JsonObject) iterator.next();
                                if (item.getString("sourceKey").equals("detail")) {
                                    detail = item.getString("value");
                                    break;
                                }
                            }
                            objArr[0] = detail;
                            objArr[1] = str16;
                            objArr[2] = ps.status;
                            // With detail 'Open' and an uphill_use description 'Allowed', the
                            // stored value is 'Open<br><br>Uphill Use: Allowed'.
                            ps.setValue(String.format("%s<br><br>%s: %s", objArr), "detail");
                            this.sectionTag = null;
                        }
                    }
                } else {
                    ps.setValue(ps.status, tag);
                    this.currentKey = null;
                }
            }
        }
        // Runs after each end tag handled above, though not after the section-closing return or a
        // thrown stop, so every element needs its own start tag to capture again.
        ps.status = null;
    }

    /**
     * Decides which elements' text will be captured and handles data carried in attributes, with
     * the same forecast or conditions split as endElement; several branches set state that only
     * the matching endElement code reads.
     */
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String localName2 = localName;
        String tag = localName2;
        ConditionsManager ps = this.context;
        if (ps.requestUrl.equals(ps.forecastUrl)) {
            int deviceType = TappedApp.deviceType;
            if (deviceType == 7 || deviceType == 19) {
                // An area is entered only when its aac attribute equals the configured
                // forecastArea; until then every other element is ignored.
                if (tag.equals("area") && attributes.getValue("aac").equals(ps.conditionsConfig.getString("forecastArea"))) {
                    this.inSection = true;
                } else if (!this.inSection) {
                } else {
                    // A period opens a fresh entry, timed from start-time-local when that parses,
                    // with index taken from its index attribute; the entry is appended only at its
                    // end tag.
                    if (tag.equals("forecast-period")) {
                        Date strDateFormat = IsoDates.parseDate(attributes.getValue("start-time-local"));
                        this.index = AppUtils.parseIntOrZero(attributes.getValue("index"));
                        ps.forecastEntry = new JsonObject();
                        if (strDateFormat != null) {
                            JsonObject jsonObject = ps.forecastEntry;
                            jsonObject.put(strDateFormat, "time");
                        }
                    } else if (tag.equals("element")) {
                        String value = attributes.getValue("type");
                        // Only these three element types set currentKey; other types still open a
                        // capture, but endElement files nothing for them.
                        if (value.equals("forecast_icon_code") || value.equals("air_temperature_minimum") || value.equals("air_temperature_maximum")) {
                            this.currentKey = value;
                        }
                    } else if (!tag.equals("text") || !attributes.getValue("type").equals("precis")) {
                        return;
                    }
                    ps.status = "";
                }
            } else if (deviceType == 5 || deviceType == 6 || deviceType == 13) {
                // create_time is captured for the forecast date, and <conditions> switches the
                // following children to condition fields passed to clearStatus by tag.
                if (tag.equals("create_time")) {
                    ps.status = "";
                } else if (tag.equals("conditions")) {
                    this.inSection = true;
                } else if (this.inSection) {
                    ConditionsManager.clearStatus(ps, tag);
                } else if (tag.equals("forecast") && Integer.parseInt(attributes.getValue("day")) < ps.forecastDays) {
                    ps.forecastEntry = new JsonObject();
                } else {
                    JsonObject jsonObject2 = ps.forecastEntry;
                    if (jsonObject2 != null) {
                        if (tag.equals("temp_min_c") || tag.equals("temp_max_c") || tag.equals("precis") || tag.equals("day_name")) {
                            ps.status = "";
                        } else if (tag.equals("icon")) {
                            // Device 5 builds the icon URL at once from the filename attribute
                            // with '.gif' swapped for '.png'; devices 6 and 13 capture the icon
                            // text and build the URL in endElement.
                            if (TappedApp.deviceType == 5) {
                                jsonObject2.put(StringUtil.combine("https://www.perisher.com.au/images/weather/weather_icons/", attributes.getValue("filename").replace(".gif", ".png")), "iconURL");
                            } else {
                                ps.status = "";
                            }
                        }
                    }
                }
            } else if (deviceType == 17) {
                if (tag.equals("forecast")) {
                    // 'Tonight' is skipped and sets index to 1, so the next period is dated one
                    // day ahead; 'Today' resets index to 0.
                    String value2 = attributes.getValue("period");
                    if (!value2.equals("Tonight")) {
                        if (value2.equals("Today")) {
                            this.index = 0;
                        }
                        ps.forecastEntry = new JsonObject();
                        JsonObject jsonObject3 = ps.forecastEntry;
                        long timeMillis = System.currentTimeMillis();
                        long j = TappedApp.dayMillis;
                        int i = this.index;
                        // Each kept period is dated now plus index times TappedApp.dayMillis, then
                        // index advances: 'Today' gets the current time and the following period
                        // the current time plus one dayMillis.
                        Date date = new Date((i * j) + timeMillis);
                        DateValue dateValue = new DateValue(date);
                        jsonObject3.putObject(dateValue, "time");
                        this.index++;
                        this.inSection = true;
                    } else {
                        this.index = 1;
                        this.inSection = false;
                    }
                } else if (!this.inSection) {
                } else {
                    // Inside a kept period only these four children open a capture.
                    if (tag.equals("cloud-precip") || tag.equals("temperatures") || tag.equals("iconcode") || tag.equals("last-updated-date")) {
                        ps.status = "";
                    }
                }
            } else if (deviceType != 24) {
                // Only the first time-layout, met while forecasts is still empty, defines the
                // periods.
                if (tag.equals("time-layout") && ps.forecasts.entries.size() == 0) {
                    this.inSection = true;
                } else if (this.inSection && tag.equals("start-valid-time")) {
                    ps.status = "";
                } else if (!tag.equals("temperature") && !tag.equals("weather") && !tag.equals("conditions-icon")) {
                    if (tag.equals("creation-date") || tag.equals("name") || tag.equals("value") || tag.equals("icon-link")) {
                        ps.status = "";
                    } else if (tag.equals("weather-conditions")) {
                        // The summary comes from an attribute and fills periods in order through
                        // getOrCreate at the next index.
                        ps.forecasts.getOrCreate(this.index++).put(attributes.getValue("weather-summary"), "summary");
                    } else if (tag.equals("error")) {
                        // An <error> element aborts the parse with '__InvalidData'.
                        throw new SAXException("__InvalidData");
                    }
                } else {
                    // Each temperature, weather or conditions-icon block starts filling periods
                    // from the first, with no label chosen yet.
                    this.index = 0;
                    this.currentKey = null;
                }
            } else if (tag.equals("event")) {
                ps.forecastEntry = new JsonObject();
                try {
                    // The pattern comes from the forecastDateFormat setting and is applied to the
                    // shared ps.dateFormat; a failed parse is only printed, so the entry is still
                    // appended without a time. The first event's raw datetime text becomes
                    // forecastDate.
                    ps.dateFormat.applyPattern(ps.conditionsConfig.getString("forecastDateFormat"));
                    Date strDateFormat2 = ps.dateFormat.parse(attributes.getValue("datetime"));
                    if (strDateFormat2 != null) {
                        ps.forecastEntry.put(strDateFormat2, "time");
                        if (ps.forecasts.entries.size() == 0) {
                            ps.forecastDate.put(attributes.getValue("datetime"), "value");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ps.forecastEntry.put(attributes.getValue("phrase"), "summary");
                ps.forecastEntry.put(attributes.getValue("temperature_min"), "min");
                ps.forecastEntry.put(attributes.getValue("temperature_max"), "max");
                ps.forecastEntry.put(String.format("https://www.mountwashington.ca/downloads/weather/%s.gif", attributes.getValue("symbol")), "iconURL");
                ps.forecasts.add(ps.forecastEntry);
            }
        } else {
            // Feed numbers match those in endElement; feeds with no case here open no capture.
            switch (FeedTypeResolver.resolve(TappedApp.deviceType)) {
                case 1:
                case 10:
                    if (tag.equals("iso_timestamp")) {
                        ps.status = "";
                        break;
                    } else {
                        ConditionsManager.clearStatus(ps, tag);
                        break;
                    }
                case 2:
                    // Only condition elements with id 1 or 2 are captured; uphill_use and
                    // employee_flag mark a block whose description is captured and appended to
                    // detail at its end.
                    if (TappedApp.resortState.active) {
                        ConditionsManager.clearStatus(ps, tag);
                    } else if (tag.equals("condition")) {
                        int iParseIntOrZero = AppUtils.parseIntOrZero(attributes.getValue("id"));
                        if (iParseIntOrZero == 1 || iParseIntOrZero == 2) {
                            ps.status = "";
                        }
                    } else if (tag.equals("uphill_use") || tag.equals("employee_flag")) {
                        this.sectionTag = tag;
                    } else if (this.sectionTag != null && tag.equals("description")) {
                        ps.status = "";
                    }
                    break;
                case 4:
                    if (ps.requestUrl.contains("snowreport12.xml")) {
                        ConditionsManager.clearStatus(ps, tag);
                        break;
                    } else if (tag.equals("StationID") || tag.equals("Temperature") || tag.equals("WindSpeed") || tag.equals("ReadingDate")) {
                        ps.status = "";
                        break;
                    }
                    break;
                case 5:
                    ConditionsManager.clearStatus(ps, tag);
                    break;
                case 6:
                    if (ps.requestUrl.contains("wheel_chains.asp")) {
                        if (tag.equals("vehicletype") || tag.equals("status")) {
                            ps.status = "";
                        }
                    } else {
                        ConditionsManager.clearStatus(ps, tag);
                    }
                    break;
                case 7:
                    if (tag.equals("item")) {
                        // The item's lastupdated attribute becomes the conditions date without any
                        // capture.
                        ps.conditionsDate.put(attributes.getValue("lastupdated"), "value");
                    } else if (tag.equals("todayWeatherIcon")) {
                        ps.status = "";
                    } else {
                        ConditionsManager.clearStatus(ps, tag);
                    }
                    break;
                case 8:
                    // All location figures come from attributes and are stored under the attribute
                    // names; <report> supplies the date and only comment text is captured.
                    if (tag.equals("location")) {
                        ps.setValue(attributes.getValue("snow24Hours"), "snow24Hours");
                        ConditionsManager parseState = ps;
                        parseState.setValue(attributes.getValue("snow48Hours"), "snow48Hours");
                        ps.setValue(attributes.getValue("snow7Days"), "snow7Days");
                        ps.setValue(attributes.getValue("base"), "base");
                        ps.setValue(attributes.getValue("snowSeasonTotal"), "snowSeasonTotal");
                        ps.setValue(attributes.getValue("temperature"), "temperature");
                        ps.setValue(attributes.getValue("windSpeed"), "windSpeed");
                    } else if (tag.equals("report")) {
                        ps.conditionsDate.put(attributes.getValue("updated"), "value");
                    } else if (tag.equals("comment")) {
                        ps.status = "";
                    }
                    break;
                case 9:
                    // These four tags open a section instead of being captured; other tags are
                    // renamed with the section prefix before clearStatus, matching the key
                    // endElement builds.
                    if (tag.equals("base") || tag.equals("top") || tag.equals("lifts") || tag.equals("runs")) {
                        this.sectionTag = tag;
                    } else {
                        if (this.sectionTag != null) {
                            tag = this.sectionTag + "_" + tag;
                        }
                        ConditionsManager.clearStatus(ps, tag);
                    }
                    break;
                case 11:
                case 13:
                    // While inside MountainAreas nothing is captured; outside it every element
                    // opens a capture, and the area tags also become currentKey for the values
                    // they contain.
                    if (tag.equals("MountainAreas")) {
                        this.sectionTag = tag;
                    } else if (this.sectionTag == null) {
                        if (tag.equals("BaseArea") || tag.equals("MidMountainArea") || tag.equals("SummitArea") || tag.equals("Base") || tag.equals("MidMountain") || tag.equals("Summit")) {
                            this.currentKey = tag;
                        }
                        ps.status = "";
                    }
                    break;
                case 12:
                    ConditionsManager.clearStatus(ps, tag);
                    break;
                case 14:
                    if (TappedApp.resortState.active) {
                        ConditionsManager.clearStatus(ps, tag);
                    } else if (tag.equals("updated")) {
                        ps.status = "";
                    } else if (tag.equals("location")) {
                        // applyAttributes gets null as its third argument, where feed 23 passes
                        // '_' plus the location name.
                        ConditionsManager.applyAttributes(ps, attributes, null);
                    }
                    break;
                case 15:
                    if (tag.equals("updated")) {
                        ps.status = "";
                    } else if (tag.equals("location")) {
                        ConditionsManager.applyAttributes(ps, attributes, null);
                    }
                    break;
                case 16:
                    ConditionsManager.clearStatus(ps, tag);
                    break;
                case 17:
                    if (tag.equals("primary")) {
                        ps.status = "";
                    }
                    break;
                case 19:
                    // <report> supplies snowDate from its updated attribute.
                    if (tag.equals("report")) {
                        ps.snowDate.put(attributes.getValue("updated"), "value");
                    } else if (tag.equals("location")) {
                        ConditionsManager.applyAttributes(ps, attributes, null);
                    } else {
                        ConditionsManager.clearStatus(ps, tag);
                    }
                    break;
                case 20:
                    if (tag.equals("updated") || tag.equals("comment")) {
                        ps.status = "";
                    } else if (tag.equals("location")) {
                        ConditionsManager.applyAttributes(ps, attributes, null);
                    } else {
                        ConditionsManager.clearStatus(ps, tag);
                    }
                    break;
                case 23:
                    if (tag.equals("location")) {
                        // A location named 'Base' gives '_Base' as the third argument.
                        String strFormat = String.format("_%s", attributes.getValue("name"));
                        ConditionsManager.applyAttributes(ps, attributes, strFormat);
                    } else if (tag.equals("updated")) {
                        ps.status = "";
                    }
                    break;
                case 24:
                    if (tag.equals("location")) {
                        ConditionsManager.applyAttributes(ps, attributes, null);
                    } else if (tag.equals("updated")) {
                        ps.status = "";
                    }
                    break;
                case 26:
                    ConditionsManager.clearStatus(ps, tag);
                    break;
            }
        }
    }
}
