/*
 * Turns a resort's lift-status XML, delivered as SAX events, into lift JsonObjects held by the
 * shared LiftStatusManager. The tag and attribute layout is chosen on every callback from the feed
 * type that FeedTypeResolver derives from TappedApp.deviceType. Attribute-style feeds build each
 * lift whole in startElement and add it to store.feedLifts; feeds 8 and 14 instead overwrite the
 * status of the matching lift already in store.lifts. Text-style feeds create currentLift when a
 * lift opens and arm the text buffer for the child elements they want. The characters callback
 * appends to that buffer, and endElement files the captured value and adds the lift at its closing
 * tag. Status words are mapped onto the integer codes noted above the class, and update timestamps
 * land in store.latestUpdatedText.
 */
package app.lifts;

import util.TrailProps;

import com.welriria.app.TappedApp;

import model.JsonObject;
import model.NumberValue;

import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import types.FeedTypeResolver;

// Status codes: 0 closed, 1 open, 2 hold, 3 delayed, 4 other, 5 expected/scheduled, 6 automatic.
public final class LiftXmlHandler extends DefaultHandler {
    /**
     * Shared result sink read and written across callbacks: new lifts go to feedLifts, feeds 8 and
     * 14 patch lifts.items, and dayName, pendingText and latestUpdatedText are consulted or set by
     * several feeds.
     */
    public final LiftStatusManager store;
    /**
     * Lift being assembled for the text-style feeds 6, 9, 11 and 13. It is non-null from its
     * opening element until endElement adds it to feedLifts and clears it.
     */
    public JsonObject currentLift;
    /**
     * True only between the start and end of the element named store.dayName, so Open and Close
     * times under other days are not captured.
     */
    public boolean inLift;
    /**
     * Used by feed 18 in winter: true from the opening of the area whose name attribute matches a
     * fixed area name, so only lifts inside it are read.
     */
    public boolean inArea;
    /**
     * Capture buffer. Null means nothing is being captured; startElement sets it to an empty
     * string to begin a capture, and endElement reads it and sets it back to null.
     */
    public String text;
    public LiftXmlHandler(LiftStatusManager parent) {
        store = parent;
    }

    /**
     * SAX may split one element's text across several calls, so chunks are appended rather than
     * assigned; for example "Op" then "en" give "Open". Text outside an armed element is dropped
     * because the buffer is null.
     */
    @Override
    public final void characters(final char[] ch, final int start, final int length) {
        if (text != null) {
            text = text.concat (String.valueOf(ch, start, length));
        }
    }

