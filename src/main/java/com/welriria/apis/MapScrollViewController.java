/*
 * Controls a scrollable resort map fragment that draws overlays according to displayMode. Locate
 * mode shows the user's live position, trail status, lift icons and followed friends; trail mode
 * shows one trail's shape; track mode shows a recorded ski day and can replay it. The factory
 * methods store the mode in the fragment arguments, onCreate loads drawables and paints, and
 * onCreateView builds per-map paths with setDayLog or setTrailPaths, picks the first map with
 * content and loads it. onStart/onStop register the status broadcast receiver, and
 * onResume/onPause attach and detach friend following and switch the location tracker's mode.
 * Location, heading and friend callbacks update marker and callout state and request redraws,
 * which onDelegateDraw paints in map-image coordinates.
 */
package com.welriria.apis;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.lifts.AppUtils;
import app.lifts.IsoDates;
import app.lifts.LeaderboardManager;
import app.lifts.LiftStatusManager;
import app.lifts.LocationTracker;
import app.lifts.PreferenceStore;
import app.lifts.TrackManager;
import app.lifts.TrailStatusManager;
import app.main.BaseMainActivity;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import mapview.CalloutView;
import mapview.GeoPosition;
import mapview.LocationSnapshot;
import mapview.TouchPointState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the location tracker's map controller, the leaderboard's location source and the replay
 * animation's listener. logPaths and logTracks are indexed by map number and hold at most six
 * maps.
 */
public class MapScrollViewController extends BaseMapController implements tracking.MapController, Animation.AnimationListener, tracking.MapEventListener {
    /**
     * Argument key for the display mode; onCreate reads it back with VMODE_LOCATE as the default.
     */
    public final static String ktrailMode = "trailMode";
    /**
     * Indexed by displayMode to build the logged screen name, e.g. mode 1 gives "Trail Map: Show
     * Trail" and mode 0 gives plain "Trail Map".
     */
    final static private String[] astrings = {"", ": Show Trail", "", ": Show Tracks"};
    final static public int VMODE_LOCATE = 0;
    final static public int VMODE_TRAILS = 1;
    final static public int VMODE_SUMMER = 2;
    final static public int VMODE_TRACKS=3;
    
    /**
     * One of the VMODE_ values; it selects the branches in onCreateView, onStart, the lifecycle
     * methods and onDelegateDraw.
     */
    protected int displayMode;
    /**
     * Loaded from preferences in onStart and used both to skip shapes and lifts in onDelegateDraw
     * and to seed the popup switches.
     */
    boolean showGroomed, showClosed, showLifts;
    /**
     * Built in onCreateView only outside track mode, and registered in onStart only in trail or
     * locate mode.
     */
    protected IntentFilter filter;
    protected BroadcastReceiver receiver = new NoteBroadcastReceiver(this, 1);
    private RectF errorRect;
    /**
     * In locate mode a null markerRect means no position marker is drawn; it is also the
     * image-space area passed to invalidateMarkerRect.
     */
    private RectF markerRect = null;
    Location currentLocation = new Location("gps");
    /**
     * markerPoint is the latest grid point of the user's fix; prevPoint is where the current
     * replay segment starts.
     */
    PointF markerPoint, prevPoint;
    private BitmapDrawable headImage, beadImage, friendImage, markerImage, liftImage;
    /**
     * Stays NaN until newHeading runs; newPoint then draws the plain bead instead of the heading
     * image.
     */
    private float currentHeading = Float.NaN;
    private Handler replayHandler;
    model.JsonObject dayLog;
    Bitmap trackBitmap;
    model.JsonArray[] 	logTracks;
    Path[] logPaths;
    /**
     * Replay cursor: index of the run within logTracks[mapIndex], index of the next point in it,
     * and the timestamp of the last point animated.
     */
    int replayTrackIndex, replayTrackPoint;
    double replayTrackTime, replayRate;
    private Animation animation;
    /**
     * Indexed by the pref_replayrate preference; updatePath divides recorded time gaps by the
     * chosen rate.
     */
    private final double[] replayrates = new double[]{5.0, 10.0, 15.0, 20.0, 25.0};
	boolean 	showMe; // one-shot to center in viewport
    boolean needZoom;
    /**
     * Reused on each trail-mode draw so onDelegateDraw allocates no new rectangle per frame.
     */
    RectF outlineBounds = new RectF();
    private final Paint outlinePaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Drawable gpsIcon;
    /**
     * Counts updates that had off-map friends, so the off-map toast appears on every other such
     * update.
     */
    private int toastCounter;
    public static MapScrollViewController newInstance(model.JsonObject dic) {
    	return newInstance(dic, VMODE_LOCATE);
    }
    /**
     * In track mode only a log file name derived from logDate goes into the arguments; the other
     * modes keep the given dictionary on the instance.
     */
    public static MapScrollViewController newInstance(model.JsonObject dic, int trailMode) {
    	MapScrollViewController controller = new MapScrollViewController();
    	controller.args.putBoolean("rotatable", true);
    	controller.args.putInt(ktrailMode, trailMode);
    	if(trailMode == VMODE_TRACKS)
    		controller.args.putString("logName", TrackManager.fileNameFor(dic.getDate("logDate")));
    	else
    		controller.dictionary = dic;
		controller.kMapIndexType = "trailMapIndex";
		controller.kMapContextType = "trailContext";
    	return controller;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Season maps are assigned before the base onCreate runs; a lockedMap entry in the
        // dictionary is read as an integer from its string value.
        maps = TappedApp.resortState.getSeasonMaps();
        super.onCreate(savedInstanceState);
        if(dictionary != null) {
        	if(dictionary.get("lockedMap") != null)
	        	setLockedMap(((model.StringValue)dictionary.get("lockedMap")).getInt());
        }
        Bundle args = getArguments();
        displayMode = args.getInt(ktrailMode, VMODE_LOCATE);
        // The casts require these resources to be bitmap drawables.
        beadImage = (BitmapDrawable) ContextCompat.getDrawable(TappedApp.appContext, R.drawable.indicator);
        headImage = (BitmapDrawable) ContextCompat.getDrawable(TappedApp.appContext, R.drawable.headindicator);
        friendImage = (BitmapDrawable) ContextCompat.getDrawable(TappedApp.appContext, R.drawable.friendindicator);
        liftImage = (BitmapDrawable) ContextCompat.getDrawable(TappedApp.appContext, R.drawable.xmark);
        
        linePaint.setStyle(Paint.Style.STROKE);
        // The stroke width scales with screen density, about 6.67 units per density step.
        linePaint.setStrokeWidth(TappedApp.density * 6.6666665F);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Track mode loads the cached log by name, builds its per-map paths and takes the first
        // map with points as the start map; the handler uses the main looper, so replay steps run
        // on the UI thread.
        if(displayMode == VMODE_TRACKS) {
            mapIndex = setDayLog(TrackManager.instance.getCachedLog(args.getString("logName")));
            replayRate = replayrates[PreferenceStore.getIntString("pref_replayrate")];
            replayHandler = new Handler(Looper.getMainLooper());
        } else {
            // Trail mode starts on the first map that holds the trail's shape; both non-track
            // modes listen for trail, lift, foreground/background and leaderboard group
            // broadcasts.
            if(displayMode == VMODE_TRAILS)
                mapIndex = setTrailPaths(dictionary);
            filter = new IntentFilter();
            filter.addAction(TrailStatusManager.TRAILS_UPDATED_ACTION);
            filter.addAction(LiftStatusManager.liftsUpdatedAction);
            filter.addAction(".appToForeground");
            filter.addAction(".appToBackground");
            filter.addAction(LeaderboardManager.actionLeaderGroupsUpdated);
            filter.addAction(LeaderboardManager.actionGroupMemberStatusChanged);
        }
        // The popup is never enabled in summer; with featureU it is also enabled in track mode.
        if(TappedApp.featureU)
            setPopupEnabled(!TappedApp.resortState.summer && (displayMode == VMODE_LOCATE || displayMode == VMODE_TRACKS));
        else
            setPopupEnabled(!TappedApp.resortState.summer && displayMode == VMODE_LOCATE);
        loadMap(mapIndex);
        return view;
    }

