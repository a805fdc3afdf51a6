/*
 * Holds one resort's configuration and its current summer or winter state, and turns a location
 * into a point on the season's maps. applySeason must run first. It picks the season, derives the
 * four colours and the night mode, and loads a calibration grid and an affine transform for each
 * season map into the parallel grids and gridTransforms lists. It also filters the master view
 * list and computes the season's month range. lookupGridPoint and findGridForPoint then read those
 * lists, trying grid interpolation first and the affine transform second. The remaining methods
 * read config values or build season option labels.
 */
package app.lifts;

import android.graphics.PointF;
import android.graphics.Typeface;
import android.location.Location;

import androidx.appcompat.app.AppCompatDelegate;

import com.welriria.app.TappedApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import model.DictionaryKey;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;
import model.StringValue;
import mapview.TouchPointState;

public final class ResortMap {
    /**
     * Assigned by applySeason from seasonRangeForYear for the current year; its b field is read
     * back as a Date to set currentYear.
     */
    public com.google.firebase.iid.l_2 seasonRange;
    public JsonObject config;
    /**
     * When false, isSummerNow ignores dates and checks only the fixedSummer key, and
     * buildSeasonOptions adds no season prefix.
     */
    public boolean seasonal;
    public boolean southern;
    /**
     * Both months come from the seasonDates entry chosen by applySeason; an endMonth below
     * startMonth means the season runs into the next year.
     */
    public int startMonth;
    public int endMonth;
    public JsonObject seasonDates;
    public int themeColor;
    public int tintColor;
    public int barThemeColor;
    public int barTintColor;
    public int currentYear;
    public ZoneId zone;
    public boolean summer;
    public JsonObject masterViews;
    public Location location;
    public boolean hasLiftsView;
    public boolean hasTrackView;
    public boolean active;
    /**
     * Parallel to gridTransforms, with one entry per season map in map order, so index g means the
     * same map in both; either entry may be null.
     */
    public ArrayList grids;
    public ArrayList gridTransforms;
    public Typeface overlayFont;
    public static boolean initialized;
    public double scale;
    public boolean loggingDownhill;
    /**
     * The size of the season map list at the last applySeason call, which is also the length of
     * grids and gridTransforms.
     */
    public int seasonCount;

    /**
     * Returns null when the map has no gridXOrigin key. It also returns null when any required key
     * is missing or holds the wrong value type, because the cast or the null access throws into
     * the catch.
     */
    public static GridTransform buildGridTransform(JsonObject offsetMatrix) {
        GridTransform transform = null;
        if (offsetMatrix.get("gridXOrigin") != null) {
            try {
                GridTransform transform2 = new GridTransform();
                transform2.mapRect = AppUtils.parseRectF(offsetMatrix.get("mapRect"));
                // The configured north rotation is in degrees; it is negated and converted to
                // radians for the sine and cosine in toScreenPoint.
                transform2.rotation = Math.toRadians(-offsetMatrix.getFloat("northRotation"));
                transform2.originX = ((StringValue) offsetMatrix.get("gridXOrigin")).getDouble();
                transform2.originY = ((StringValue) offsetMatrix.get("gridYOrigin")).getDouble();
                transform2.pixelsPerMeterX = ((NumberValue) offsetMatrix.get("hPixelsPerMeter")).doubleValue;
                transform2.pixelsPerMeterY = ((NumberValue) offsetMatrix.get("vPixelsPerMeter")).doubleValue;
                transform2.basePointX = ((StringValue) offsetMatrix.get("basePointX")).getDouble();
                transform2.basePointY = ((StringValue) offsetMatrix.get("basePointY")).getDouble();
                transform = transform2;
            } catch (Exception e) {
                e.printStackTrace();
                transform = null;
            }
        }
        return transform;
    }