    /**
     * Files the text captured for the element just closed according to feed type, then clears the
     * buffer so the next capture starts from empty.
     */
    @Override
    public final void endElement(final String uri, final String localName, final String qName) {
        // This also runs when text is null but a lift is open, so a closing "lift" element still
        // stores the lift even though no text was collected for it, and at every closing "area".
        if (currentLift != null || text != null || localName.equals("area")) {
            // Holds the mapped status code; every branch below assigns it before storing it.
            int liftStatus;
            // The element layout depends on the resort's feed type.
            switch (FeedTypeResolver.ordinal(TappedApp.deviceType)) {
                // Feed types with no case here store nothing, but the buffer is still reset after
                // the switch.
                default:
                    break;
                case 1:
                case 10:
                    // Feeds 1 and 10 arm capture only for timestamp, so whatever was captured
                    // becomes the update time.
                    store.latestUpdatedText = text;
                    break;
                case 6:
                    // A closing lift ends the record: it is added to feedLifts and currentLift is
                    // cleared, which also stops Name and Status capture until the next lift opens.
                    if (localName.equals("lift")) {
                        store.feedLifts.add (currentLift);
                        currentLift = null;
                    }
                    if (localName.equals("LastUpdate")) {
                        store.latestUpdatedText = text;
                    }
                    if (localName.equals("Name")) {
                        currentLift.putString (text, "name");
                        break;
                    }
                    if (localName.equals("Status")) {
                        // For example "Standby" gives 2, and any word other than Open, Closed or
                        // Standby gives 4.
                        if (text.equals("Open")) {
                            liftStatus = 1;
                        } else if (text.equals("Closed")) {
                            liftStatus = 0;
                        } else if (text.equals("Standby")) {
                            liftStatus = 2;
                        } else {
                            liftStatus = 4;
                        }
                        TrailProps.putInt (liftStatus, currentLift, "status");
                    }
                    break;
                case 9:
                    if (localName.equals("lift")) {
                        // Night hours are folded into openTime before merging: day hours "9-4" and
                        // night hours "6-9" become "9-4 (Night: 6-9)". Without night hours,
                        // openTime stays as captured.
                        String nightOpen = currentLift.getString("nightOpenTime");
                        if (nightOpen != null) {
                            String dayOpen = currentLift.getString("openTime");
                            nightOpen = dayOpen + " (Night: " + nightOpen + ")";
                            currentLift.putString (nightOpen, "openTime");
                        }
                        // mergeHours sees openTime only after any night hours have been appended.
                        LiftStatusManager.mergeHours (currentLift);
                        store.feedLifts.add (currentLift);
                        currentLift = null;
                    } else if (localName.equals("title")) {
                        currentLift.putString (text, "liftID");
                    } else if (localName.equals("day_hours")) {
                        currentLift.putString (text, "openTime");
                    } else if (localName.equals("night_hours") && text.length() > 0) {
                        currentLift.putString (text, "nightOpenTime");
                    } else if (localName.equals("status")) {
                        // "Expected" maps to 5 here; unlisted words give 4.
                        if (text.equals("Open")) {
                            liftStatus = 1;
                        } else if (text.equals("Closed")) {
                            liftStatus = 0;
                        } else if (text.equals("Hold")) {
                            liftStatus = 2;
                        } else if (text.equals("Expected")) {
                            liftStatus = 5;
                        } else {
                            liftStatus = 4;
                        }
                        TrailProps.putInt (liftStatus, currentLift, "status");
                    }
                    break;
                // No end-of-element work for these feed types; only the buffer reset after the
                // switch applies.
                case 8:
                case 12:
                case 17:
                case 19:
                case 21:
                case 22:
                    break;
                case 11:
                case 13:
                    // In this layout the lift tag is capitalised; its closing tag finalises the
                    // hours and adds the record.
                    if (localName.equals("Lift")) {
                        LiftStatusManager.mergeHours (currentLift);
                        store.feedLifts.add (currentLift);
                        currentLift = null;
                    } else if (localName.equals(store.dayName)) {
                        // Leaving the element named for the current day stops Open and Close
                        // capture for this lift.
                        inLift = false;
                    } else if (localName.equals("LastUpdate")) {
                        // Capture was armed only while latestUpdatedText was still null, so the
                        // first LastUpdate is the one kept.
                        store.latestUpdatedText = text;
                    } else if (localName.equals("Name")) {
                        currentLift.putString (text, "liftID");
                    } else if (localName.equals("Status")) {
                        // Order matters: the exact "Open" test comes before the prefix test, so
                        // "Open" gives 1 while "Open at 10:00" gives 5. Any text starting with
                        // "Closed", such as "Closed for season", gives 0. "Scheduled" gives 3, the
                        // same code as "Delayed".
                        if (text.equals("Open")) {
                            liftStatus = 1;
                        } else if (text.startsWith("Closed")) {
                            liftStatus = 0;
                        } else if (text.equals("Hold") || text.equals("Wind Hold")) {
                            liftStatus = 2;
                        } else if (text.equals("Delayed")) {
                            liftStatus = 3;
                        } else if (text.equals("Expected") || text.startsWith("Open")) {
                            liftStatus = 5;
                        } else if (text.equals("Scheduled")) {
                            liftStatus = 3;
                        } else {
                            liftStatus = 4;
                        }
                        TrailProps.putInt (liftStatus, currentLift, "status");
                    } else if (inLift && localName.equals("Open")) {
                        // Open and Close elements outside the current day's element are skipped
                        // because inLift is false there.
                        currentLift.putString (text, "openTime");
                    } else if (inLift && localName.equals("Close")) {
                        currentLift.putString (text, "closeTime");
                    } else if (localName.equals("MountainAreaName")) {
                        currentLift.putString (text, "groupKey");
                    }
                    break;
                // Feeds 14, 15 and 16 read only the timestamp from captured text; their lifts come
                // from attributes in startElement.
                case 14:
                    if (localName.equals("updated")) {
                        store.latestUpdatedText = text;
                        break;
                    }
                    break;
                case 15:
                    if (localName.equals("updated")) {
                        store.latestUpdatedText = text;
                    }
                    break;
                case 16:
                    if (localName.equals("last_updated")) {
                        store.latestUpdatedText = text;
                        break;
                    }
                    break;
                case 18:
                    // Summer data is read entirely from attributes in startElement, so nothing is
                    // done here.
                    if (TappedApp.resortState.summer) {
                        break;
                    }
                    // Closing the area ends the winter capture scope. This branch is reached even
                    // with no text or lift open, because the outer test admits every closing area.
                    if (localName.equals("area") && inArea) {
                        inArea = false;
                    } else if (localName.equals("updated")) {
                        store.latestUpdatedText = text;
                    }
                    break;
                case 20:
                    if (localName.equals("updated")) {
                        store.latestUpdatedText = text;
                    }
                    break;
                case 23:
                case 24:
                    // Either tag name supplies the update time.
                    if (localName.equals("liftdatetime") || localName.equals("datetime")) {
                        store.latestUpdatedText = text;
                    }
                    break;
            }
            // Only reset inside the guarded block; when the guard fails, text is already null.
            text = null;
        }
    }