    /**
     * Projects every enabled run onto each map, up to the smaller of the map count and six, and
     * returns the first map that received any point, or 0. A point counts as on a map only when
     * both grid coordinates are above zero. The first such point of a run adds a small circle and
     * starts a subpath, and later ones extend it with lineTo. Each run also gets its own point
     * list in logTracks[map] for replay. Example: run points 10 to 12 all on map 1 give a circle
     * at p10, lines to p11 and p12, and list [p10, p11, p12].
     */
    public int setDayLog(model.JsonObject logDay) {
    	model.JsonArray 	tracks = (model.JsonArray) logDay.get("logRuns");
    	dayLog = logDay;
	    logPaths = new Path[6];
	    logTracks = new model.JsonArray[6];
    	
    	// Both arrays are reset before this check, so a log without logRuns leaves every map
    	// without a path and returns 0.
    	if(tracks != null) {
	    	int pixel0 = -1;
	    	ArrayList<model.JsonObject> runs;
		    GeoPosition gp = new GeoPosition();
		    model.JsonArray points = (model.JsonArray) logDay.get("logPoints");
	    	int size = maps.items.size();
	        for(int map  = 0;  map < size && map < logPaths.length; map++) {
	        	runs = tracks.items;
	        	// The same run list is walked for every map, so each point is projected once per
	        	// map.
	        	for(model.JsonObject jruns : runs) {
	        		if(jruns.getBoolean("trackEnabled") == false)continue;
			    	int 		start = (int) ((model.NumberValue) jruns.get("trackStartPoint")).longValue;
			    	int 		end = (int) ((model.NumberValue) jruns.get("trackEndPoint")).longValue;
		    		int 		count = 0;
			    	// Start and end point indices are both inclusive.
			    	for(int throttle = start; throttle <= end; throttle++) {
			    		model.BinaryData point = (model.BinaryData)points.items.get(throttle);
			    		gp.loadFrom(point);
			    		PointF p = TappedApp.resortState.lookupGridPoint(gp.location, map);
				        float x = p.x;
				        if (x > 0) {
					        float y = p.y;
					        if(y > 0) {
						        // count only counts points that fell on this map, so a run that
						        // leaves and re-enters a map continues its line across the gap.
						        if (count++ == 0) {
					    			if (pixel0 < 0) pixel0 = map;
					            	if(logPaths[map] == null) { 
					            		logPaths[map] = new Path();  // defer creation until needed
					            		logTracks[map] = new model.JsonArray(runs.size());
					            	}
			            			// The circle marks the run's first point on this map; moveTo
			            			// then keeps the circle from joining the run's line.
			            			logPaths[map].addCircle(p.x, p.y, 6.6666665F, Path.Direction.CW);
			            			logPaths[map].moveTo(p.x, p.y);
			            			logTracks[map].add(new model.JsonArray(jruns.entries.size()));
						        }
					      		else
					            	logPaths[map].lineTo(x, y);
						        ((model.JsonArray)logTracks[map].last()).add(point);
					        }
				        }
			    	}
		        }
	    	}
	        if(pixel0 >= 0) return pixel0;
    	}
	    return 0;
    }
    private final RectF invalidRect = new RectF(); 
    private final Rect roundedRect = new Rect();
    /**
     * Maps the image-space rectangle through the view's image matrix, rounds it outward and grows
     * it by 20 pixels on every side before invalidating, so the repainted area is slightly larger
     * than the marker. A null rectangle does nothing.
     */
    private void invalidateMarkerRect(RectF r) {
    	if(r != null) {
            mapView.getImageMatrix().mapRect(invalidRect, r);
            invalidRect.roundOut(roundedRect);
	        roundedRect.inset(-20, -20);
	        mapView.invalidate(roundedRect);
    	}
    }
    private void configureMarkerRect() {
       	// Scaling by maxZoom over currentZoom keeps the marker about the same size on screen; e.g.
       	// at max 4 and current 2 a 40-pixel image spans 80 image pixels. markerPoint and
       	// markerImage must already be set.
       	float markerScale = mapView.getMaxZoom() / mapView.getCurrentZoom();
    	float w = markerScale * markerImage.getIntrinsicWidth() / 2;
    	float h = markerScale * markerImage.getIntrinsicHeight() / 2;
    	Rect bounds = new Rect((int) (markerPoint.x - w), (int) (markerPoint.y - h), (int) (markerPoint.x + w), (int) (markerPoint.y + h));
    	markerImage.setBounds(bounds);
    	markerRect = new RectF(markerPoint.x - w, markerPoint.y - h, markerPoint.x + w, markerPoint.y + h);
    }
    