    /**
     * Treats longitude and latitude as grid coordinates: it offsets them from the origin, scales
     * them by pixels per meter with Y flipped, rotates them and adds the base point. For example,
     * with rotation 0, origin (100,200), 2 pixels per meter, base (10,10) and location (105,195),
     * dx and dy are both 10, so the result is (20,20).
     */
    public static PointF toScreenPoint(mapview.LocationSnapshot gpsCoord, GridTransform m) {
        double originX = m.originX;
        double originY = m.originY;
        double dx = (gpsCoord.longitude - originX) * m.pixelsPerMeterX;
        double dy = (-(gpsCoord.latitude - originY)) * m.pixelsPerMeterY;
        // rotate by the map's north rotation, then shift to the base point
        double screenX = ((dx * Math.cos(m.rotation)) + (Math.sin(m.rotation) * dy)) + m.basePointX;
        double screenY = (((-dx) * Math.sin(m.rotation)) + (dy * Math.cos(m.rotation))) + m.basePointY;
        // Bounds are strict and relative to the map rect's size. A point on the edge or outside
        // yields (0,0), which callers read as no match.
        if (screenX > 0.0d && screenX < m.mapRect.right - m.mapRect.left && screenY > 0.0d && screenY < m.mapRect.bottom - m.mapRect.top) {
            return new PointF((float) screenX, (float) screenY);
        }
        return new PointF();
    }

    // Maps a location into the triangle pa/pb/pc of the grid and interpolates its values.
    public static TimedReading interpolateGridPoint(mapview.LocationSnapshot gpsLocation, DayEntry pa, DayEntry pb, DayEntry pc) {
        TimedReading grid = new TimedReading();
        mapview.LocationSnapshot interp = new mapview.LocationSnapshot();
        grid.source = interp;
        double ax = gpsLocation.longitude - pa.gridX;
        double ay = gpsLocation.latitude - pa.gridY;
        double bx = pb.gridX - pa.gridX;
        double by = pc.gridY - pa.gridY;
        double ab = Math.sqrt((ay * ay) + (ax * ax));
        // By the identity sin(135° − θ)/sin(45°) = cos θ + sin θ, this equals ax + ay. It is the
        // offset's projection onto the diagonal direction of the cell.
        double gpsAdjust = ab * (Math.sin(Math.toRadians(135.0d) - Math.atan2(gpsLocation.latitude - pa.gridY, gpsLocation.longitude - pa.gridX)) / Math.sin(Math.toRadians(45.0d)));
        // t scales the offset out to the hypotenuse pb–pc. For a cell side of 10 and an offset of
        // (2,3), gpsAdjust is 5 and t is 2, so the projected point is pa + (4,6).
        double t = (pb.gridX - pa.gridX) / gpsAdjust;
        double projectedX = ((gpsLocation.longitude - pa.gridX) * t) + pa.gridX;
        double projectedY = ((gpsLocation.latitude - pa.gridY) * t) + pa.gridY;
        double tempX = pb.gridX - projectedX;
        double tempY = projectedY - pb.gridY;
        double bc = Math.sqrt((tempY * tempY) + (tempX * tempX));
        // t2 is the projected point's fraction of the way from pb to pc along the hypotenuse. In
        // the example above, bc is 6√2 and the hypotenuse is 10√2, so t2 is 0.6.
        double t2 = bc / Math.sqrt((by * by) + (bx * bx));
        double valueX = pb.valueX - ((pb.valueX - pc.valueX) * t2);
        // The value on the hypotenuse is pulled back towards pa's value by 1/t, which is linear
        // interpolation along the ray from pa.
        interp.longitude = ((valueX - pa.valueX) / t) + pa.valueX;
        interp.latitude = (((((pc.valueY - pb.valueY) * t2) + pb.valueY) - pa.valueY) / t) + pa.valueY;
        // A larger t means the location lies nearer pa. lookupGridPoint uses this as the
        // triangle's share of the blend.
        grid.weight = Math.abs(t);
        return grid;
    }