    /**
     * Either builds a lift from the element's attributes or, for text-style feeds, opens
     * currentLift and arms the text buffer, depending on feed type.
     */
    @Override
    public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        int liftStatus;
        switch (FeedTypeResolver.ordinal(TappedApp.deviceType)) {
            default:
                break;
            case 1:
            case 10:
                // Only the timestamp's text is captured; each lift element becomes a complete
                // record at once, with heading as liftID and the status word mapped, for example
                // "automatic" to 6 and unknown words to 4.
                if (localName.equals("timestamp")) {
                    text = "";
                } else if (localName.equals("lift")) {
                    final JsonObject lift = new JsonObject();
                    // putString and TrailProps.putInt take the value before the key.
                    lift.putString (attributes.getValue("heading"), "liftID");
                    String status = attributes.getValue("status");
                    if (status.equals("open")) {
                        liftStatus = 1;
                    } else if (status.equals("closed")) {
                        liftStatus = 0;
                    } else if (status.equals("hold")) {
                        liftStatus = 2;
                    } else if (status.equals("expected")) {
                        liftStatus = 5;
                    } else if (status.equals("automatic")) {
                        liftStatus = 6;
                    } else {
                        liftStatus = 4;
                    }
                    TrailProps.putInt (liftStatus, lift, "status");
                    store.feedLifts.add (lift);
                }
                break;
            case 2:
                if (localName.equals("lift")) {
                    JsonObject lift = new JsonObject();
                    lift.putString (attributes.getValue("id"), "liftID");
                    // Only the values 0 and 1 are stored; any other number leaves the lift without
                    // a status key.
                    liftStatus = AppUtils.parseIntOrZero (attributes.getValue("lift_status"));
                    if ((liftStatus == 0) || (liftStatus == 1)) {
                        TrailProps.putInt (liftStatus, lift, "status");
                    }
                    store.feedLifts.add (lift);
                }
                break;
            case 6:
                // Name and Status capture is armed only while a lift is open.
                if (localName.equals("LastUpdate")) {
                    text = "";
                } else if (localName.equals("lift")) {
                    currentLift = new JsonObject();
                    // The hours attribute seeds openTime and is merged at once, before the child
                    // elements supply name and status.
                    currentLift.putString (attributes.getValue("hours"), "openTime");
                    LiftStatusManager.mergeHours (currentLift);
                } else if (currentLift != null && (localName.equals("Name") || localName.equals("Status"))) {
                    text = "";
                }
                break;
            case 7:
                if (localName.equals("lifttrails")) {
                    // The root element's lastupdated attribute is the update time, so no text
                    // capture is needed.
                    store.latestUpdatedText = attributes.getValue("lastupdated");
                } else if ("lift".equals(attributes.getValue("type"))) {
                    // Any element whose type attribute is "lift" counts, whatever its tag name.
                    final JsonObject lift = new JsonObject();
                    final String liftId = attributes.getValue("id");
                    lift.putString(liftId, "liftID");
                    final String status = attributes.getValue("status");
                    int statusCode = 0;
                    // Each matched word assigns a code and breaks out of the labeled block. "Open"
                    // skips those breaks and reaches the last line of the block, which sets 1
                    // again. "Windhold", "Weather Hold" and "Maintenance Hold" all give 2, and any
                    // other word gives 4.
                    statusResolved: {
                        if (status.equals("Open")) {
                            statusCode = 1;
                        }
                        else {
                            if (status.equals("Closed")) {
                                statusCode = 0;
                                break statusResolved;
                            }
                            if (status.equals("Delayed")) {
                                statusCode = 3;
                                break statusResolved;
                            }
                            if (status.equals("Scheduled")) {
                                statusCode = 5;
                                break statusResolved;
                            }
                            if (status.equals("Windhold")) {
                                statusCode = 2;
                                break statusResolved;
                            }
                            if (!status.equals("Weather Hold") && !status.equals("Maintenance Hold")) {
                                statusCode = 4;
                                break statusResolved;
                            }
                            statusCode = 2;
                            break statusResolved;
                        }
                        statusCode = 1;
                    }
                    lift.putObject (new NumberValue(statusCode), "status");
                    // hoursOfOperation is used first and specialHours is the fallback; with
                    // neither, openTime is not set before mergeHours.
                    String hours = attributes.getValue("hoursOfOperation");
                    if (hours == null) {
                        hours = attributes.getValue("specialHours");
                    }
                    if (hours != null) {
                        lift.putString(hours, "openTime");
                    }
                    LiftStatusManager.mergeHours(lift);
                    lift.putString(attributes.getValue("message"), "liftMessage");
                    store.feedLifts.add(lift);
                    // The lift with id "11" gets no groupKey; every other lift takes its location.
                    if (!liftId.equals("11")) {
                        lift.putString(attributes.getValue("location"), "groupKey");
                    }
                }
                else {
                    // Elements of other types count only when they carry liftname, which becomes
                    // the groupKey. open "Yes" gives 1, "No" gives 0, and any other value or a
                    // missing attribute gives 4.
                    final String liftName = attributes.getValue("liftname");
                    if (liftName != null) {
                        final JsonObject lift = new JsonObject();
                        lift.putString(attributes.getValue("id"), "liftID");
                        final String open = attributes.getValue("open");
                        final String difficulty = attributes.getValue("difficulty");
                        if (open != null) {
                            if (open.equals("Yes")) {
                                liftStatus = 1;
                            }
                            else if (open.equals("No")) {
                                liftStatus = 0;
                            }
                            else {
                                liftStatus = 4;
                            }
                        }
                        else {
                            liftStatus = 4;
                        }
                        lift.putObject (new NumberValue(liftStatus), "status");
                        lift.putString(liftName, "groupKey");
                        if (difficulty != null) {
                            lift.putString(difficulty, "difficulty");
                        }
                        store.feedLifts.add (lift);
                    }
                }
                break;
            case 8:
                if (localName.equals("lifttrails")) {
                    store.latestUpdatedText = attributes.getValue("lastupdated");
                }
                else if (localName.equals("lift")) {
                    final String liftId = attributes.getValue("id");
                    // Feed 8 adds no lifts: it finds the first lift in store.lifts with the same
                    // liftID and overwrites its status. An id with no match changes nothing.
                    final Iterator iterator = store.lifts.items.iterator();
                    while (iterator.hasNext()) {
                        final JsonObject lift = (JsonObject)iterator.next();
                        if (!lift.getString("liftID").equals(liftId)) {
                            continue;
                        }
                        final String statusId = attributes.getValue("statusID");
                        if (statusId != null) {
                            // statusID is a numeric string: "1" gives 1, "3" gives 0, "7" gives 3
                            // and "2" gives 2. Anything else, or a missing attribute, gives 4.
                            if (statusId.equals("1")) {
                                liftStatus = 1;
                            }
                            else if (statusId.equals("3")) {
                                liftStatus = 0;
                            }
                            else if (statusId.equals("7")) {
                                liftStatus = 3;
                            }
                            else if (statusId.equals("2")) {
                                liftStatus = 2;
                            }
                            else {
                                liftStatus = 4;
                            }
                        }
                        else {
                            liftStatus = 4;
                        }
                        TrailProps.putInt (liftStatus, lift, "status");
                        break;
                    }
                }
                break;
            case 9:
                if (localName.equals("lift")) {
                    // An opening lift starts a new record; its child elements are captured only
                    // while it exists.
                    currentLift = new JsonObject();
                } else if (currentLift != null && (localName.equals("title") || localName.equals("status") || localName.equals("day_hours") || localName.equals("night_hours"))) {
                    text = "";
                }
                break;
            case 11:
            case 13:
                // Once latestUpdatedText is set, later LastUpdate elements are not captured.
                if (store.latestUpdatedText == null && localName.equals("LastUpdate")) {
                    text = "";
                } else if (localName.equals("Lift")) {
                    currentLift = new JsonObject();
                } else if (currentLift != null && (localName.equals("Name") || localName.equals("Status") || localName.equals("MountainAreaName"))) {
                    text = "";
                } else if (currentLift != null && localName.equals(store.dayName)) {
                    // Entering the element named store.dayName turns on capture of Open and Close
                    // for this lift.
                    inLift = true;
                } else if (inLift && (localName.equals("Open") || localName.equals("Close"))) {
                    text = "";
                }
                break;
            case 14:
                if (localName.equals("updated")) {
                    text = "";
                } else if (localName.equals("lift")) {
                    // Like feed 8, this patches the first matching lift already in store.lifts and
                    // adds none; "onHold" gives 2 and "scheduled" gives 5.
                    final String liftId = attributes.getValue("id");
                    final Iterator iterator = store.lifts.items.iterator();
                    while (iterator.hasNext()) {
                        final JsonObject lift = (JsonObject)iterator.next();
                        if (!lift.getString("liftID").equals(liftId)) {
                            continue;
                        }
                        final String status = attributes.getValue("status");
                        if (status != null) {
                            if (status.equals("open")) {
                                liftStatus = 1;
                            } else if (status.equals("closed")) {
                                liftStatus = 0;
                            } else if (status.equals("onHold")) {
                                liftStatus = 2;
                            } else if (status.equals("scheduled")) {
                                liftStatus = 5;
                            } else {
                                liftStatus = 4;
                            }
                        } else {
                            liftStatus = 4;
                        }
                        TrailProps.putInt (liftStatus, lift, "status");
                        break;
                    }
                }
                break;
            case 15:
                // The timestamp comes from captured text. Each lift element is added directly:
                // Open gives 1, Closed gives 0, and anything else, including a missing status,
                // gives 4.
                if (localName.equals("updated")) {
                    text = "";
                    break;
                }
                if (localName.equals("lift")) {
                    final JsonObject lift = new JsonObject();
                    lift.putString(attributes.getValue("id"), "liftID");
                    final String status = attributes.getValue("status");
                    if (status != null) {
                        if (status.equals("Open")) {
                            liftStatus = 1;
                        }
                        else if (status.equals("Closed")) {
                            liftStatus = 0;
                        }
                        else {
                            liftStatus = 4;
                        }
                    }
                    else {
                        liftStatus = 4;
                    }
                    TrailProps.putInt(liftStatus, lift, "status");
                    store.feedLifts.add(lift);
                    break;
                }
                break;
            case 16:
                if (localName.equals("last_updated")) {
                    text = "";
                    break;
                }
                // Lifts arrive as item elements, with the id in a liftID attribute and the hours
                // in hoursOfOperation.
                if (localName.equals("item")) {
                    final JsonObject lift = new JsonObject();
                    lift.putString(attributes.getValue("liftID"), "liftID");
                    final String status = attributes.getValue("status");
                    if (status != null) {
                        if (status.equals("Open")) {
                            liftStatus = 1;
                        }
                        else if (status.equals("Closed")) {
                            liftStatus = 0;
                        }
                        else if (status.equals("Standby")) {
                            liftStatus = 2;
                        }
                        else {
                            liftStatus = 4;
                        }
                    }
                    else {
                        liftStatus = 4;
                    }
                    lift.putObject (new NumberValue(liftStatus), "status");
                    lift.putString(attributes.getValue("hoursOfOperation"), "openTime");
                    LiftStatusManager.mergeHours(lift);
                    store.feedLifts.add(lift);
                    break;
                }
                break;
            case 18:
                // resortState.summer switches the layout. Summer reads lifts and village trails
                // from attributes; winter reads only lifts inside one named area.
                if (TappedApp.resortState.summer) {
                    if (localName.equals("walksBikeStatus")) {
                        store.latestUpdatedText = attributes.getValue("updated");
                    } else if (localName.equals("lift")) {
                        final JsonObject lift = new JsonObject();
                        if (attributes.getValue("status").equals("open")) {
                            liftStatus = 1;
                        } else {
                            liftStatus = 0;
                        }
                        lift.putObject (new NumberValue(liftStatus), "status");
                        lift.putString(attributes.getValue("name"), "liftID");
                        lift.putString("Summer Lift", "groupKey");
                        // Hours are joined with an en dash, so openingTime "09:00" and closingTime
                        // "16:00" give "09:00–16:00". Status is 1 only for "open"; every other
                        // value gives 0.
                        lift.putString(String.format("%s–%s", new Object[] { attributes.getValue("openingTime"), attributes.getValue("closingTime") }), "liftHours");
                        store.feedLifts.add (lift);
                    } else if (localName.equals("trail")) {
                        final String type = attributes.getValue("type");
                        // Among trail elements, only those typed "Village Status" are listed, and
                        // the type is used as their group.
                        if ("Village Status".equals(type)) {
                            final JsonObject lift = new JsonObject();
                            if (attributes.getValue("status").equals("open")) {
                                liftStatus = 1;
                            } else {
                                liftStatus = 0;
                            }
                            lift.putObject (new NumberValue(liftStatus), "status");
                            lift.putString(attributes.getValue("name"), "liftID");
                            lift.putString(type, "groupKey");
                            store.feedLifts.add (lift);
                        }
                    }
                } else if (localName.equals("area") && attributes.getValue("name").equals("Thredbo")) {
                    // The name match is exact and case-sensitive; an opening area with any other
                    // name leaves inArea as it is.
                    inArea = true;
                } else if (inArea) {
                    if (store.latestUpdatedText == null && localName.equals("updated")) {
                        text = "";
                    } else if (localName.equals("lift")) {
                        final JsonObject lift = new JsonObject();
                        lift.putString (attributes.getValue("id"), "liftID");
                        lift.putString (attributes.getValue("name"), "name");
                        final String status = attributes.getValue("status");
                        // Status is compared in lower case, so "Open" and "NORMAL" both give 1 and
                        // "Standby" gives 2.
                        final String lowerStatus = status.toLowerCase();
                        if (lowerStatus != null) {
                            if (!lowerStatus.equals("open")) {
                                if (lowerStatus.equals("closed")) {
                                    liftStatus = 0;
                                } else {
                                    if (lowerStatus.equals("normal")) {
                                        liftStatus = 1;
                                    } else if (lowerStatus.equals("standby")) {
                                        liftStatus = 2;
                                    } else {
                                        liftStatus = 4;
                                    }
                                }
                            } else {
                                liftStatus = 1;
                            }
                        } else {
                            liftStatus = 4;
                        }
                        lift.putObject (new NumberValue(liftStatus), "status");
                        lift.putString(attributes.getValue("hours"), "openTime");
                        LiftStatusManager.mergeHours(lift);
                        store.feedLifts.add (lift);
                    }
                }
                break;
            case 19:
                if (localName.equals("report")) {
                    store.latestUpdatedText = attributes.getValue("updated");
                } else if (localName.equals("area")) {
                    // The area name is kept in store.pendingText and applied as groupName to each
                    // following lift until the next area replaces it.
                    store.pendingText = attributes.getValue("name");
                } else if (localName.equals("lift")) {
                    final JsonObject lift = new JsonObject();
                    lift.putString(attributes.getValue("name"), "liftID");
                    final String status = attributes.getValue("status");
                    final String lowerStatus = status.toLowerCase();
                    if (lowerStatus != null) {
                        if (lowerStatus.equals("open")) {
                            liftStatus = 1;
                        } else if (lowerStatus.equals("close")) {
                            // Here "close", not "closed", gives 0, and "onhold" gives 2.
                            liftStatus = 0;
                        } else if (lowerStatus.equals("onhold")) {
                            liftStatus = 2;
                        } else {
                            liftStatus = 4;
                        }
                    } else {
                        liftStatus = 4;
                    }
                    TrailProps.putInt (liftStatus, lift, "status");
                    final String pendingText = store.pendingText;
                    if (pendingText != null) {
                        lift.putString(pendingText, "groupName");
                    }
                    lift.putString(attributes.getValue("hours"), "openTime");
                    lift.putString(attributes.getValue("waitTime"), "waitTime");
                    LiftStatusManager.mergeHours(lift);
                    store.feedLifts.add (lift);
                }
                break;
            case 20:
                if (localName.equals("updated")) {
                    text = "";
                } else if (localName.equals("area")) {
                    // The same area carry-over as feed 19, but the name is stored under groupKey.
                    store.pendingText = attributes.getValue("name");
                } else if (localName.equals("lift")) {
                    final JsonObject lift = new JsonObject();
                    lift.putString(attributes.getValue("id"), "liftID");
                    // Lower-casing lets "Wind Hold" match "wind hold" and give 2.
                    final String lowerStatus = attributes.getValue("status").toLowerCase();
                    if (lowerStatus.equals("open")) {
                        liftStatus = 1;
                    }
                    else if (lowerStatus.equals("closed")) {
                        liftStatus = 0;
                    }
                    else if (lowerStatus.equals("delayed")) {
                        liftStatus = 3;
                    }
                    else if (lowerStatus.equals("scheduled")) {
                        liftStatus = 5;
                    }
                    else if (lowerStatus.equals("wind hold")) {
                        liftStatus = 2;
                    }
                    else {
                        liftStatus = 4;
                    }
                    TrailProps.putInt(liftStatus, lift, "status");
                    final String pendingText = store.pendingText;
                    if (pendingText != null) {
                        lift.putString(pendingText, "groupKey");
                    }
                    lift.putString(attributes.getValue("hours"), "openTime");
                    LiftStatusManager.mergeHours (lift);
                    store.feedLifts.add (lift);
                    break;
                }
            case 21:
            case 22:
            case 27:
                break;
            case 23:
            case 24:
                // Either liftdatetime or datetime starts a timestamp capture.
                if (localName.equals("liftdatetime") || localName.equals("datetime")) {
                    text = "";
                } else if (localName.equals("lift")) {
                    final JsonObject lift = new JsonObject();
                    lift.putString(attributes.getValue("id"), "liftID");
                    final String lowerStatus = attributes.getValue("status").toLowerCase();
                    if (lowerStatus.equals("open")) {
                        liftStatus = 1;
                    }
                    else if (lowerStatus.equals("closed")) {
                        liftStatus = 0;
                    }
                    else if (lowerStatus.equals("standby")) {
                        liftStatus = 2;
                    }
                    else if (lowerStatus.equals("scheduled")) {
                        liftStatus = 5;
                    }
                    else {
                        liftStatus = 4;
                    }
                    lift.putObject (new NumberValue(liftStatus), "status");
                    lift.putString(attributes.getValue("hours"), "openTime");
                    LiftStatusManager.mergeHours(lift);
                    // The liftarea attribute becomes the lift's group key.
                    lift.putString(attributes.getValue("liftarea"), "groupKey");
                    store.feedLifts.add (lift);
                    break;
                }
            case 25:
            case 26:
                break;
        }
    }
}