    @Override
    public boolean configureContext() {
    	// Works only when no saved context was restored. Locate mode registers this controller
    	// with the location tracker only if the map has gridXOrigin; other maps clear the
    	// registration.
    	if(contextRestored == false) {
    		markerRect = null;
	    	if(displayMode == VMODE_LOCATE) {
		    	if(((model.JsonObject)maps.get(mapIndex)).get("gridXOrigin") != null)
		    		LocationTracker.getInstance().mapController = this;
		    	else
		    		LocationTracker.getInstance().mapController = null;
		    	setIndicatorVisibility();
	    	} else if((displayMode == VMODE_TRACKS || displayMode == VMODE_TRAILS) && logPaths[mapIndex] != null){ 
	    		RectF bounds = new RectF();
	    		logPaths[mapIndex].computeBounds(bounds, true);
	        	mapView.zoomToPoint(bounds.left + (bounds.right - bounds.left)/2, bounds.top + (bounds.bottom - bounds.top)/2);
	            mapView.keepInView(bounds);
	            return true;
	    	}
    	}
    	return false;
    }

    public void dataUpdated() {
        mapView.invalidate();
    }

    /**
     * Renders the current map's path area into a new bitmap, or returns null when that map has no
     * path.
     */
    public Bitmap imageAttachment() {
        if(logPaths[mapIndex] != null) {
            Drawable mapImage = mapView.getDrawable();
            RectF bounds = new RectF();
            logPaths[mapIndex].computeBounds(bounds, false);
            // The path's bounds get 10 pixels of margin, then each side is grown to at least
            // minSize, the view's shorter side divided by density, centered and clamped at 0.
            // Example: width 100 with minSize 360 moves left by 130 and sets right to left plus
            // 360.
            bounds.inset(-10.0f, -10.0f);
            int minSize = (int) (Math.min(mapView.getWidth(), mapView.getHeight()) / TappedApp.density);
            if(bounds.width() < minSize) {
                bounds.left -= (minSize - bounds.width()) / 2;
                if(bounds.left < 0) bounds.left = 0;
                bounds.right = bounds.left + minSize;
            }
            if(bounds.height() < minSize) {
                bounds.top -= (minSize - bounds.height()) / 2;
                if(bounds.top < 0) bounds.top = 0;
                bounds.bottom = bounds.top + minSize;
            }
            // The crop is then limited to the map image's own size.
            bounds.intersect(0, 0, mapImage.getIntrinsicWidth(), mapImage.getIntrinsicHeight());
            // The view's image matrix is set so the crop starts at the bitmap origin at full size,
            // then set back to what the screen shows (getImageMatrix() may be a copy).
            Matrix shown = new Matrix(mapView.getImageMatrix());
            Matrix crop = new Matrix();
            crop.setTranslate(-bounds.left, -bounds.top);
            mapView.setImageMatrix(crop);
            // RGB_565 has no alpha channel, so the map is drawn onto an opaque bitmap.
            Bitmap bitmap = Bitmap.createBitmap((int) (bounds.right - bounds.left), (int) (bounds.bottom - bounds.top), Bitmap.Config.RGB_565);
            mapView.draw(new Canvas(bitmap));
            mapView.setImageMatrix(shown);
            return bitmap;
        }
        return null;
    }

    @Override
    public int mapIndex() {
        return mapIndex;
    }
    
    /**
     * Handles a new GPS fix already projected to grid point p on map.
     */
    @Override
    public void newPoint( PointF p, int map, Location loc) {
    	// While per-map paths exist (trail or track mode) fixes are ignored. Otherwise a fix with
    	// positive coordinates moves the marker when maps are unlocked (lockedMap below 0) or the
    	// fix is on the current map.
    	if(logPaths != null) {
    	} else if (p.x > 0 && p.y > 0 && (lockedMap < 0 || map == mapIndex)) {
    		if(showMe) setMap(map);
        	if(map == mapIndex) {
		    	if(Float.isNaN(currentHeading))
		    		markerImage = beadImage;
		    	else 
		    		markerImage = headImage;
		    	markerPoint = p;
		    	// The accuracy comparison runs before currentLocation is replaced below. The
		    	// diameter is twice the accuracy, clamped to 75 to 400 meters, e.g. accuracy 10
		    	// gives 20, raised to 75.
		    	if(loc.getAccuracy() != currentLocation.getAccuracy() || showMe) {
		    		float diameter = loc.getAccuracy() * 2;
		    		if( diameter > 400) diameter = 400;
		    		if( diameter < 75) diameter = 75;
		            errorRect = new RectF(0, 0, diameter*horizontalPixelsPerMeter(), diameter*verticalPixelsPerMeter());
		    	}
		    	if (showMe) { //  first center on the marker.	 Keep in view only when necessary
		        	mapView.zoomToPoint(p.x, p.y);
		    		configureMarkerRect();
		    		showMe = false;
		    	} else {
		    		configureMarkerRect();
		            mapView.keepInView(markerRect);
		    	}
        	} else {
        		// The fix belongs to a map not currently shown, so the marker is hidden.
        		markerRect = null;
        	}
    		// A valid fix dismisses any earlier out-of-bounds alert.
    		host.dismissDialog("BoundsAlert");
    	} else if(host.fragmentManager.findFragmentByTag("BoundsAlert") == null) {
            // Reached for a fix that is off the map, or on another map while locked, when no
            // bounds alert is showing. The alert appears only while showMe is set, and
            // outOfBoundsAlert clears showMe.
            currentLocation = loc;
            if (showMe) {
    	    	host.showAlert(outOfBoundsAlert(),"BoundsAlert", true, true);
    		}
    	}
       // currentLocation is updated in every case, so the next accuracy check compares against
       // this fix.
       currentLocation = loc;
    }
    /**
     * Adds the map's north rotation so the heading image turns relative to the map drawing, then
     * repaints the marker area.
     */
    @Override
    public void newHeading(float h) {
    	currentHeading = northRotation() + h;
    	invalidateMarkerRect(markerRect);
    }
    
    @Override
    public void runModeChanged(int runmode, int was) {
    	host.invalidateOptionsMenu();
    	// Bits 1 and 2 of the mode are the locate and map-tracking bits that onOptionsItemSelected
    	// and onResume set; when both are clear the marker is erased and hidden.
    	if((runmode & 3) == 0) {
        	invalidateMarkerRect(markerRect);
            markerRect = null;
    	}
    }