    /**
     * For example, take startMonth 11, endMonth 4, called in year Y before month 11. The wrap flag
     * is 1, and the start in month 11 of Y is still ahead, so the year drops to Y−1. The range
     * then runs from month 11 of Y−1 to month 5 of Y.
     */
    public final com.google.firebase.iid.l_2 seasonRangeForYear(int year) {
        int year2 = this.endMonth < this.startMonth ? 1 : 0;
        Date startDate = AppUtils.makeDate(1, this.startMonth, year);
        if (startDate.after(new Date())) {
            year--;
        }
        Date startDate2 = AppUtils.makeDate(1, this.startMonth, year);
        return new com.google.firebase.iid.l_2(23, startDate2, AppUtils.makeDate(1, this.endMonth + 1, year + year2));
    }

    public final String getContactsId() {
        return this.config.getString("contactsID");
    }

    public final String getDisplayName() {
        return this.config.get("displayName").toString();
    }

    public final JsonArray getSeasonMaps() {
        String key;
        if (this.summer) {
            key = "summerMaps";
        } else {
            key = "winterMaps";
        }
        return (JsonArray) this.config.get(key);
    }

    /**
     * Loads the font once and caches it; later calls return the cached field without reading the
     * config again.
     */
    public final Typeface getOverlayFont() {
        if (this.config.get("overlayFont") != null && this.overlayFont == null) {
            this.overlayFont = AppUtils.loadTypeface(this.config.getString("overlayFont"));
        }
        return this.overlayFont;
    }

    /**
     * g must be a valid index into grids and gridTransforms. A (0,0) point means the location
     * could not be placed.
     */
    public final PointF lookupGridPoint(mapview.LocationSnapshot gpsCoord, int g) {
        PointF point;
        ForecastSummary data = (ForecastSummary) this.grids.get(g);
        // Without a grid, the method falls back to the affine transform if this map has one and a
        // location is given. Otherwise it returns an empty point.
        if (data == null || gpsCoord == null) {
            if (gpsCoord != null && this.gridTransforms.get(g) != null) {
                point = toScreenPoint(gpsCoord, (GridTransform) this.gridTransforms.get(g));
            } else {
                point = new PointF();
            }
            return point;
        }
        // The grid is row-major, with x as the row (as applySeason fills it). For example, with
        // spacing 10, origin (0,0), 5 columns and location (23,37), x is 2 and y is 3, so the
        // corners are at indexes 13, 14, 18 and 19.
        double cellX = (gpsCoord.longitude - data.days[0].gridX) / data.scale;
        int x = (int) cellX;
        double cellY = (gpsCoord.latitude - data.days[0].gridY) / data.scale;
        int y = (int) cellY;
        if (x < 0 || x + 1 >= data.rowCount || y < 0 || y + 1 >= data.colCount) {
            point = new PointF();
        } else {
            int i = (x * data.colCount) + y;
            int nextIndex = i + 1;
            int childIndex = i + data.colCount;
            int childIndex2 = childIndex + 1;
            // A valueX of exactly 0 at any corner counts as no data for that cell.
            if (data.days[i].valueX == 0.0d || data.days[childIndex].valueX == 0.0d || data.days[nextIndex].valueX == 0.0d || data.days[childIndex2].valueX == 0.0d) {
                point = new PointF();
            } else {
                // blend the results of the two triangles of the cell by their weights
                TimedReading sp1 = interpolateGridPoint(gpsCoord, data.days[i], data.days[childIndex], data.days[nextIndex]);
                TimedReading sp2 = interpolateGridPoint(gpsCoord, data.days[childIndex2], data.days[nextIndex], data.days[childIndex]);
                // Each triangle's share is its weight over the sum, so the triangle whose
                // right-angle corner is nearer the location dominates.
                double a = sp1.weight / (sp1.weight + sp2.weight);
                double b = 1.0d - a;
                float pointX = (float) ((a * sp1.source.longitude) + (b * sp2.source.longitude));
                float pointY = (float) ((a * sp1.source.latitude) + (b * sp2.source.latitude));
                point = new PointF(pointX, pointY);
            }
        }
        return point;
    }

