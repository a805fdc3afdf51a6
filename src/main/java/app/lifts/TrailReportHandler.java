/*
 * Turns a trail-status XML feed, read through SAX callbacks, into JsonObject rows that are
 * appended to the manager's trailRows, and records the feed's update time in the manager's
 * updatedAt. Every callback picks a layout from FeedTypeResolver.resolve(TappedApp.deviceType) and
 * reacts only to the element names that layout uses. Attribute layouts build and append a whole
 * row inside startElement. Text layouts (6, 9, 11/13, 15) open a row in startElement, gather
 * element text through characters, fill fields in endElement and append the row when its enclosing
 * element closes. The fields below carry this state from one callback to the next.
 */
package app.lifts;

import com.welriria.app.TappedApp;

import util.TrailProps;
import types.FeedTypeResolver;
import model.JsonObject;
import model.NumberValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class TrailReportHandler extends DefaultHandler {
    /**
     * Receives every finished row in trailRows and the feed time in updatedAt; in layouts 11 and
     * 13 a non-null updatedAt also stops further LastUpdate text from being collected.
     */
    public final TrailStatusManager manager;
    /**
     * Row currently being filled, or null between rows; text layouts start collecting child text
     * only while it is non-null, and attribute layouts set it back to null right after appending.
     */
    public JsonObject trail;
    /**
     * Name of the latest area element in layouts 8 and 14; nothing clears it, so trails after an
     * area keep that name until the next area starts.
     */
    public String areaName;
    /**
     * True between the start and end of the trails element (layout 2) or the areas element (winter
     * form of layout 18); trail elements outside that span produce no row.
     */
    public boolean inTrails;
    /**
     * Text buffer for one element: null means nothing is being collected, and a start handler sets
     * it to "" to begin collecting.
     */
    public String text;
    /**
     * Current group name for layouts 18 and 20, also written by the winter branch of layouts 23
     * and 24; only layout 18 clears it when an area ends.
     */
    public String areaGroup;

    public TrailReportHandler(TrailStatusManager trailStatusManager) {
        this.manager = trailStatusManager;
    }

    /**
     * SAX may split one element's text across several calls, so chunks are appended rather than
     * assigned; while text is null, character data is dropped.
     */
    @Override
    public final void characters(char[] cArr, int i, int i2) {
        if (this.text != null) {
            this.text += String.valueOf(cArr, i, i2);
        }
    }

    /**
     * Completes text-based fields for the closing element and then clears text. Levels follow one
     * scale across layouts, e.g. Green or Easy 2, Blue or Intermediate 4, Black 6, expert grades
     * 7, parks 9 and 0 for an unrecognised grade. The layout is resolved again on every call, so
     * TappedApp.deviceType must stay the same during a parse for start and end handling to agree.
     */
    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        // Each feed type uses its own element layout.
        switch (FeedTypeResolver.resolve(TappedApp.deviceType)) {
            // Layouts 1 and 10 only read the timestamp text here; their rows are already complete
            // after startElement.
            case 1:
            case 10:
                if (localName.equals("timestamp")) {
                    this.manager.updatedAt = this.text;
                }
                break;
            case 2:
                if (localName.equals("trails")) {
                    // The flag is cleared before the throw; since the exception leaves the method,
                    // the text reset at its end is skipped for this element.
                    this.inTrails = false;
                    // Aborts parsing once the trail list has been read.
                    throw new SAXException("__DataDone");
                }
                break;
            case 5:
                // Layout 5 starts collecting only at _LastUpdated and collection ends at the next
                // closing tag, so whichever tag closes first after it delivers the update time.
                if (this.text != null) {
                    this.manager.updatedAt = this.text;
                }
                break;
            case 6:
                // The row ends when its run, terrain_park_report or snowplay element closes; the
                // child branches below write to trail, which is safe because startElement collects
                // child text only while a row is open.
                if (localName.equals("run") || localName.equals("terrain_park_report") || localName.equals("snowplay")) {
                    manager.trailRows.add(this.trail);
                    this.trail = null;
                    break;
                } else if (this.text != null) {
                    // LastUpdate text is collected even outside a row, so it is checked before any
                    // branch that writes to trail.
                    if (localName.equals("LastUpdate")) {
                        this.manager.updatedAt = this.text;
                        break;
                    } else if (localName.equals("Name") || localName.equals("terrain_park_name") || localName.equals("park")) {
                        // Plain trail names get groupKey "trail"; park and snowplay names get a
                        // trailing space, e.g. "Main Park" becomes "Main Park ", and group
                        // "terrain" or "toboggan".
                        if (localName.equals("Name")) {
                            this.trail.put(this.text, "name");
                            this.trail.put("trail", "groupKey");
                            break;
                        } else {
                            this.trail.put(this.text + " ", "name");
                            this.trail.put(localName.equals("terrain_park_name") ? "terrain" : "toboggan", "groupKey");
                            break;
                        }
                    } else if (localName.equals("Type")) {
                        // Colour grade to level: "Green" 2, "Blue" 4, "Black" 6, anything else 0.
                        TrailProps.putInt(this.text.equals("Green") ? 2 : this.text.equals("Blue") ? 4 : this.text.equals("Black") ? 6 : 0, this.trail, "level");
                        break;
                    } else if (localName.equals("Groomed") || localName.equals("grooming")) {
                        // Either "y" or "Yes" marks the trail groomed; any other text, including
                        // empty, gives false.
                        boolean z = this.text.equals("y") || this.text.equals("Yes");
                        this.trail.putNumber(new NumberValue(z), "groomed");
                        break;
                    } else if (localName.equals("Snowmaking")) {
                        boolean z2 = this.text.equals("y");
                        this.trail.putNumber(new NumberValue(z2), "snowmaking");
                        break;
                    } else if (localName.equals("Operate") || localName.equals("status")) {
                        // Open unless the text is exactly "Closed" or "No", so an empty or unknown
                        // status counts as open.
                        boolean z3 = (this.text.equals("Closed") || this.text.equals("No")) ? false : true;
                        this.trail.putNumber(new NumberValue(z3), "runStatus");
                        break;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            case 9:
                // Layout 9 appends the row when run or park closes; a park row then gets level 9,
                // written after any difficulty child has already been handled.
                if (localName.equals("run") || localName.equals("park")) {
                    manager.trailRows.add(this.trail);
                    if (localName.equals("park")) {
                        TrailProps.putInt(9, this.trail, "level");
                    }
                    this.trail = null;
                    break;
                } else if (this.text != null) {
                    if (localName.equals("title")) {
                        this.trail.put(this.text, "name");
                        break;
                    } else if (localName.equals("difficulty")) {
                        // beginner 2, intermediate 4, advanced 6, expert 7, else 0.
                        TrailProps.putInt(this.text.equals("beginner") ? 2 : this.text.equals("intermediate") ? 4 : this.text.equals("advanced") ? 6 : this.text.equals("expert") ? 7 : 0, this.trail, "level");
                        break;
                    } else if (localName.equals("status")) {
                        // Open unless exactly "Closed"; groomed is written only when the status
                        // reads "Groomed" or starts with "Groomer's Choice", so other rows carry
                        // no groomed key, e.g. "Groomer's Choice - Upper" gives open and groomed.
                        this.trail.putNumber(new NumberValue(!this.text.equals("Closed")), "runStatus");
                        if (this.text.equals("Groomed") || this.text.startsWith("Groomer's Choice")) {
                            this.trail.putNumber(new NumberValue(true), "groomed");
                            break;
                        }
                        break;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            case 11:
            case 13:
                // Layouts 11 and 13 share one element vocabulary; the row is appended when Trail
                // closes.
                if (localName.equals("Trail")) {
                    manager.trailRows.add(this.trail);
                    this.trail = null;
                    break;
                } else if (this.text != null) {
                    if (localName.equals("LastUpdate")) {
                        this.manager.updatedAt = this.text;
                        break;
                    } else if (localName.equals("Name")) {
                        this.trail.put(this.text, "name");
                        break;
                    } else if (localName.equals("MountainAreaName")) {
                        this.trail.put(this.text, "groupKey");
                        break;
                    } else if (localName.equals("Status")) {
                        // Status becomes an integer code rather than a boolean: "Open" 1, any text
                        // starting "Closed" 0, "Upper Open" 3, "Lower Open" 4, and -1 for anything
                        // else.
                        int i = -1;
                        if (this.text.equals("Open")) {
                            i = 1;
                        } else if (this.text.startsWith("Closed")) {
                            i = 0;
                        } else if (this.text.equals("Lower Open")) {
                            i = 4;
                        } else if (this.text.equals("Upper Open")) {
                            i = 3;
                        }
                        TrailProps.putInt(i, this.trail, "runStatus");
                        break;
                    } else if (localName.equals("Difficulty")) {
                        int i2 = 0;
                        // Checks the raw TappedApp.deviceType, not the resolved layout, to choose
                        // a finer grade list: e.g. "Easier" 3, "Advanced Intermediate" 5, "Glades"
                        // 7, park names 9, "Snowshoe" 10; otherwise Easy 2, Intermediate 4,
                        // Difficult 6, Very difficult or Expert 7.
                        if (TappedApp.deviceType == 14) {
                            if (this.text.equals("Easy")) {
                                i2 = 2;
                            } else if (this.text.equals("Easier")) {
                                i2 = 3;
                            } else if (this.text.equals("Intermediate")) {
                                i2 = 4;
                            } else if (this.text.equals("Advanced Intermediate")) {
                                i2 = 5;
                            } else if (this.text.equals("Expert")) {
                                i2 = 6;
                            } else if (this.text.equals("Extreme Terrain") || this.text.equals("Glades")) {
                                i2 = 7;
                            } else if (this.text.equals("LargePark") || this.text.equals("MediumPark")
                                    || this.text.equals("SmallPark") || this.text.equals("Special Terrain")) {
                                i2 = 9;
                            } else if (this.text.equals("Snowshoe")) {
                                i2 = 10;
                            }
                        } else if (this.text.equals("Easy")) {
                            i2 = 2;
                        } else if (this.text.equals("Intermediate")) {
                            i2 = 4;
                        } else if (this.text.equals("Difficult")) {
                            i2 = 6;
                        } else if (this.text.equals("Very difficult") || this.text.equals("Expert")) {
                            i2 = 7;
                        }
                        TrailProps.putInt(i2, this.trail, "level");
                        break;
                    } else if (localName.equals("SnowMaking")) {
                        // Any text but exactly "No" counts as yes for snowmaking and grooming,
                        // whereas NightSkiing needs exactly "true".
                        boolean z4 = !this.text.equals("No");
                        this.trail.putNumber(new NumberValue(z4), "snowmaking");
                        break;
                    } else if (localName.equals("Grooming")) {
                        boolean z5 = !this.text.equals("No");
                        this.trail.putNumber(new NumberValue(z5), "groomed");
                        break;
                    } else if (localName.equals("NightSkiing")) {
                        boolean equals = this.text.equals("true");
                        this.trail.putNumber(new NumberValue(equals), "nightSkiing");
                        break;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            case 14:
                // Layout 14 builds its rows from attributes, so only the updated text is read
                // here.
                if (this.text != null && localName.equals("updated")) {
                    this.manager.updatedAt = this.text;
                    break;
                }
                break;
            case 15:
                // Layout 15 reads a table: updated is handled whether or not a row is open, and
                // the rest applies only inside a row started by a scoped th.
                if (this.text != null && localName.equals("updated")) {
                    this.manager.updatedAt = this.text;
                }
                if (this.trail != null) {
                    if (localName.equals("tr")) {
                        manager.trailRows.add(this.trail);
                        this.trail = null;
                        break;
                    } else if (localName.equals("th")) {
                        int i3 = 0;
                        // Header text holds the name and an optional bracketed colour, e.g. "Upper
                        // Loop (Double Black)" splits at " (" into name "Upper Loop" and suffix
                        // "Double Black)", giving level 7; without " (" the whole text is the name
                        // and level stays 0.
                        int indexOf = this.text.indexOf(" (");

                        String string = indexOf >= 0
                                ? this.text.substring(0, indexOf)
                                : this.text;

                        if (indexOf >= 0) {
                            String substring = this.text.substring(indexOf + 2);
                            if (substring.equals("Green)")) {
                                i3 = 2;
                            } else if (substring.equals("Blue)")) {
                                i3 = 4;
                            } else if (substring.equals("Black)")) {
                                i3 = 6;
                            } else if (substring.equals("Double Black)")) {
                                i3 = 7;
                            }
                        }
                        this.trail.put(string, "name");
                        TrailProps.putInt(i3, this.trail, "level");
                        break;
                    } else if (localName.equals("td")) {
                        // Cells are told apart by order: the first td sets runStatus from "Open",
                        // and each later td sets groomed from "Groomed" because runStatus is then
                        // present, so a third cell overwrites the second cell's value.
                        if (this.trail.get("runStatus") != null) {
                            this.trail.putNumber(new NumberValue(this.text.equals("Groomed")), "groomed");
                            break;
                        } else {
                            this.trail.putNumber(new NumberValue(this.text.equals("Open")), "runStatus");
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            case 16:
                // Layout 16 builds rows from item attributes; only last_updated text is read here.
                if (this.text != null && localName.equals("last_updated")) {
                    this.manager.updatedAt = this.text;
                    break;
                }
                break;
            case 18:
                // Only the winter form of layout 18 needs element ends; the summer form reads
                // everything from attributes in startElement.
                if (!TappedApp.resortState.summer) {
                    if (localName.equals("areas")) {
                        this.inTrails = false;
                        break;
                    } else if (localName.equals("area")) {
                        // Clearing the group means trail or park elements outside any area are
                        // skipped by startElement.
                        this.areaGroup = null;
                        break;
                    } else {
                        if (this.text != null && localName.equals("updated")) {
                            this.manager.updatedAt = this.text;
                            break;
                        }
                        break;
                    }
                } else {
                    break;
                }
            case 19:
                if (localName.equals("description")) {
                    // Description text is collected only while a trail is open, so text is
                    // null for a description outside a trail. Empty descriptions are skipped.
                    if (this.text != null && this.text.length() > 0) {
                        this.trail.put(this.text, "hz_description");
                        break;
                    } else {
                        break;
                    }
                } else if (localName.equals("trail")) {
                    // Dropping the reference when the trail closes stops later description text
                    // from being attached to it; the row was already appended, or left out, in
                    // startElement.
                    this.trail = null;
                    break;
                } else {
                    break;
                }
            case 20:
                // No null guard is needed here because startElement always sets text for updated
                // in this layout.
                if (localName.equals("updated")) {
                    this.manager.updatedAt = this.text;
                    break;
                } else {
                    break;
                }
            case 23:
                // Layouts 23 and 24 share startElement, which collects both groomingdatetime and
                // datetime, but each reads the update time from only one of them here.
                if (localName.equals("groomingdatetime")) {
                    this.manager.updatedAt = this.text;
                    break;
                }
                break;
            case 24:
                if (localName.equals("datetime")) {
                    this.manager.updatedAt = this.text;
                    break;
                }
                break;
            default:
                break;
        }
        // Every closing tag ends collection, so text spans a single element; a child element
        // closing inside a collected one would cut the text at that point.
        this.text = null;
    }

    /**
     * Sets up state for the opening element: attribute layouts create, fill and append a complete
     * row here, while text layouts open a row or set text to "" so characters starts collecting.
     * Names are matched on the local name, str2.
     */
    @Override
    public final void startElement(String str, String str2, String str3, Attributes attributes) {
        int level;
        switch (FeedTypeResolver.resolve(TappedApp.deviceType)) {
            case 1:
            case 10:
                if (str2.equals("timestamp")) {
                    this.text = "";
                    break;
                } else if (str2.equals("trail")) {
                    this.trail = new JsonObject();
                    // A heading that starts with " - " loses those three characters, e.g. " -
                    // North Face" becomes "North Face".
                    String value = attributes.getValue("heading");
                    boolean equals = attributes.getValue("status").equals("1");
                    int parseIntOrZero = AppUtils.parseIntOrZero(attributes.getValue("level"));
                    // Level is the parsed value plus 2, raised to plus 3 once that sum reaches 3:
                    // "0" gives 2, "1" gives 4, "2" gives 5, "3" gives 6.
                    int i = parseIntOrZero + 2;
                    String str4 = (value.indexOf(" - ") == 0) ? value.substring(3) : value;

                    this.trail.put(str4, "name");
                    this.trail.putNumber(new NumberValue(equals), "runStatus");
                    this.trail.putNumber(new NumberValue(attributes.getValue("groomed")), "groomed");
                    if (i >= 3) {
                        i = parseIntOrZero + 3;
                    }
                    TrailProps.putInt(i, this.trail, "level");
                    // The row is appended immediately and trail reset, so these layouts never use
                    // endElement for rows.
                    manager.trailRows.add(this.trail);

                    this.trail = null;
                    break;
                } else {
                    break;
                }
            case 2:
                if (str2.equals("trails")) {
                    this.inTrails = true;
                    break;
                } else {
                    // Only trails inside the trails element, with attributes and a non-empty area,
                    // become rows; trail is reset even when the row is skipped.
                    if (this.inTrails && str2.equals("trail") && attributes.getLength() > 0) {
                        String area = attributes.getValue("area");
                        if (area.length() > 0) {
                            this.trail = new JsonObject();
                            this.trail.put(attributes.getValue("id"), "name");
                            this.trail.putNumber(new NumberValue(attributes.getValue("groomed").equals("1")), "groomed");
                            this.trail.putNumber(new NumberValue(attributes.getValue("trail_status").equals("1")), "runStatus");
                            this.trail.putNumber(new NumberValue(attributes.getValue("makingsnow").equals("1")), "snowmaking");
                            this.trail.put(area, "groupKey");
                            int parseIntOrZero2 = AppUtils.parseIntOrZero(attributes.getValue("rating"));
                            // trail_type "4" forces level 9; otherwise rating+1, then rating+2
                            // from 3 upward, then one more from 5, so ratings 0 to 4 give 1, 2, 4,
                            // 6, 7.
                            int i2 = parseIntOrZero2 + 1;
                            if (attributes.getValue("trail_type").equals("4")) {
                                level = 9;
                            } else {
                                if (i2 >= 3) {
                                    i2 = parseIntOrZero2 + 2;
                                }
                                if (i2 >= 5) {
                                    i2++;
                                }
                                level = i2;
                            }
                            TrailProps.putInt(level, this.trail, "level");
                            manager.trailRows.add(this.trail);
                        }
                        this.trail = null;
                        break;
                    }
                }
                break;
            case 5:
                if (str2.equals("_LastUpdated")) {
                    this.text = "";
                }
                // Each Run element becomes a complete row: open only when open is exactly "True",
                // groomed unless gromming is "No".
                if (str2.equals("Run")) {
                    this.trail = new JsonObject();
                    this.trail.put(attributes.getValue("name"), "name");
                    this.trail.putNumber(new NumberValue(attributes.getValue("gromming").equals("No") ? false : true), "groomed");
                    this.trail.putNumber(new NumberValue(attributes.getValue("open").equals("True")), "runStatus");
                    manager.trailRows.add(this.trail);
                    this.trail = null;
                    break;
                }
                break;
            case 6:
                // LastUpdate text is collected whether or not a row is open, the listed children
                // only while one is.
                if (str2.equals("LastUpdate")) {
                    this.text = "";
                }
                if (str2.equals("run") || str2.equals("terrain_park_report") || str2.equals("snowplay")) {
                    this.trail = new JsonObject();
                    break;
                } else if (this.trail != null && (str2.equals("Name") || str2.equals("terrain_park_name") || str2.equals("park") || str2.equals("Type") || str2.equals("Groomed") || str2.equals("grooming") || str2.equals("Snowmaking") || str2.equals("Operate") || str2.equals("status"))) {
                    this.text = "";
                    break;
                }
                break;
            case 7:
                if (str2.equals("lifttrails")) {
                    this.manager.updatedAt = attributes.getValue("lastupdated");
                    break;
                } else if (attributes.getValue("type") != null && attributes.getValue("type").equals("trail")) {
                    this.trail = new JsonObject();
                    // Numeric difficulty maps 1 to 2, 2 to 4, 3 to 6, 4 to 7, 5 to 9, else 0;
                    // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                    // value, which ends the parse.
                    int parseInt = Integer.parseInt(attributes.getValue("difficulty"));
                    TrailProps.putInt(parseInt == 1 ? 2 : parseInt == 2 ? 4 : parseInt == 3 ? 6 : parseInt == 4 ? 7 : parseInt == 5 ? 9 : 0, this.trail, "level");
                    this.trail.put(attributes.getValue("name"), "name");
                    this.trail.putNumber(new NumberValue(attributes.getValue("groomed").equals("No") ? false : true), "groomed");
                    String partiallyOpen = attributes.getValue("partiallyOpen");
                    // partiallyOpen "Yes" stores integer status 2 in place of the open/closed
                    // boolean.
                    if (partiallyOpen != null && partiallyOpen.equals("Yes")) {
                        TrailProps.putInt(2, this.trail, "runStatus");
                    } else {
                        this.trail.putNumber(new NumberValue(attributes.getValue("status").equals("Open")), "runStatus");
                    }
                    this.trail.putNumber(new NumberValue(attributes.getValue("snowMaking").equals("No") ? false : true), "snowmaking");
                    this.trail.put(attributes.getValue("location"), "groupKey");
                    manager.trailRows.add(this.trail);
                    this.trail = null;
                    break;
                } else {
                    break;
                }
            case 8:
                if (str2.equals("report")) {
                    this.manager.updatedAt = attributes.getValue("updated");
                    break;
                } else if (str2.equals("area")) {
                    // The current area name is kept across elements and becomes the
                    // groupKey of every following trail.
                    this.areaName = attributes.getValue("name");
                    break;
                } else if (str2.equals("trail")) {
                    this.trail = new JsonObject();
                    String difficulty = attributes.getValue("difficulty");
                    // novice 2, intermediate 4, advancedIntermediate 5, advanced 6, expert 7, else
                    // 0.
                    TrailProps.putInt(difficulty.equals("novice") ? 2 : difficulty.equals("intermediate") ? 4 : difficulty.equals("advancedIntermediate") ? 5 : difficulty.equals("advanced") ? 6 : difficulty.equals("expert") ? 7 : 0, this.trail, "level");
                    this.trail.put(attributes.getValue("name"), "name");
                    this.trail.putNumber(new NumberValue(attributes.getValue("groomed").equals("Yes")), "groomed");
                    this.trail.putNumber(new NumberValue(attributes.getValue("status").equals("Open")), "runStatus");
                    this.trail.putNumber(new NumberValue(attributes.getValue("snowMaking").equals("Yes")), "snowmaking");
                    String str5 = this.areaName;
                    // groupKey is written only once an area element has been seen.
                    if (str5 != null) {
                        this.trail.put(str5, "groupKey");
                    }
                    manager.trailRows.add(this.trail);
                    this.trail = null;
                    break;
                } else {
                    break;
                }
            case 9:
                if (str2.equals("run") || str2.equals("park")) {
                    this.trail = new JsonObject();
                    break;
                } else if (this.trail != null && (str2.equals("title") || str2.equals("difficulty") || str2.equals("status"))) {
                    this.text = "";
                    break;
                }
                break;
            case 11:
            case 13:
                // LastUpdate text is collected only while the manager has no update time yet, so
                // the first LastUpdate in the feed is the one kept.
                if (this.manager.updatedAt == null && str2.equals("LastUpdate")) {
                    this.text = "";
                    break;
                } else if (str2.equals("Trail")) {
                    this.trail = new JsonObject();
                    break;
                } else if (this.trail != null && (str2.equals("Name") || str2.equals("Status") || str2.equals("Difficulty") || str2.equals("MountainAreaName") || str2.equals("SnowMaking") || str2.equals("Grooming") || str2.equals("NightSkiing"))) {
                    this.text = "";
                    break;
                }
                break;
            case 14:
                if (str2.equals("updated")) {
                    this.text = "";
                    break;
                } else if (str2.equals("area")) {
                    this.areaName = attributes.getValue("name");
                    break;
                } else if (str2.equals("trail")) {
                    this.trail = new JsonObject();
                    this.trail.put(attributes.getValue("name"), "name");
                    this.trail.putNumber(new NumberValue(attributes.getValue("groomed").equals("yes")), "groomed");
                    this.trail.putNumber(new NumberValue(attributes.getValue("status").equals("Open")), "runStatus");
                    this.trail.putNumber(new NumberValue(attributes.getValue("snowMaking").equals("yes")), "snowmaking");
                    // Unlike layout 8, the area name is written even when no area has been seen
                    // yet.
                    this.trail.put(this.areaName, "groupKey");
                    String difficulty = attributes.getValue("difficulty");
                    // Easiest 2, More Difficult 4, Most Difficult 6, Expert Only 7, Terrain Park
                    // 9, else 0.
                    TrailProps.putInt(difficulty.equals("Easiest") ? 2 : difficulty.equals("More Difficult") ? 4 : difficulty.equals("Most Difficult") ? 6 : difficulty.equals("Expert Only") ? 7 : difficulty.equals("Terrain Park") ? 9 : 0, this.trail, "level");
                    manager.trailRows.add(this.trail);
                    this.trail = null;
                    break;
                } else {
                    break;
                }
            case 15:
                if (str2.equals("updated")) {
                    this.text = "";
                    break;
                } else if (str2.equals("th") && attributes.getValue("scope") != null) {
                    this.trail = new JsonObject();
                    this.text = "";
                    break;
                } else if (str2.equals("td") && this.trail != null) {
                    this.text = "";
                    break;
                } else {
                    break;
                }
            case 16:
                if (str2.equals("last_updated")) {
                    this.text = "";
                    break;
                } else if (str2.equals("item")) {
                    this.trail = new JsonObject();
                    String difficulty = attributes.getValue("difficulty");
                    // easiest 2, more difficult 4, advanced 6, expert 7, else 0; the group comes
                    // from the location attribute.
                    TrailProps.putInt(difficulty.equals("easiest") ? 2 : difficulty.equals("more difficult") ? 4 : difficulty.equals("advanced") ? 6 : difficulty.equals("expert") ? 7 : 0, this.trail, "level");
                    this.trail.put(attributes.getValue("name"), "name");
                    this.trail.putNumber(new NumberValue(attributes.getValue("grooming").equals("groomed")), "groomed");
                    this.trail.putNumber(new NumberValue(attributes.getValue("status").equals("open")), "runStatus");
                    this.trail.put(attributes.getValue("location"), "groupKey");
                    manager.trailRows.add(this.trail);
                    this.trail = null;
                    break;
                } else {
                    break;
                }
            case 18:
                // Layout 18 has two forms chosen by TappedApp.resortState.summer, matching the
                // same check in endElement.
                if (TappedApp.resortState.summer) {
                    if (str2.equals("walksBikeStatus")) {
                        this.manager.updatedAt = attributes.getValue("updated");
                        break;
                    } else if (str2.equals("trail")) {
                        this.trail = new JsonObject();
                        this.trail.put(attributes.getValue("name"), "name");
                        this.trail.putNumber(new NumberValue(attributes.getValue("status").equals("open")), "runStatus");
                        // Rows of type "Mountain Bike Trails" get no groupKey; any other type
                        // names its own group.
                        if (!"Mountain Bike Trails".equals(attributes.getValue("type"))) {
                            this.trail.put(attributes.getValue("type"), "groupKey");
                        }
                        manager.trailRows.add(this.trail);
                        this.trail = null;
                        break;
                    } else {
                        break;
                    }
                } else {
                    if (str2.equals("areas")) {
                        // The flag is set before the check below, so the areas element itself
                        // passes it but matches no branch.
                        this.inTrails = true;
                    }
                    if (this.inTrails) {
                        if (str2.equals("updated")) {
                            this.text = "";
                            break;
                        } else if (str2.equals("area")) {
                            this.areaGroup = attributes.getValue("name");
                            break;
                        } else if (this.areaGroup != null && (str2.equals("trail") || str2.equals("park"))) {
                            this.trail = new JsonObject();
                            String lowerCase = attributes.getValue("type").toLowerCase();
                            // The type is lower-cased first: firsttimer_yellow 1, green 2,
                            // greenblue 3, blue 4, black 6, else 0.
                            TrailProps.putInt(lowerCase.equals("firsttimer_yellow") ? 1 : lowerCase.equals("green") ? 2 : lowerCase.equals("greenblue") ? 3 : lowerCase.equals("blue") ? 4 : lowerCase.equals("black") ? 6 : 0, this.trail, "level");
                            this.trail.put(attributes.getValue("name"), "name");
                            this.trail.putNumber(new NumberValue(attributes.getValue("groomed").equals("yes")), "groomed");
                            this.trail.putNumber(new NumberValue(attributes.getValue("status").equals("open")), "runStatus");
                            this.trail.putNumber(new NumberValue(attributes.getValue("snowMaking").equals("yes")), "snowmaking");
                            this.trail.put(str2.equals("park") ? "Terrain Parks" : this.areaGroup, "groupKey");
                            manager.trailRows.add(this.trail);
                            this.trail = null;
                            break;
                        } else {
                            break;
                        }
                    }
                }
                break;
            case 19:
                if (str2.equals("report")) {
                    this.manager.updatedAt = attributes.getValue("updated");
                    break;
                } else if (str2.equals("trail")) {
                    // Unlike the other attribute layouts, trail is left open after this element so
                    // description children can add hz_description; endElement clears it when the
                    // trail closes.
                    String difficulty = attributes.getValue("difficulty");
                    String lowerCase2 = attributes.getValue("status").toLowerCase();
                    this.trail = new JsonObject();
                    // Novice or Easiest 2, Advanced Novice 3, Intermediate 4, Advanced
                    // Intermediate 5, Expert 6, Extreme 7, else 0; the level is stored only
                    // outside summer.
                    int i3 = (difficulty.equals("Novice") || difficulty.equals("Easiest")) ? 2 : difficulty.equals("Advanced Novice") ? 3 : difficulty.equals("Intermediate") ? 4 : difficulty.equals("Advanced Intermediate") ? 5 : difficulty.equals("Expert") ? 6 : difficulty.equals("Extreme") ? 7 : 0;
                    if (!TappedApp.resortState.summer) {
                        TrailProps.putInt(i3, this.trail, "level");
                    }
                    this.trail.put(attributes.getValue("name"), "name");
                    this.trail.put(attributes.getValue("area"), "groupKey");
                    this.trail.putNumber(new NumberValue(attributes.getValue("groomed").equals("Yes")), "groomed");
                    // Status is lower-cased; "onhold" stores integer 5, anything else a boolean
                    // that is true only for "open".
                    if (lowerCase2.equals("onhold")) {
                        TrailProps.putInt(5, this.trail, "runStatus");
                    } else {
                        this.trail.putNumber(new NumberValue(lowerCase2.equals("open")), "runStatus");
                    }
                    this.trail.putNumber(new NumberValue(attributes.getValue("snowMaking").equals("Yes")), "snowmaking");
                    // In summer only trails marked summer="Yes" are appended, though the row still
                    // stays open for descriptions.
                    if (!TappedApp.resortState.summer || attributes.getValue("summer").equals("Yes")) {
                        manager.trailRows.add(this.trail);
                        break;
                    }
                } else if (this.trail != null && str2.equals("description")) {
                    this.text = "";
                    break;
                }
                break;
            case 20:
                if (str2.equals("updated")) {
                    this.text = "";
                    break;
                } else if (str2.equals("area")) {
                    this.areaGroup = attributes.getValue("name");
                    break;
                } else if (this.areaGroup != null && str2.equals("trail")) {
                    String difficulty = attributes.getValue("difficulty");
                    this.trail = new JsonObject();
                    TrailProps.putInt(difficulty.equals("kids") ? 1 : difficulty.equals("beginners") ? 2 : difficulty.equals("more difficult") ? 4 : difficulty.equals("most difficult") ? 6 : difficulty.equals("expert") ? 7 : 0, this.trail, "level");
                    this.trail.put(attributes.getValue("name"), "name");
                    this.trail.putNumber(new NumberValue(attributes.getValue("groomed").equals("yes")), "groomed");
                    this.trail.putNumber(new NumberValue(attributes.getValue("status").equals("open")), "runStatus");
                    this.trail.put(this.areaGroup, "groupKey");
                    manager.trailRows.add(this.trail);
                    this.trail = null;
                    break;
                } else {
                    break;
                }
            case 23:
            case 24:
                // Shared by layouts 23 and 24, so either timestamp element starts collection and
                // endElement decides which one is read.
                if (str2.equals("groomingdatetime") || str2.equals("datetime")) {
                    this.text = "";
                    break;
                } else if (TappedApp.resortState.summer) {
                    // Summer rows come from trail, biketrail or skillpark elements that carry
                    // attributes.
                    if ((str2.equals("trail") || str2.equals("biketrail") || str2.equals("skillpark")) && attributes.getLength() > 0) {
                        String difficulty = attributes.getValue("difficulty");
                        this.trail = new JsonObject();
                        // Level is stored directly here rather than through TrailProps.putInt,
                        // unlike the other layouts.
                        this.trail.putNumber(new NumberValue(difficulty.equals("Green") || difficulty.equals("Beginner") || difficulty.equals("Easy") ? 2 : difficulty.equals("Blue") || difficulty.equals("Intermediate") || difficulty.equals("Moderate") ? 4 : (difficulty.equals("Black") || difficulty.equals("Advanced")) ? 6 : difficulty.equals("Expert Only") ? 7 : 0), "level");
                        // style sets class: "Tech Trail" 2, "Flow Trail" 1, "Cross Country" 0; any
                        // other or missing style leaves class unset.
                        String value10 = attributes.getValue("style");
                        if (value10 != null) {
                            if (value10.equals("Tech Trail")) {
                                this.trail.put(2, "class");
                            } else if (value10.equals("Flow Trail")) {
                                this.trail.put(1, "class");
                            } else if (value10.equals("Cross Country")) {
                                this.trail.put(0, "class");
                            }
                        }
                        this.trail.put(attributes.getValue("name"), "name");
                        this.trail.putNumber(new NumberValue(attributes.getValue("status").equals("Open")), "runStatus");
                        this.trail.put(attributes.getValue("area"), "groupKey");
                        this.trail.put(attributes.getValue("comment"), "hz_description");
                        this.trail.put(attributes.getValue("km"), "hc_miles");
                        manager.trailRows.add(this.trail);
                        this.trail = null;
                        break;
                    } else {
                        break;
                    }
                } else if ((str2.equals("run") || str2.equals("park") || str2.equals("trail") || str2.equals("snowshoetrail") || str2.equals("fatbiketrail")) && attributes.getLength() > 0) {
                    String value11 = attributes.getValue("difficulty");
                    this.trail = new JsonObject();
                    // park 9, Green 2, Blue 4, Black 6, DoubleBlack 7, TripleBlack 8, else 0;
                    // parks are recognised by the difficulty value, not the element name.
                    TrailProps.putInt(value11.equals("park") ? 9 : value11.equals("Green") ? 2 : value11.equals("Blue") ? 4 : value11.equals("Black") ? 6 : value11.equals("DoubleBlack") ? 7 : value11.equals("TripleBlack") ? 8 : 0, this.trail, "level");
                    this.trail.put(attributes.getValue("name"), "name");
                    // Winter status is open only for exactly "y", and snowmaking is written only
                    // when that attribute exists.
                    this.trail.putNumber(new NumberValue(attributes.getValue("status").equals("y")), "runStatus");
                    if (attributes.getValue("snowMaking") != null) {
                        this.trail.putNumber(new NumberValue(attributes.getValue("snowMaking").equals("y")), "snowmaking");
                    }
                    String str6;
                    // The element name picks the group: trail goes to "Nordic Trails" with its
                    // style as comment, snowshoe and fat-bike trails get fixed groups, and run or
                    // park rows add groomed, comment and the area attribute.
                    if (str2.equals("trail")) {
                        this.trail.put(attributes.getValue("style"), "comment");
                        str6 = "Nordic Trails";
                    } else if (str2.equals("snowshoetrail")) {
                        str6 = "Snowshoe Trails";
                    } else if (str2.equals("fatbiketrail")) {
                        str6 = "Fat Bike Trails";
                    } else {
                        this.trail.putNumber(new NumberValue(attributes.getValue("groomed").equals("y")), "groomed");
                        this.trail.put(attributes.getValue("comment"), "comment");
                        str6 = attributes.getValue("area");
                    }
                    // The chosen group is also kept in areaGroup before the row is appended.
                    this.areaGroup = str6;
                    this.trail.put(str6, "groupKey");
                    manager.trailRows.add(this.trail);
                    this.trail = null;
                    break;
                } else {
                    break;
                }
            default:
                break;
        }
    }
}