    public String messageBody() {
    	// Counts enabled runs and sums their distance in summer or vertical drop in winter.
    	// Example: three enabled runs dropping 300, 250 and 450 give "3 Runs" with 1000 formatted
    	// by formatAltitude. dayLog must have been set by setDayLog.
    	model.JsonArray tracks = (model.JsonArray) dayLog.get("logRuns");
    	// show complete day log of enabled tracks
    	String key = TappedApp.resortState.summer ? "trackDistance"  :  "trackDrop";
    	String msg = TappedApp.resortState.summer ? "%d Tracks (%s).\n"  :  "%d Runs (%s).\n";
    	int tc = 0;
    	float vc = 0;
    	for(model.JsonObject track : (ArrayList<model.JsonObject>)tracks.items) {
    		if(track.getBoolean("trackEnabled")) {tc++; vc += (float) ((model.NumberValue)track.get(key)).doubleValue;}
    	}
    	return String.format(msg, tc, AppUtils.formatAltitude(vc, true));
    }
    /**
     * Each user dictionary carries a TouchPointState under "rect"; its activePointerId is used as
     * the map index and is negative when the friend is off the map.
     */
    @Override
    public void updateFollowedUsers(model.JsonArray users) {
    	HashMap<String, Object>callout;
    	CalloutView.instanceCount = 1;
    	model.JsonArray outsiders = new model.JsonArray(users.items.size());
    	ArrayList<model.JsonObject>r = users.items;
    	for(model.JsonObject uDict : r) {
	    	callout = locatableObjectForUser(uDict);
			// Users on a map get a callout created or moved, while off-map users lose theirs and
			// are gathered into outsiders.
			TouchPointState t = (TouchPointState)uDict.get("rect");
			if(t.activePointerId >= 0) {
    			Date dd = IsoDates.parseDate(uDict.getString("updated_at"));
				// Whole five-minute periods since the last update; more than five turns the title
				// red. Example: 29 minutes gives 5 (black), 30 minutes gives 6 (red).
				int textColor = (System.currentTimeMillis() - dd.getTime())/300000L > 5 ? 0xFFE54027 :  Color.BLACK;
		    	if(callout != null) {
		    		// An existing callout is replaced only when its stored updated_at string sorts
		    		// at or before the new one; an older update is logged and dropped.
		    		if(((model.JsonObject)callout.get("uDic")).getString("updated_at").compareTo(uDict.getString("updated_at")) <= 0) {
		    			CalloutView view = (CalloutView) callout.get("cview");
		    			view.setPoint(t.point);
		    			view.setTitleColor(textColor);
		    			callout.put("uDic", uDict); //replace stale data
		    		} else
		    			Log.e("Tag", String.format("Bad Update: %s before %s", uDict.getString("updated_at"), ((model.JsonObject)callout.get("uDic")).getString("updated_at")));
				} else {
					addLocatableObjectForUser(uDict);
					// The first new callout after updateFollowingState switches to that friend's
					// map and centers on them.
					if(needScrollToFriend) {
						setMap(t.activePointerId);
				        mapView.zoomToPoint(t.point.x, t.point.y);
						needScrollToFriend = false;
					}
				}
			} else {
				if(callout != null) {
					removeLocatableObject(callout);
				}
				outsiders.add(uDict);
			}
    	}
    	// Removes callouts for users absent from this update. The sweep runs from the last index
    	// down, so if a removal shrinks calloutList the entries still to visit keep their
    	// positions.
    	int  c = calloutList.size() -1;
    	while(c >= 0) {
    		callout = calloutList.get(c);
    		String usr = ((model.JsonObject)callout.get("uDic")).getString("name");
    		boolean found = false;
    		for(model.JsonObject uDict : r) {
    			found = uDict.getString("name").equals(usr);
    			if(found) break;
    		}
    		if(!found) {
				removeLocatableObject(callout);
    		}
    		c--;
    	}
    	// The off-map toast appears only while this fragment is visible, and on every second
    	// update that has outsiders.
    	if (this == host.getVisibleFragment()) {
    		int count = outsiders.items.size();
    		if (count > 0 && ((toastCounter++ % 2) == 0)) {
        		StringBuilder msg = new StringBuilder();
	    		if(count > 1) {
	    			int c2;
	    			// At most six names are listed; e.g. eight outsiders show six names, an
	    			// ellipsis, then " are off the map."
	    			for(c2 = 0; c2 < 6 && c2 < count; c2++) {
	    				if(c2 > 0) msg.append(", ");
	    				msg.append(outsiders.getObject(c2).getString("name"));
	    			}
	    			if(c2 < count) msg.append("\u2026");
	    			msg.append(" are off the map.");
	    		} else
	    			msg.append(String.format("%s is off the map", outsiders.getObject(0).getString("name")));
	    		TappedApp.showToast(Toast.LENGTH_SHORT, msg.toString());
    		}
    	}
        mapView.invalidate();
    }
    boolean needScrollToFriend;

    private void suspendFollowing() {
    	LeaderboardManager.getInstance().setLocationSource(null);
    }
    
    /** The app came to the foreground: friends' positions are followed again (locate mode, as in onResume). */
    static void appToForeground(MapScrollViewController controller) {
        if (controller.displayMode == VMODE_LOCATE)
            controller.resumeFollowing();
    }

    /** The app went to the background: following friends stops (locate mode, as in onPause). */
    static void appToBackground(MapScrollViewController controller) {
        if (controller.displayMode == VMODE_LOCATE)
            controller.suspendFollowing();
    }

    /**
     * Pending friend tracks are applied before this controller becomes the location source again,
     * so positions received while it was detached are shown at once.
     */
    private void resumeFollowing() {
    	if(LeaderboardManager.getInstance().pendingTracks != null)
    			updateFollowedUsers(LeaderboardManager.getInstance().pendingTracks);
    	LeaderboardManager.getInstance().setLocationSource(this);
    }
    /**
     * Existing callouts are cleared first. A share mode of 0 means no sharing: pending tracks are
     * discarded and the source is cleared. Any other mode sets needScrollToFriend so the first new
     * friend is centered.
     */
    public void updateFollowingState() {
        clearLocatableObjects();
    	if(LocationTracker.getInstance().shareModeIndex != 0) {
    			LeaderboardManager.getInstance().setLocationSource(this);
    			needScrollToFriend = true;
    	} else {
    		LeaderboardManager.getInstance().pendingTracks = null;
    		LeaderboardManager.getInstance().setLocationSource(null);
    	}
    	
    	host.invalidateOptionsMenu();
    }
	