    /**
     * Scans grids from the last index down to 0 and stops at the first index that gives a point.
     * If none does, the returned state keeps its defaults.
     */
    public final TouchPointState findGridForPoint(mapview.LocationSnapshot gpsCoord) {
        TouchPointState data = new TouchPointState();
        int pointerId = this.grids.size();
        do {
            pointerId--;
            if (pointerId >= 0) {
                PointF point = lookupGridPoint(gpsCoord, pointerId);
                // A point with either coordinate 0 is treated as a miss, the same as the empty
                // point.
                if (point.x != 0.0f && point.y != 0.0f) {
                    data.point = point;
                    data.activePointerId = pointerId;
                    break;
                }
            } else {
                break;
            }
        } while (0 == 0);
        return data;
    }

    /**
     * When seasonal, it compares today against the global season start dates, or against
     * seasonDates if either date fails to parse. When not seasonal, summer just means the config
     * has a fixedSummer key.
     */
    public final boolean isSummerNow() {
        boolean base;
        if (this.seasonal) {
            Calendar calendar = Calendar.getInstance();
            Date startDate = IsoDates.parseDate(TappedApp.configuration.getString("winterSeasonStart"));
            Date endDate = IsoDates.parseDate(TappedApp.configuration.getString("summerSeasonStart"));
            if (startDate == null || endDate == null) {
                // Calendar field 5 is DAY_OF_MONTH, so the month is read 15 days ahead; field 2 is
                // the zero-based MONTH, hence the + 1.
                calendar.add(5, 15);
                int currentMonth = calendar.get(2) + 1;
                // Always reads entry 0 of seasonDates, the same entry applySeason uses for winter.
                JsonObject seasonDates = (JsonObject) ((JsonArray) this.config.get("seasonDates")).get(0);
                if (this.southern) {
                    // Southern summer lies outside the month range. For example, with range 6 to
                    // 9, month 11 gives true and month 7 gives false.
                    base = currentMonth < ((StringValue) seasonDates.get("startMonth")).getInt() || currentMonth > ((StringValue) seasonDates.get("endMonth")).getInt();
                } else {
                    base = currentMonth < ((StringValue) seasonDates.get("startMonth")).getInt() && currentMonth > ((StringValue) seasonDates.get("endMonth")).getInt();
                }
            } else {
                // Field 6 is DAY_OF_YEAR. The shared calendar is reused to convert both config
                // dates, so today's day must be read first.
                int currentDay = calendar.get(6);
                calendar.setTime(startDate);
                int startDay = calendar.get(6);
                calendar.setTime(endDate);
                int endDay = calendar.get(6);
                if (this.config.getBoolean("hemisphere")) {
                    base = currentDay < startDay || currentDay > endDay;
                } else {
                    base = currentDay < startDay && currentDay > endDay;
                }
            }
        } else {
            base = this.config.get("fixedSummer") != null;
        }
        return base;
    }

    public final String getPrivacyPolicyHtml() {
        String html = AppUtils.readAssetAsString("help/Privacy_lb.html");
        // Replaces every literal occurrence of each placeholder with the resort name and the
        // privacy policy value.
        return html.replace("%$$$", this.config.getString("resortName")).replace("%###", this.config.getString("privacyPolicy"));
    }

    public final String getResortName() {
        return this.config.get("resortName").toString();
    }

    /** The season shown, "Summer" or "Winter" (the User-Agent names it). */
    public final String getSeasonName() {
        return this.summer ? "Summer" : "Winter";
    }

