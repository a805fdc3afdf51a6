/*
 * Runs a fragment that shows one of several tiled maps, switches between them, and draws user
 * callouts over the current map. Each map keeps a "context" of normalized scroll position and zoom
 * in the contexts array. The current entry is saved before a switch, a configuration change or a
 * pause, and it is restored on the first layout after a load through onFirstLayout. Callouts live
 * in calloutList as hashes keyed by the kLocatable constants. The map view calls back through
 * onDelegateDraw, which places the callouts for the current map onto the overlay on every draw.
 */
package com.welriria.apis;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import com.welriria.core.FadingPanel;
import com.welriria.core.MapView;
import app.main.BaseMainActivity;
import app.lifts.AppUtils;
import app.lifts.PreferenceStore;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;
import mapview.BitmapCache;
import mapview.CalloutView;
import mapview.TileDrawable;
import mapview.TouchPointState;
import app.common.BarsVisibilityListener;
import callbacks.MapMovementListener;
import events.ClickDispatcher;
import observers.LayoutChangeDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseMapController extends Fragment implements MapMovementListener, View.OnLongClickListener, BarsVisibilityListener {
    public static final int MAXDISPLAYCONTEXTS = 4;
	public static final int MAXMAPCONTEXTS = 6;
	public String kMapIndexType;
	public static final String kMapLocation = "mapLocation";
	public static final String kMapScale = "mapScale";
	protected static final String kLocatableUser = "uDic";
	protected static final String kLocatableCallout = "cview";
	protected static final String kLocatableAnnotation = "aview";
	protected static final String kLocatableSharedLocs = "sharedLocations";
	protected MapView mapView;
	private ViewGroupOverlay overlay;
	protected Button[] bottomButtons;
	protected FadingPanel bottomBar;
	protected boolean contextRestored;
	public String kMapContextType;
	public float HITSIZE = 40;
	protected BaseMainActivity host;
	protected ImageButton mapButton;
	protected JsonObject mapDictionary;
	protected JsonArray maps;					// set in subclasses
	protected JsonArray contexts = null;
	protected int mapIndex;
    public int lockedMap;
	protected Bundle args;
	private int layoutCount;
	protected boolean[] contextInited = new boolean[MAXMAPCONTEXTS];
	protected ArrayList<HashMap> calloutList = new ArrayList<>(60);
	protected static final Paint pathPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected static final Paint pathPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected static final Paint rectPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected static final Paint rectPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final String LOG_TAG = "MapViewController";
	static {
		// build something like a marker pen once per program invocation
		float w = (10 * TappedApp.density) / 1.5f;
		pathPaintStroke.setStyle(Paint.Style.STROKE);
		pathPaintStroke.setStrokeCap(Paint.Cap.ROUND);
		pathPaintStroke.setColor(0xFFFF00FF);
		pathPaintStroke.setStrokeWidth(w + 10);
		pathPaintFill.setStyle(Paint.Style.STROKE);
		pathPaintFill.setStrokeCap(Paint.Cap.ROUND);
		pathPaintFill.setStrokeWidth(w);
		pathPaintFill.setAlpha(255);
		pathPaintFill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		float d = w / 5;
		rectPaintStroke.setStyle(Paint.Style.STROKE);
		rectPaintStroke.setStrokeCap(Paint.Cap.ROUND);
		rectPaintStroke.setColor(0xFFFF00FF);
		rectPaintStroke.setStrokeWidth(d + 10);
		rectPaintFill.setStyle(Paint.Style.STROKE);
		rectPaintFill.setStrokeCap(Paint.Cap.ROUND);
		rectPaintFill.setStrokeWidth(d);
		rectPaintFill.setAlpha(255);
		rectPaintFill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public BaseMapController() {
        // The fragment gets its own Bundle at construction so args can be written (as newInstance
        // does) before the fragment is attached.
        setArguments(new Bundle());
        this.args = getArguments();
	}

    // Runs once after the first layout: sets the minimum scale and restores the map context.
    public static void onFirstLayout(BaseMapController sc) {
        // The body runs while layoutCount was below 1 before the increment. From 0 it runs once.
        // From -1, which onConfigurationChanged sets, it runs on two layouts in a row.
        if (sc.layoutCount++ < 1) {
            sc.setMinScale();
            if (!sc.configureContext())
                sc.restoreCurrentMapContext();
            sc.contextRestored = true;
        }
    }

	public static BaseMapController newInstance(JsonObject d) {
		BaseMapController f = new BaseMapController();
		f.args.putBoolean("rotatable", true);
		return f;
	}

	// Add a CalloutView which represents the location of user.
	public CalloutView addLocatableObjectForUser(JsonObject user) {
		if (((TouchPointState) user.get("rect")).activePointerId != mapIndex)
			return null;
		HashMap<String, Object> hash = new HashMap<>();
		hash.put(kLocatableUser, user);
		int num = CalloutView.instanceCount;
		BaseMainActivity c = host;
		MapView mapView = this.mapView;
		CalloutView w = new CalloutView(c, null, 0);
		w.gravity = Gravity.CENTER_HORIZONTAL;
		w.handler = new Handler(Looper.getMainLooper());
		w.map = mapView;
		PointF p = ((TouchPointState) user.get("rect")).point;
		// The bounds are in map coordinates: an 80 by 80 box whose top-left corner is the user's
		// point. Only that corner is used when drawing.
		w.bounds = new RectF(p.x, p.y, p.x + 80, p.y + 80);
		LayoutInflater li = LayoutInflater.from(c);
		li.inflate(R.layout.callout_rightarrow, w);
		w.titleView = (TextView) w.findViewById(R.id.title);
		w.titleView.setTypeface(null, num);
		w.anchorView = w.findViewById(R.id.calloutView);
		w.setTitle(user.getString("name"));
		w.setOnClickListener(new ClickDispatcher(w, 4));
		hash.put(kLocatableCallout, w);
		ArrayList<CalloutView> sharedLocs = new ArrayList<CalloutView>(
				MAXMAPCONTEXTS);
		hash.put(kLocatableSharedLocs, sharedLocs);
		calloutList.add(hash);
		return w;
	}

	public void clearLocatableObjects() {
		calloutList.clear();
		overlay.clear();
	}

	public boolean configureContext() {
		return false;
	}

	/**
	 * Rebuilds the overlay from scratch on each draw, skipping entries whose user's
	 * activePointerId is not the current mapIndex. Example: a top-left corner mapped to screen
	 * (300,500), with arrowOffset 20 and left padding 4, gives xpos 284. With height 60 and top
	 * padding 2, it gives ypos 442, so the callout's bottom sits just above the point.
	 */
	public void drawLocatableObjects() {
		overlay.clear();
		for (HashMap<String, Object> hash : calloutList) {
			if (((TouchPointState) ((JsonObject) hash.get("uDic")).get("rect"))
					.activePointerId != this.mapIndex)
				continue;
			CalloutView w = (CalloutView) hash.get("cview");
			float left = w.bounds.left;
			float top = w.bounds.top;
			PointF pd = w.map.mapToScreen(left, top);
			float activeOffset = pd.x;
			float calloutOffset = pd.y;
			int xpos = (int) (activeOffset - w.arrowOffset) + w.anchorView.getPaddingLeft();
			int ypos = (int) (calloutOffset) - w.height + w.anchorView.getPaddingTop();
			w.layout(xpos, ypos, xpos + w.width, ypos + w.height);
			overlay.add(w);
		}
	}

	public MapView getMapView() {
		return this.mapView;
	}

	public float horizontalPixelsPerMeter() {
		NumberValue n = (NumberValue) mapDictionary.get("hPixelsPerMeter");
		return (float) n.value;
	}

	/**
	 * Builds a new tiled drawable for the map at index. The bottom bar is hidden during the swap
	 * and then returned to its earlier visibility. layoutCount is reset to 0, so the next layout
	 * runs onFirstLayout again, recomputing the minimum zoom and restoring this map's context.
	 */
	public void loadMap(int index) {
		JsonObject map = (JsonObject) maps.get(index);
		String name = map.getString("baseName");
		RectF rect = AppUtils.parseRectF(map.get("mapRect"));
		View barView = host.bottomNavigation;
		boolean barShowing = (barView != null && barView.getVisibility() == View.VISIBLE);
		host.setBottomBarVisible(false);

			layoutCount = 0;
			TileDrawable tileDrawable = new TileDrawable();
			tileDrawable.clipRect = new Rect();
			Context context = TappedApp.appContext;
			float tileSize = (float) ((NumberValue) TappedApp.resortState.config.get("tileSize")).value;
			float maxWidth = rect.right;
			float maxHeight = rect.bottom;
			tileDrawable.tilePrefix = name;
			// The cache size is one fifth of the maximum heap, counted in kilobytes. A 256 MB heap
			// gives 262144 / 5 = 52428.
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 5;
			tileDrawable.tileCache = new BitmapCache(tileDrawable, cacheSize, context);
			tileDrawable.resources = context.getResources();
			tileDrawable.tileSize = tileSize;
			// This is the number of tiles across the map width, rounded up. For example, 4096 /
			// 256 gives 16, and 4100 / 256 gives 17.
			tileDrawable.scale = Math.ceil(maxWidth / tileSize);
			tileDrawable.maxWidth = maxWidth;
			tileDrawable.maxHeight = maxHeight;
			mapView.setImageDrawable(tileDrawable);
		host.setBottomBarVisible(barShowing);
		mapDictionary = (JsonObject) maps.get(index);
		setActiveButton();
	}

	/**
	 * Matches by the user's "name" string and returns the first matching hash, or null if none
	 * matches.
	 */
	public HashMap locatableObjectForUser(JsonObject user) {
		for (HashMap<String, Object> hash : calloutList) {
			JsonObject calloutUser = (JsonObject) hash.get("uDic");
			if (calloutUser.getString("name").equals(user.getString("name")))
				return hash;
		}
		return null;
	}
	@Override
	public void mapMoved() {
	}

	public float northRotation() {
		NumberValue n = (NumberValue) mapDictionary.get("northRotation");
		 return (float) n.value ;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The position and zoom are saved before the view is rebuilt. layoutCount is then set so
		// onFirstLayout restores them on the next layout.
		saveCurrentMapContext();
		super.onConfigurationChanged(newConfig);
		if (host.appUpdateManager.isShowing())
			layoutCount = -1;
		else
			layoutCount = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int d, i;
		host = (BaseMainActivity) getActivity();
		args = getArguments();
		setHasOptionsMenu(true);
		setLockedMap(-1);
		// Saved instance state takes priority. On a fresh start, the last index written by onPause
		// is read from the preference store.
		d = (savedInstanceState != null)? savedInstanceState.getInt(kMapIndexType): PreferenceStore.getInt(kMapIndexType);
		setMapIndex(d);
		if (args.getString("pageTitle") == null)
			args.putString("pageTitle", mapDictionary.getString("displayName"));
		// Requires maps to be set already, as setMapIndex above also does.
		i = maps.items.size();
		for (d = 0; d < i; d++)
			calloutList = new ArrayList<>(10);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// make sure old buttons are cleared
		host.getClass();
		menu.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle args) {
		View view = inflater.inflate(R.layout.fragview_map, parent, false);
		View overlayContainer = view.findViewById(R.id.overlayContainer);
		overlay = (ViewGroupOverlay) overlayContainer.getOverlay();
		mapView = (MapView) view.findViewById(R.id.mapView);
		mapView.setMaxZoom(TappedApp.density);
		mapView.addOnLayoutChangeListener(new LayoutChangeDispatcher(this, 4));
		mapView.overlayDrawer = this;
		mapButton = (ImageButton) view.findViewById(R.id.mapButton);
		mapButton.setOnClickListener(new ActionClickListener(this, 4));
		bottomBar = (FadingPanel) view.findViewById(R.id.bottomPanel);
		bottomButtons = new Button[] {(Button) view.findViewById(R.id.b1), (Button) view.findViewById(R.id.b2), (Button) view.findViewById(R.id.b3), (Button) view.findViewById(R.id.b4)};
		// With no stored contexts, one is built per map from its default position and scale. The
		// position is divided by the map rect size, so (500,250) in a 1000 by 1000 rect is stored
		// as (0.5,0.25). The scale is defaultScale multiplied by density.
		contexts = (JsonArray) PreferenceStore.getPlist(kMapContextType);
		if (contexts == null) {
			contexts = new JsonArray(maps.items.size());
			for (JsonObject map: (ArrayList<JsonObject>) maps.items) {
				JsonObject mc = new JsonObject();
				PointF p = AppUtils.parsePointFFromJson(map.get("defaultPosition"));
				RectF r = AppUtils.parseRectF(map.get("mapRect"));
				float w = r.right - r.left;
				float h = r.bottom - r.top;
				p.x /= w;
				p.y /= h;
				mc.put(AppUtils.pointToJson(p), kMapLocation);
				mc.putFloat((float) ((NumberValue) map.get("defaultScale")).value * TappedApp.density, kMapScale);
				contexts.add(mc);
			}
		}
		// The buttons are only set up when there is more than one map. The first four maps get a
		// labeled button, and any button without a map is hidden. With a single map, the buttons
		// are left as laid out.
		if (maps.items.size() > 1)
			for (int d = 0; d < MAXDISPLAYCONTEXTS; d++) {
				if (d < maps.items.size()) {
					JsonObject o = (JsonObject) maps.get(d);
					bottomButtons[d].setOnClickListener(new com.google.android.material.datepicker.v_2(this, d, 3));
					bottomButtons[d].setText(o.getString("displayName"));
				}
				else
					bottomButtons[d].setVisibility(View.GONE);
			}
		mapView.setOnCreateContextMenuListener(this);
		return view;
	}

	@Override
	public void onDelegateDraw(Canvas canvas) {
		drawLocatableObjects();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

	@Override
	public void onPause() {
		// The current map's context is written into contexts first, so the stored array includes
		// the latest position and zoom.
		saveCurrentMapContext();
		PreferenceStore.putPlist(contexts, kMapContextType);
		PreferenceStore.putInt(this.mapIndex, kMapIndexType);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		layoutCount = 0;
		host.showBarsTemporarily();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(kMapIndexType, this.mapIndex);
		super.onSaveInstanceState(outState);
	}

	public void removeLocatableObject(HashMap hash) {
		CalloutView c = (CalloutView) hash.get(kLocatableCallout);
		overlay.remove(c);
		calloutList.remove(hash);
	}

	// Restores the saved position and scale of the current map.
	public void restoreCurrentMapContext() {
		if (contexts.items.size() > mapIndex) {
			JsonObject mc = (JsonObject) contexts.get(mapIndex);
			PointF p = AppUtils.parsePointFFromJson(mc.get(kMapLocation));
			float scale = (float) ((NumberValue) mc.get(kMapScale)).value;
			float minScale = mapView.getMinZoom();
			// A saved zoom below the current minimum is raised to it. A NaN scale fails this
			// comparison and stays NaN, so the check below catches it.
			if (scale < minScale)
				scale = minScale;
            // On NaN, the map's default position is normalized by the drawable's intrinsic size
            // and the zoom is set to density.
            if (Float.isNaN(scale) || Float.isNaN(p.x) || Float.isNaN(p.y)) {
                JsonObject map = (JsonObject) maps.get(mapIndex);
                p = AppUtils.parsePointFFromJson(map.get("defaultPosition"));
                p.x /= (float) mapView.getDrawable().getIntrinsicWidth();
                p.y /= (float) mapView.getDrawable().getIntrinsicHeight();
                scale = TappedApp.density;
            }
			mapView.setZoom(scale, p.x, p.y, mapView.scaleType);
		}
	}

	public void saveCurrentMapContext() {
		// Does nothing if contexts has no entry for mapIndex.
		if (contexts.items.size() <= mapIndex)
			return;
		JsonObject mc = (JsonObject) contexts.get(mapIndex);
		mc.put(new NumberValue(this.mapView.getCurrentZoom()), kMapScale);
		mc.put(AppUtils.pointToJson(this.mapView.getScrollPosition()), kMapLocation);
	}

	/**
	 * The current map's button is grey and the others use the theme color. At most four buttons
	 * are colored.
	 */
	public void setActiveButton() {
		for (int d=0; d < maps.items.size() && d < MAXDISPLAYCONTEXTS; d++)
			bottomButtons[d].setTextColor((d==mapIndex)? 0xFF777777: TappedApp.resortState.themeColor);
	}

	/**
	 * A negative value unlocks the map. A lock of zero or more also makes that map current, but
	 * does not load it.
	 */
	public void setLockedMap(int mapToLock) {
		lockedMap = mapToLock;
		if (mapToLock >= 0)
			setMapIndex(mapToLock);
	}

	public void setMap(int mapIndex) {
		// A negative index or the current index is ignored. Saving must happen before setMapIndex,
		// because the save writes to the entry at the old mapIndex.
		if ((mapIndex >= 0) && (mapIndex != this.mapIndex)) {
			saveCurrentMapContext();
			// The map being left is marked as visited. Switching to a map never visited clears
			// contextRestored.
			contextInited[this.mapIndex] = true;
			if (!contextInited[mapIndex])
				contextRestored = false;
			setMapIndex(mapIndex);
	        host.invalidateOptionsMenu();
			loadMap(this.mapIndex);
		}
	}

	public void setMapIndex(int mapIndex) {
		mapDictionary = (JsonObject) maps.get(mapIndex);
		this.mapIndex = mapIndex;
	}

	// Keeps the map from being zoomed out further than the view can be filled.
	public void setMinScale() {
		Drawable drawable = mapView.getDrawable();
		if (drawable != null) {
			int drawableW = drawable.getIntrinsicWidth();
			int drawableH = drawable.getIntrinsicHeight();

			if (drawableW > 0 && drawableH > 0) {
				// The larger of the two ratios makes the map cover the view on both axes. A 1080
				// by 1920 view over a 4096 by 2048 map gives max(0.264, 0.9375) = 0.9375.
				float scale = Math.max((float) mapView.getWidth() / drawableW,
						(float) mapView.getHeight() / drawableH);
				mapView.setMinZoom(scale);
				if (mapView.getCurrentZoom() < scale) {
					mapView.setZoom(scale);
				}
			}
		}
	}

	public void setPopupEnabled(boolean enabled) {
		// fromIcon is the negation of the config flag. When enabled, exactly one trigger is
		// active: the map button if the flag is true, otherwise a long press on the map. When
		// disabled, neither is active.
		boolean fromIcon = !TappedApp.resortState.config.getBool("mapPopupFromIcon");
		mapButton.setVisibility((!fromIcon && enabled)? View.VISIBLE: View.GONE);
		mapView.setOnLongClickListener((fromIcon && enabled)? this: null);
	}

	@Override
	public void showBars(boolean show) {
        ArrayList values = host.fragmentManager.backStack;
         // The host's bottom bar follows show only when the back stack is empty and a layout has
         // happened. The panel check below runs independently, and only when there are several
         // maps and none is locked.
         if ((values == null || values.size() == 0) && layoutCount > 0)

				host.setBottomBarVisible(show);
			if (maps.items.size() > 1 && lockedMap < 0) {
            if (bottomBar != null)
				bottomBar.setVisible(show);
        }
	}

	@Override
	public void touched(MotionEvent e, PointF pikeMapPoint) {
		BaseMainActivity c = host;
		// Each touch cancels any pending automatic hide of the bars. It then toggles the update
		// manager and tells the fragment in the container to hide or show its bars to match.
		c.handler.removeCallbacks(c.hideBarsRunnable);
		boolean hide = c.appUpdateManager.isShowing();
		Fragment frag = c.fragmentManager.findFragmentById(R.id.fragmentContainer);
		if (hide) {
			c.appUpdateManager.hide();
			if (frag instanceof BarsVisibilityListener)
				((BarsVisibilityListener)frag).showBars(false);
		}
		else {
			c.appUpdateManager.show();
			if (frag instanceof BarsVisibilityListener)
				((BarsVisibilityListener)frag).showBars(true);
		}
	}

	public float verticalPixelsPerMeter() {
		NumberValue n = (NumberValue) mapDictionary.get("vPixelsPerMeter");
		return (float) n.value ;
	}

}