    @Override public boolean onLongClick(View v) {
    	showPopup();
    	return true;
	}

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The locate menu is built only for maps with gridXOrigin; other locate maps get an empty
		// menu apart from tinting.
		menu.clear();
		if(displayMode == VMODE_LOCATE) {
			if(((model.JsonObject)maps.get(mapIndex)).get("gridXOrigin") != null) {
				inflater.inflate(R.menu.trailmap_main, menu);
				if(TappedApp.resortState.config.getBoolean("canStartTrackingFromMap") == false)
					menu.removeItem(R.id.menu_tracking);
				SubMenu sMenu = menu.findItem(R.id.menu_shareLoc).getSubMenu();
				if(LeaderboardManager.getInstance().leaderEntries.items.size() > 0) {
					int count = LeaderboardManager.getInstance().leaderEntries.items.size();
					for(int index = 0; index < count; index++) {
						model.JsonObject j = (model.JsonObject)LeaderboardManager.getInstance().leaderEntries.get(index);
						String groupName = j.getString("group_name");
						// Each sharing group's item id is its group_id, which
						// onOptionsItemSelected passes to startSharing; the active group is
						// checked.
						MenuItem mi = sMenu.add(R.id.leaderGroupList, j.getInt("group_id"), Menu.NONE, groupName);
						if(j.getInt("group_id") == LocationTracker.getInstance().shareModeIndex)
							mi.setChecked(true);	
					}
				}
				// The group is checkable and exclusive; the extra item with id -1 opens sharing
				// management.
				sMenu.setGroupCheckable(R.id.leaderGroupList, true, true);
				sMenu.add(R.id.leaderGroupList, -1, Menu.NONE, "Manage Sharing\u2026");
			}
		} else if(displayMode == VMODE_TRACKS) {
			inflater.inflate(R.menu.trailmap_track, menu);
        }
		BaseMainActivity.tintMenuIcons(menu, new int[]{R.id.menu_locateMe});
	}
    @Override
	public void onPrepareOptionsMenu(Menu menu) {
    	// setItemActive tints active icons green and others with the bar tint; items missing from
    	// the current menu come back null and are skipped.
    	setItemActive(menu.findItem(R.id.menu_shareLoc), LeaderboardManager.getInstance().currentGroup != null);
    	setItemActive(menu.findItem(R.id.menu_locateMe), (LocationTracker.getInstance().trackingMode & 1) > 0);
    	setItemActive(menu.findItem(R.id.menu_tracking), (LocationTracker.getInstance().trackingMode & 4) > 0);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	int menuId = item.getItemId();
    	// Picking the group already shared stops sharing with 0; a different group switches to it;
    	// the negative id opens the group list in sharing mode.
    	if(item.getGroupId() == R.id.leaderGroupList) {
    		if(menuId >= 0) {
    			if(menuId == LocationTracker.getInstance().shareModeIndex)
    		        LocationTracker.getInstance().startSharing(0);
    			else     		
    	            LocationTracker.getInstance().startSharing(menuId);
    	    } else {
    			GroupListController gc = new GroupListController();
				gc.args.putString("pageTitle", "Location Sharing");
				gc.sharingMode = true;
				host.showFragmentWithTitle(gc, "");
            }
    		return true;
    	}
		// Locate-me needs a registered map controller, i.e. a map with gridXOrigin; it sets
		// tracking mode 1 and a one-shot recenter.
		if (menuId == R.id.menu_locateMe) {
			if(LocationTracker.getInstance().mapController != null) {
				if (menuId == R.id.menu_locateMe) {
		   			LocationTracker.getInstance().setTrackingMode(1);
		   			showMe = true;
		   		}
			} else {
				TappedApp.showWarningDialog("Cannot Show Your Location", "Location service is not available for this map");
			}
	    } else if (menuId == R.id.menu_tracking) {
			int tMode = LocationTracker.getInstance().trackingMode;
			// Turns bit 4 off by choosing 20 when it is set, or sets mode 4. The dialog check
			// reads trackingMode back after the call, so it depends on what setTrackingMode
			// stored.
			tMode = (tMode & 4) != 0 ? 20 : 4;
			LocationTracker.getInstance().setTrackingMode(tMode);
			if ((LocationTracker.getInstance().trackingMode & 4) == 0) {
	    		TappedApp.showConfirmDialog("TrackingAlert","Tracking is Suspended", null, "Resume","Stop", LocationTracker.restoreGpsAction, LocationTracker.stopLoggingAction);
	    	}
		} else if(menuId == R.id.menu_share) {
        	// The subject, file name and body come from the day log, so sharing needs track mode.
        	String name = TappedApp.appName + " tracks " + TrackManager.formatLogDate(dayLog);
	    	Uri imgUri = null;
	    	// Save to a temp file:
	    	Bitmap imgBm = imageAttachment();
			try {
		        // The PNG goes to the cache directory and is exposed through the app's
		        // FileProvider authority; any failure is printed and the share goes ahead with a
		        // null stream.
		        File file = new File(TappedApp.appContext.getCacheDir(), name + ".png");
		        FileOutputStream fOut = new FileOutputStream(file);
		        imgBm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		        fOut.flush();
		        fOut.close();
		        imgUri = FileProvider.getUriForFile(TappedApp.appContext, TappedApp.packageName + ".fileprovider", file);
			} catch(Exception e) {
				e.printStackTrace();
			}
	        Intent intent = new Intent(Intent.ACTION_SEND);       
	        // The read grant lets the chosen receiving app open the content URI.
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        intent.putExtra(Intent.EXTRA_SUBJECT, String.format("%s Tracks from %s", TrackManager.formatLogDate(dayLog), TappedApp.appName));
	        intent.putExtra(Intent.EXTRA_TEXT, String.format("%s", messageBody()));
	        intent.setType("image/*");
	        intent.putExtra(Intent.EXTRA_STREAM, imgUri);
	        host.startActivity(Intent.createChooser(intent, "Share Tracks from " + TappedApp.appName));
			replayHandler.removeCallbacks(nextPathStep);
        } else if(menuId == R.id.map_replay) {
            // Replay restarts from the first point of the first run, and any pending step is
            // removed so only one chain runs.
            replayTrackIndex = replayTrackPoint = 0;
            replayHandler.removeCallbacks(nextPathStep);
        	updatePath();
			TappedApp.logScreenView("Activity", "Tracks: Replay");
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
    @Override
    public void onResume() {
    	super.onResume();
		if(displayMode == VMODE_LOCATE) {
			resumeFollowing();
	        // A saved map-tracking state restores mode 2 and recenters on the next fix.
	        if(PreferenceStore.getBoolean("mapTracking")) {
	        	LocationTracker.getInstance().setTrackingMode(2);
	        	showMe = true;
	        }
		}
    }
    @Override public void onPause() {
		if(displayMode == VMODE_LOCATE) {
	        suspendFollowing();
	        // Bit 2 is stored before the mode changes, so onResume can restore what was active
	        // when the fragment paused.
	        PreferenceStore.putBoolean("mapTracking", (LocationTracker.getInstance().trackingMode & 2) != 0); // store the map tracking state
	        LocationTracker.getInstance().setTrackingMode(18);
		}
	    super.onPause();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    public AlertDialog outOfBoundsAlert() {
    	// The title text follows the season. The message shows the last fix with five decimals,
    	// and showMe is cleared so newPoint raises this alert only once per request.
    	AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.DialogTheme);
    	builder.setTitle(host.getString(TappedApp.resortState.summer ? R.string.summerOutsideMapArea : R.string.outsideMapArea));
    	builder.setIcon(R.drawable.ic_dialog_alert);
        String msg = String.format("Latitude: %.5f\nLongitude: %.5f", currentLocation.getLatitude(), currentLocation.getLongitude());
        builder.setMessage(msg);
        builder.setNeutralButton("OK", new MapOpenClickListener(this, 1));
        builder.setPositiveButton("Map", new MapOpenClickListener(this, 0));
        showMe = false;
        return builder.create();
    }
    @Override
    public void onStart() {
        super.onStart();

    	// The receiver is registered only in these two modes, matching the unregister in onStop.
    	if(displayMode == VMODE_TRAILS || displayMode == VMODE_LOCATE) {
	        TappedApp.broadcastManager.registerReceiver(receiver, filter);
	        showGroomed = PreferenceStore.getBoolean("showGroomed");
	        showClosed = PreferenceStore.getBoolean("showClosed");
	        showLifts = PreferenceStore.getBoolean("showClosedLifts");
	        TrailStatusManager.getInstance().refresh(false);
	    	LiftStatusManager.getInstance().refresh(false);
	    	LeaderboardManager lm = LeaderboardManager.getInstance();
	    	// Groups are synced when never synced or more than an hour (60 times 60000 ms) after
	    	// the last sync.
	    	if(lm.lastLogDate == null || System.currentTimeMillis() > (lm.lastLogDate.getTime() + 60*60000))
	    		lm.syncUserGroups();
	        
	    	// In winter locate mode with this fragment visible, either the daily note popup or the
	    	// trail status toast is shown, never both.
	    	if(displayMode == VMODE_LOCATE && !TappedApp.resortState.summer && host.getVisibleFragment() == this) {
	    		Date nag = PreferenceStore.getDate("trailmapNoteDate");
	    		if(!AppUtils.isSameDay(null, nag)) {
	    			showPopup();
	    			PreferenceStore.putDate("trailmapNoteDate", null);
	    		} else {
	    		    TrailStatusManager tm = TrailStatusManager.getInstance();
	    			// The status toast appears at most once per five minutes (300000 ms), using
	    			// lastRefreshMillis as the stamp.
	    			if(tm.updatedDate != null && System.currentTimeMillis() > (tm.lastRefreshMillis + 300000)) {
	    				tm.lastRefreshMillis = System.currentTimeMillis();
		    	        String message = String.format("Trail status last updated\n%s", AppUtils.formatDate(tm.updatedDate));
				        Toast toast = Toast.makeText(host, message, Toast.LENGTH_LONG);
				        toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
	    			}
	    		}
	    	}
    	}
    	else if(TappedApp.featureU && displayMode == VMODE_TRACKS && !TappedApp.resortState.summer) {
    		Date nag = PreferenceStore.getDate("trailmapTrackDate");
    		if(!AppUtils.isSameDay(null, nag)) {
    			showPopup();
    			PreferenceStore.putDate("trailmapTrackDate", null);
    		}
    	}
    	// Only this exact class logs the screen view; subclasses skip it.
    	if(getClass() == MapScrollViewController.class)
    		TappedApp.logScreenView("Map", String.format("Trail Map%s", astrings[displayMode]));
    }
    @Override
    public void onStop() {
    	if(displayMode == VMODE_TRAILS || displayMode == VMODE_LOCATE) {
	        TappedApp.broadcastManager.unregisterReceiver(receiver);
    	}
    	super.onStop();
    }

    /**
     * Friend callouts are drawn before the canvas transform; everything else is drawn in map-image
     * coordinates through the view's image matrix.
     */
    @Override
    public void onDelegateDraw(Canvas renderCanvas) {
		drawLocatableObjects();
       	renderCanvas.save();
       	renderCanvas.concat(mapView.getImageMatrix());
       	if(displayMode == VMODE_TRACKS) {
	    	// Track mode draws the prerendered track bitmap, then the replay bead.
	    	if(trackBitmap != null) {
	    		renderCanvas.drawBitmap(trackBitmap, 0, 0, null);
	    	}
	        if(animation != null) {
	        	// The bead's bounds sit at the segment start set by updatePath; concatenating the
	        	// animation's current translation moves it along the segment, and invalidating
	        	// each frame keeps the animation drawing.
	        	animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation); 
	        	renderCanvas.concat(mTransformation.getMatrix());
	        	beadImage.draw(renderCanvas);
	        	invalidateMarkerRect(markerRect);
	        }
       	} else if(displayMode == VMODE_LOCATE) {
	       	if(TappedApp.resortState.summer == false) {
	        	boolean isHardware = renderCanvas.isHardwareAccelerated();
			    model.JsonArray trails = TrailStatusManager.getInstance().trailRows;
	        	if(trails != null) {
			       // Shapes are looked up under the level key for the current map. quickReject
			       // culling runs only on software canvases.
			       String levelKey = TrailStatusManager.levelLabelsPlus[mapIndex];
					for( model.JsonObject trail : (ArrayList<model.JsonObject>)trails.items) {
						model.PathValue shape = (model.PathValue) trail.get(levelKey);
						if(shape != null) {
							Path path = shape.path;
							if(!isHardware && renderCanvas.quickReject(path, Canvas.EdgeType.AA)) continue;
							model.NumberValue runStatus = (model.NumberValue) trail.get("runStatus");
							// A runStatus whose booleanValue() is false marks a closed run, drawn with the
							// pattern paint only when closed runs are shown. Groomed shapes with kind
							// == 1 are filled, others stroked.
							if(runStatus != null && runStatus.booleanValue() == false) { // closed run
								if(showClosed == false) continue;
								renderCanvas.drawPath(path, TrailStatusManager.patternPaint);
							} else if(trail.getBoolean("groomed") && showGroomed) {
								if(shape.kind == 1)
									renderCanvas.drawPath(path, TrailStatusManager.fillPaint);
								else
									renderCanvas.drawPath(path, TrailStatusManager.strokePaint);
					        }
						}
					}
	        	}
	        	// Lifts are skipped when hidden, in status 1 or 4, on another map or without
	        	// coordinates; the icon sits on the first coordinate, tinted with
	        	// iconColors[status].
	        	if(showLifts) {
	            	int lw = liftImage.getIntrinsicWidth()/2;
	            	int lh = liftImage.getIntrinsicHeight()/2;
	    			ArrayList<model.JsonObject>lifts = LiftStatusManager.getInstance().lifts.items;
			        for(model.JsonObject lift : lifts) {
			        	if(lift.getBoolean("hidden")) continue;
			        	int status = lift.getInt("status");
			    		if(status == 1 || status == 4) continue;
			    		model.NumberValue mval = (model.NumberValue) lift.get("map");
			    		if(mval == null || (int)mval.longValue != mapIndex) continue;
			    		model.JsonArray points = (model.JsonArray) lift.get("coordinates");
			    		if(points == null) continue;
			    		PointF p = AppUtils.parsePointFFromJson(points.get(0));
			    		Rect bounds = new Rect((int)(p.x - lw), (int)(p.y - lh),(int)(p.x + lw), (int)(p.y + lh));
			    		liftImage.setBounds(bounds);
					    liftImage.setColorFilter(new BlendModeColorFilter(LiftStatusManager.iconColors[status], BlendMode.SRC_ATOP));
					    liftImage.draw(renderCanvas);
			        }
	        	}
	        }
	        if(markerRect != null) {
	        	// The marker is resized each frame for the current zoom; the heading image is
	        	// rotated about its own center.
	        	configureMarkerRect();
	        	if(markerImage == headImage)
	        		renderCanvas.rotate(currentHeading, markerRect.centerX(), markerRect.centerY());
	        	markerImage.draw(renderCanvas);
	        }
       	} else if(displayMode == VMODE_TRAILS) {
       		// Trail mode draws the stroke and then the fill into a layer bounded by the path's
       		// bounds plus 18 pixels; trails given by a rect use the rect paints.
       		if(logPaths[mapIndex] != null) {
	    		logPaths[mapIndex].computeBounds(outlineBounds, true);
	    		outlineBounds.inset(-18.0f, -18.0f);
	    		renderCanvas.saveLayer(outlineBounds, outlinePaint);
	    		if(dictionary.entries.containsKey("rect")) {
	    			renderCanvas.drawPath(logPaths[mapIndex], rectPaintStroke);
	    			renderCanvas.drawPath(logPaths[mapIndex], rectPaintFill);
	    		} else {
	    			renderCanvas.drawPath(logPaths[mapIndex], pathPaintStroke);
	    			renderCanvas.drawPath(logPaths[mapIndex], pathPaintFill);
	    		}
	    		// This restore ends the layer; the last restore undoes the save that holds the
	    		// image matrix.
	    		renderCanvas.restore();
	    	}
       	}
     	renderCanvas.restore();
     }

    public void setItemActive(MenuItem item, boolean isActive) {
    	if(item != null)
    	    item.getIcon().setColorFilter(new BlendModeColorFilter(isActive ? 0xFF00FF00 : TappedApp.resortState.barTintColor, BlendMode.SRC_ATOP));
    }
    public void setIndicatorVisibility() {
    	// While locating (bits 1 or 2), a last location that projects to (0,0) on the current map
    	// hides the marker.
    	if(LocationTracker.getInstance().mapController != null && (LocationTracker.getInstance().trackingMode & 3) > 0) {
		    	PointF p = TappedApp.resortState.lookupGridPoint(new LocationSnapshot(currentLocation), mapIndex);
		    	if(p.x == 0 && p.y == 0) {
			    	markerRect = null;
		    	}
    	}
    }

    /**
     * Builds a path for each map up to six from the trail's level entries and returns the first
     * map holding one, or 0 when none does. Example: a shape only on map 2 returns 2. A null trail
     * leaves every path null.
     */
    public int setTrailPaths(model.JsonObject trail) {
        logPaths = new Path[6];
        int first = -1;
        if(trail != null) {
            int size = maps.items.size();
            for(int map = 0; map < size && map < 6; map++) {
                // A parsed PathValue under the plus key is preferred. Otherwise a colon-separated
                // string becomes a path, and a single point other than "{0,0}" with nonzero x
                // becomes a point shape.
                String levelValue = trail.getString(TrailStatusManager.levelLabels[map]);
                model.PathValue shape;
                if(levelValue != null) {
                    shape = (model.PathValue) trail.get(TrailStatusManager.levelLabelsPlus[map]);
                    if(shape == null) {
                        String[] parts = levelValue.split(":");
                        if(parts.length > 1)
                            shape = new model.PathValue(parts);
                        else if(!"{0,0}".equals(levelValue)) {
                            PointF p = AppUtils.parsePointF(parts[0]);
                            if(p.x != 0) shape = new model.PathValue(p);
                        }
                    }
                } else if(trail.entries.containsKey("map") && trail.getInt("map") == map) {
                    // A trail with no level value but a matching "map" entry is drawn from its
                    // "rect" string.
                    RectF rect = AppUtils.parseRectF(trail.getString("rect"));
                    shape = rect != null ? new model.PathValue(rect) : null;
                } else
                    shape = null;
                if(shape != null) {
                    logPaths[map] = shape.path;
                    if(first < 0) first = map;
                }
            }
        }
        return first > 0 ? first : 0;
    }
    
    @Override
	public void loadMap(int map) {
		super.loadMap(map);
    	// Track mode renders that map's tracks into a bitmap; the map's path may be null.
    	if(displayMode == VMODE_TRACKS)
	    	trackBitmap = TrackManager.instance.renderTrackBitmap(dayLog, map, logPaths[map]);
	}
    /**
     * Kept as one instance so removeCallbacks can cancel a pending step by identity.
     */
    private final Runnable nextPathStep = new Runnable(){
        public void run() {
            updatePath();
        }
    };
    private final Transformation mTransformation = new Transformation(); 
    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
          // Posting at the front of the queue starts the next segment ahead of other queued
          // messages.
          replayHandler.postAtFrontOfQueue(nextPathStep);
    }
    @Override
	public void onAnimationRepeat(Animation animation) {}
	public void updatePath() {
		// Animates the bead toward the next recorded point; once every run of the current map is
		// done, the animation is cleared and the bead disappears.
		if( logTracks[mapIndex] != null && replayTrackIndex < logTracks[mapIndex].items.size()) {
			model.JsonArray pointset = (model.JsonArray) logTracks[mapIndex].get(replayTrackIndex);
    		GeoPosition g = new GeoPosition();
	        int replayImageWidth = beadImage.getIntrinsicWidth(), replayImageHeight = beadImage.getIntrinsicHeight();
			if(replayTrackPoint < pointset.items.size()) {
		        g.loadFrom((model.BinaryData)pointset.get(replayTrackPoint));
				PointF p = TappedApp.resortState.lookupGridPoint(g.location, mapIndex);
				// The very first point of the replay only zooms there and becomes the start, so
				// its segment has zero length.
				if(replayTrackIndex == 0 && replayTrackPoint == 0) {
		        	mapView.zoomToPoint(p.x, p.y);
					prevPoint = p;
				}
		        double svTime;
		        // Durations: the first point of a run takes 2 s; later ones use the recorded gap,
		        // set to 20 s when above 20 or negative, divided by the rate. Example: a 12 s gap
		        // at rate 10 lasts 1.2 s.
		        if(replayTrackPoint++ == 0)
		        	svTime  = 2.0;
		        else {
		        	svTime = g.timestamp - replayTrackTime;
		        	if(svTime > 20 || svTime < 0)
		        		svTime = 20;
		        	svTime /= replayRate;
		        }
		    	int w = replayImageWidth/2;
		    	int h = replayImageHeight/2;
		    	beadImage.setBounds((int)(prevPoint.x - w), (int)(prevPoint.y - h), (int)(prevPoint.x + w), (int)(prevPoint.y + h));
		        markerRect = new RectF(prevPoint.x - w, prevPoint.y - h, prevPoint.x + w, prevPoint.y + h);
	            mapView.keepInView(markerRect);
		        // Each segment runs from prevPoint to p, so the first point of a later run is
		        // reached from the previous run's end.
		        animation = new TranslateAnimation(0, p.x - prevPoint.x, 0, p.y - prevPoint.y);
		        animation.setDuration((long)(svTime * 1000.0));
		        animation.initialize(20, 20, mapView.getWidth(), mapView.getWidth());
		        animation.setAnimationListener(this);
		        animation.startNow();
		        prevPoint = p;
                replayTrackTime = g.timestamp;
		    } else {	// next transect in path
	            // After a run's last point, the next run starts 500 ms later.
	            replayTrackIndex++;
	            replayTrackPoint = 0;
	            replayHandler.removeCallbacks(nextPathStep);
	            replayHandler.postDelayed(nextPathStep, 500);
		    }
		} else {
			animation = null;
		}
	}

    protected model.JsonObject dictionary = null;
    private void showPopup() {
    	LayoutInflater inflater = host.getLayoutInflater();
        View popupView;
        // Mode 0 is locate: three switches for groomed, closed and lifts, handled by toggle
        // indexes 0 to 2; the track popup has one speed switch with index 3.
        if(displayMode == 0 ) {
       		popupView = inflater.inflate(R.layout.popup_trails, null);
			SwitchCompat groomedSwitch = popupView.findViewById(R.id.groomedSwitch);
			groomedSwitch.setChecked(showGroomed);
			SwitchCompat closedSwitch = popupView.findViewById(R.id.closedSwitch);
			closedSwitch.setChecked(showClosed);
			SwitchCompat liftsSwitch = popupView.findViewById(R.id.liftsSwitch);
			liftsSwitch.setChecked(showLifts);
			
			groomedSwitch.setOnClickListener(new MapToggleListener(this, 0));
			closedSwitch.setOnClickListener(new MapToggleListener(this, 1));
			liftsSwitch.setOnClickListener(new MapToggleListener(this, 2));
        } else { // track mode
            popupView = inflater.inflate(R.layout.popup_tracks, null);
			SwitchCompat trackSwitch = popupView.findViewById(R.id.trackSwitch);
			trackSwitch.setChecked(PreferenceStore.getBoolean("showTrackSpeed"));
			trackSwitch.setOnClickListener(new MapToggleListener(this, 3));
        }
        TextView tx = popupView.findViewById(R.id.caption);
        // The caption explains how to reopen the panel, depending on whether the floating map
        // button is visible.
        tx.setText(mapButton.getVisibility() == View.VISIBLE ? "To show this panel, tap floating button" : "To show this panel, touch map and hold");
        PopupWindow popup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setElevation(5.0f);
        popup.showAtLocation((View) host.findViewById(R.id.fragmentContainer), Gravity.CENTER,0,-200);
    }
	// lift icon hits
	@Override
	public void touched(MotionEvent e, PointF touchPoint0) {
		// Lift hits are checked only in locate mode when host.appUpdateManager.isAvailable() and
		// there is one map or the bottom bar is visible. Each segment of each lift on this map is
		// tested against a box grown by 25 pixels. The nearest segment whose triangleHeight is
		// under 25 across all lifts wins and opens its detail dialog. The touch always reaches the
		// base handler afterwards.
		if(displayMode == VMODE_LOCATE && host.appUpdateManager.isAvailable() && (maps.items.size() == 1 || bottomBar.getVisibility() == View.VISIBLE)) {
	    	if(TappedApp.resortState.hasLiftsView) {
		        model.JsonObject liftBy = null;
				ArrayList<model.JsonObject>lifts = LiftStatusManager.getInstance().lifts.items;
		        for(model.JsonObject lift : lifts) {
		    		model.NumberValue mval = (model.NumberValue) lift.get("map");
		    		if(mval == null || (int)mval.longValue != mapIndex) continue;
		    		model.JsonArray points = (model.JsonArray) lift.get("coordinates");
		    		if(points == null || points.items.size() < 2) continue;
		    		int i = 0;
		    		double dh = Double.MAX_VALUE;
		    		// The do-while reads points i and i+1 before checking the bound, so lifts
		    		// with fewer than two coordinates are skipped above.
		    		do {
		    			PointF p0 = AppUtils.parsePointFFromJson(points.get(i));
		        		PointF p1 = AppUtils.parsePointFFromJson(points.get(i + 1));
		        		RectF touchMark = p0.x < p1.x ?  new RectF(p0.x, p1.y, p1.x, p0.y) : new RectF(p1.x, p1.y, p0.x, p0.y);
		        		touchMark.inset(-25, -25);
		        		if(touchMark.contains(touchPoint0.x, touchPoint0.y)) {
		        			double dh2 = AppUtils.triangleHeight(p0, p1, touchPoint0);
		        			if(dh2 < 25 && dh2 < dh) {
		   						liftBy = lift;
		    					dh = dh2;
		        			}
		        		}
		        		i++;
		        	} while(i + 1 < points.items.size());// seg
		        }
		        if(liftBy != null) {
				    new LiftDetailDialog(host, liftBy);
		        }
	       	}
    	}
		super.touched(e, touchPoint0);
		
	}

}