    /**
     * Call this before any grid lookup or season-dependent getter, since it rebuilds grids,
     * gridTransforms, masterViews, the colours and the season months.
     */
    public final void applySeason(boolean summer) {
        String tintDefault;
        String tintName;
        String barTintName;
        int nightMode;
        this.summer = summer;
        // Each colour looks up its Summer-suffixed key only in summer and falls back to the plain
        // key.
        String themeName = this.summer ? this.config.getString("themeColorSummer") : null;
        if (themeName == null) {
            themeName = this.config.getString("themeColor");
        }
        this.themeColor = AppUtils.parseColor(themeName);
        if (this.summer) {
            tintDefault = this.config.getString("tintColorSummer");
        } else {
            tintDefault = null;
        }
        if (tintDefault == null) {
            tintDefault = this.config.getString("tintColor");
        }
        this.tintColor = AppUtils.parseColor(tintDefault);
        if (this.summer) {
            tintName = this.config.getString("barThemeColorSummer");
        } else {
            tintName = null;
        }
        if (tintName == null) {
            tintName = this.config.getString("barThemeColor");
        }
        if (tintName != null) {
            this.barThemeColor = AppUtils.parseColor(tintName);
        } else {
            // Bar colours fall back to the theme and tint colours, so those two must be parsed
            // first.
            this.barThemeColor = this.themeColor;
        }
        if (this.summer) {
            barTintName = this.config.getString("barTintColorSummer");
        } else {
            barTintName = null;
        }
        if (barTintName == null) {
            barTintName = this.config.getString("barTintColor");
        }
        if (barTintName != null) {
            this.barTintColor = AppUtils.parseColor(barTintName);
        } else {
            this.barTintColor = this.tintColor;
        }
        // AppCompatDelegate mode 2 is MODE_NIGHT_YES and mode 1 is MODE_NIGHT_NO, so summer turns
        // night mode on.
        if (this.summer) {
            nightMode = 2;
        } else {
            nightMode = 1;
        }
        AppCompatDelegate.setDefaultNightMode(nightMode);
        this.seasonCount = getSeasonMaps().items.size();
        this.grids = new ArrayList(this.seasonCount);
        this.gridTransforms = new ArrayList(this.seasonCount);
        int mapCount = this.seasonCount;
        for (int index = 0; index < mapCount; index++) {
            JsonObject offsetMatrix = (JsonObject) getSeasonMaps().get(index);
            DictionaryKey gridFile = offsetMatrix.get("gridFile");
            ForecastSummary grid = null;
            if (gridFile != null) {
                try {
                    if (gridFile.toString().length() > 0) {
                        // A missing asset, an empty gridFile or any read or parse error leaves
                        // this map's grid null; the transform is still built.
                        BufferedReader br = new BufferedReader(new InputStreamReader(TappedApp.appContext.getAssets().open("grids/" + gridFile + ".txt")));
                        PointF dims = AppUtils.parsePointFFromJson(offsetMatrix.get("grid"));
                        double baseX = ((StringValue) offsetMatrix.get("gridXOrigin")).getDouble();
                        double baseY = ((StringValue) offsetMatrix.get("gridYOrigin")).getDouble();
                        ForecastSummary data = new ForecastSummary();
                        data.rowCount = (int) dims.x;
                        data.colCount = (int) dims.y;
                        data.scale = ((NumberValue) offsetMatrix.get("gridSpacing")).doubleValue;
                        data.days = new DayEntry[((int) dims.x) * ((int) dims.y)];
                        try {
                            // each tab-separated line holds the two values of the next grid cell
                            int r = 0;
                            while (true) {
                                String line = br.readLine();
                                if (line == null) {
                                    break;
                                }
                                String[] record = line.split("\t");
                                // Lines without exactly two fields are skipped without advancing
                                // r. For example, with 4 columns, spacing 50 and origin
                                // (1000,2000), record 6 gets gridX 1050 and gridY 2100.
                                if (record.length == 2) {
                                    DayEntry day = new DayEntry();
                                    day.gridX = ((r / data.colCount) * data.scale) + baseX;
                                    day.gridY = ((r % data.colCount) * data.scale) + baseY;
                                    day.valueX = Double.parseDouble(record[0]);
                                    day.valueY = Double.parseDouble(record[1]);
                                    data.days[r] = day;
                                    r++;
                                }
                            }
                            grid = data;
                        } catch (Exception e) {
                            grid = null;
                        }
                    } else {
                        grid = null;
                    }
                } catch (Exception e2) {
                    grid = null;
                }
            }
            this.grids.add(grid);
            // The grid and transform are added at the same index so the lists stay aligned with
            // the season maps.
            this.gridTransforms.add(buildGridTransform(offsetMatrix));
        }
        this.masterViews = (JsonObject) AppUtils.readPlist(null, this.summer ? "MasterViews_summer" : "MasterViews");
        JsonArray viewItems = (JsonArray) this.masterViews.get("viewItems");
        this.hasLiftsView = false;
        this.hasTrackView = false;
        int remaining = viewItems.items.size();
        // The scan runs from the last item to the first so that removing item i does not shift
        // items still to be visited.
        while (true) {
            int i = remaining - 1;
            if (i < 0) {
                break;
            }
            JsonObject viewItem = (JsonObject) viewItems.get(i);
            String viewName = viewItem.getString("controllerName");
            // InfoViewController entries are removed from the loaded view list unless
            // emergencyButtonSingle is set.
            if (!viewName.equals("InfoViewController") || this.masterViews.getBoolean("emergencyButtonSingle")) {
                if (viewName.equals("TrackViewController")) {
                    this.hasTrackView = true;
                } else if (viewName.equals("LiftsViewController")) {
                    this.hasLiftsView = true;
                }
            } else {
                viewItems.remove(i);
            }
            remaining = i;
        }
        TappedApp.runInBackground(TappedApp.updateShortcut);
        // True only in summer when summerLoggingDownhill is false.
        this.loggingDownhill = this.summer && !this.config.getBoolean("summerLoggingDownhill");
        // seasonDates entry 1 is summer and entry 0 is winter.
        this.seasonDates = this.config.getArray("seasonDates").getObject(this.summer ? 1 : 0);
        this.startMonth = this.seasonDates.getInt("startMonth");
        this.endMonth = this.seasonDates.getInt("endMonth");
        Date now = new Date();
        Calendar calendar = AppUtils.calendar;
        calendar.setTime(now);
        this.seasonRange = seasonRangeForYear(calendar.get(1));
        // currentYear is taken from the season range's b date rather than from today, using the
        // shared AppUtils calendar.
        calendar.setTime((Date) this.seasonRange.b);
        this.currentYear = calendar.get(1);
    }

    /**
     * Maps each label to its index as a string. The optional "All … Seasons" entry takes "0" and
     * the months follow in list order. For example, with a seasonal northern winter,
     * includeAllOption true and months [5], the result is "All Winter Seasons"→"0" and "Winter
     * 5–6"→"1".
     */
    public final JsonObject buildSeasonOptions(ArrayList seasonMonths, boolean includeAllOption) {
        String prefix;
        JsonObject result = new JsonObject();
        if (this.seasonal) {
            prefix = this.summer ? "Summer " : "Winter ";
        } else {
            prefix = "";
        }
        int index = 0;
        if (includeAllOption) {
            result.putString(String.format("All %sSeasons", prefix), "0");
            index = 0 + 1;
        }
        Iterator iterator = seasonMonths.iterator();
        while (iterator.hasNext()) {
            int seasonMonth = ((Integer) iterator.next()).intValue();
            int newIndex = index + 1;
            String indexString = String.format("%d", Integer.valueOf(index));
            String label = String.format("%d", Integer.valueOf(seasonMonth));
            // A range label of m–(m+1) is used for southern summers and northern winters; other
            // cases show the number alone.
            if (this.southern) {
                if (this.summer) {
                    label = label + String.format("\u2013%d", Integer.valueOf(seasonMonth + 1));
                }
            } else if (!this.summer) {
                label = label + String.format("\u2013%d", Integer.valueOf(seasonMonth + 1));
            }
            result.putString(String.format("%s%s", prefix, label), indexString);
            index = newIndex;
        }
        return result;
    }

    /**
     * In summer, summerVillageMaps is used unless it is absent or empty; otherwise villageMaps is
     * returned, even if it is null.
     */
    public final JsonArray getVillageMaps() {
        JsonArray maps;
        if (this.summer) {
            maps = (JsonArray) this.config.get("summerVillageMaps");
        } else {
            maps = null;
        }
        if (maps == null || maps.items.size() == 0) {
            maps = (JsonArray) this.config.get("villageMaps");
        }
        return maps;
    }
}
