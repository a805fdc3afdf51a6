/*
 * Builds the home screen from a layout dictionary read from a plist. setViews picks the summer or
 * standard layout, drops the alert section and the banner section when they don't apply, sets
 * shared static styling on HomeCell and HeaderFooterCell, then adds a header per section and one
 * cell per item, created by reflection from its "cellType". Taps on non-scrolling cells go through
 * launchFragment, which opens an explanation page or a web page, or shows the emergency alert. The
 * notice button is refreshed on every resume and through refreshPopupNotice, while the receiver
 * registered in onCreateView is unregistered, with every cell, in onDestroyView. setViews uses pa,
 * so onCreate must have run first.
 */
package com.welriria.apis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.lifts.AppUtils;
import app.lifts.ConditionsManager;
import app.lifts.IsoDates;
import app.lifts.NoticeManager;
import app.main.BaseMainActivity;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import com.welriria.cells.DividerCell;
import com.welriria.cells.HeaderCell;
import com.welriria.cells.HeaderFooterCell;
import com.welriria.cells.HomeCell;
import com.welriria.cells.ScrollingCell;
import com.welriria.core.HomeView;
import model.BinaryData;
import model.JsonArray;
import model.JsonObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;

public class HomeViewController extends Fragment {
	
	/**
	 * Keys looked up in the home layout dictionary.
	 */
	public static final String kHomeBackground = "backgroundColor";

	public static final String kHomeFontHeader = "headerFont";
	public static final String kHomeFontTitle = "titleFont";
	public static final String kHomeFontStandard = "standardFont";
	public static final String kHomeSections = "sections";
	public static final String kHomeAlertSection = "alertSection";
	public static final String kHomeSectionHeader = "header";
	public static final String kHomeCells = "cells";
	public static final String kHomeCellHeight = "cellHeight";
	public static final String kHomeCellRelHeight = "relHeight";
	public static final String kHomeCellMaxHeight = "maxHeight";
	public static final String kHomeItemSpacing = "itemSpacing";
	public static final String kHomeLineSpacing = "lineSpacing";
	public static final String kHomeInsets = "insets";
	public static final String kHomeItemSeparation = "itemSeparation";
	
	public static final String kHomeTintColor = "tintColor";
	public static final String kHomeHeaderFooterTintColor = "headerFooterTintColor";
	public static final String kHomeTileColor = "tileColor";
	public static final String kHomeValueColor = "valueColor";
	public static final String kHomeHeaderFooterColor = "headerFooterColor";

	
	private View mainView;
	private View pButton;
	private ImageView pButtonImage;
	private TextView pButtonTitle;
	
/**
 * Returns the fragment with an empty argument bundle; what it shows comes from the plist that
 * setViews reads, not from the arguments.
 */
public static HomeViewController newInstance(JsonObject args) {
    HomeViewController fragment = new HomeViewController();
    
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    
    return fragment;
}

public HomeViewController() {}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host activity must be a BaseMainActivity or this cast throws; pa must be set here
    // because onCreateView uses it through setViews.
    pa = (BaseMainActivity)getActivity();
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragview_home, container, false);
	mainView = view;
	
	// The tiles are built before the notice button views are looked up; the button is filled in
	// later by updatePopupNotice.
	setViews(view);
	
	pButton = view.findViewById(R.id.noticeButton);
	pButtonTitle = (TextView)view.findViewById(R.id.noticeTitle);
	pButtonImage = (ImageView)view.findViewById(R.id.noticeImage);
	OnClickListener noticeClick = new OnClickListener() {

		public void onClick(View v) {
			NoticeManager.getInstance().showNotice(pa);
			}};
	pButtonImage.setOnClickListener(noticeClick);
	pButtonTitle.setOnClickListener(noticeClick);
	
    IntentFilter fil = new IntentFilter(".tileMessageUpdated");
    fil.addAction(".popupMessageUpdated");
    // The same receiver instance is unregistered in onDestroyView, so each view lifetime has one
    // registration.
    TappedApp.broadcastManager.registerReceiver(receiver, fil);
	
	return view;
}

@Override
public void onDestroyView() {
    TappedApp.broadcastManager.unregisterReceiver(receiver);
	// Each cell is unregistered so that none keeps listening after its view is gone.
	for (HomeCell cell : cells) {
		cell.unregister();
	}
	super.onDestroyView();
}

public void onResume() {
    super.onResume();
    // The no-internet alert is shown only when the activity has neither a secondary nor a content
    // fragment; the notice button is refreshed on every resume so it matches the notice manager's
    // current popup.
    Fragment frag = pa.secondaryFragment != null ? pa.secondaryFragment : pa.contentFragment;
    if (frag == null && !TappedApp.isNetworkAvailable())
    	TappedApp.showNoInternetAlert("Unable to Refresh Data");
    updatePopupNotice();
}

@Override
public void onStart() {
	super.onStart();
	TappedApp.logScreenView("Action", "Home Screen");
}

public static final String LOG_TAG = "IconView";

BaseMainActivity pa;

public void setViews(View v) {
	JsonObject homeDict;
	// Without an alert message, the section at index 1 is dropped if it is flagged as the alert
	// section; this runs before the banner check, whose removal at index 0 would shift the
	// indexes.
	homeDict = (JsonObject)AppUtils.readPlist(null, TappedApp.resortState.summer ? "Home_summer" : "Home");

	if (ConditionsManager.getInstance().alertMessage == null) {
		JsonArray sections = (JsonArray)homeDict.get(kHomeSections);
		JsonObject firstSection = (JsonObject)sections.get(1);
		if (firstSection.getBoolean(kHomeAlertSection)) {
			sections.remove(1);
		}	
	}
	
	NoticeManager nm = NoticeManager.getInstance();
	boolean useBanner = false;
	// The banner is used only when now is strictly after startDate and before endDate; any
	// exception while reading or comparing the dates leaves it unused.
	if (nm.tileDictionary != null) {
		try {
			Date now = new Date();
			Date start = IsoDates.parseDate(nm.tileDictionary.getString("startDate"));
			Date end = IsoDates.parseDate(nm.tileDictionary.getString("endDate"));
			useBanner = now.after(start) && now.before(end);
		} catch (Exception e) {
		}	
	} else {
		useBanner = false;
	}
	if (!useBanner) {
		// remove banner
		JsonArray sections = (JsonArray)homeDict.get(kHomeSections);
		JsonObject firstSection = (JsonObject)sections.get(0);
		JsonArray itemList = (JsonArray)firstSection.get(kHomeCells);
		// Section 0 is dropped only when its first cell is a BannerCell. Example: with sections
		// [banner, alert, tiles], no alert and no banner, index 1 goes first, then index 0,
		// leaving [tiles].
		if ("BannerCell".equals(((JsonObject)itemList.get(0)).getString("cellType"))) {
			sections.remove(0);
		}
	}
	ImageView bg = (ImageView)v.findViewById(R.id.homeBackground);
	int resid = 0;
	if (TappedApp.resortState.summer) {
		resid = TappedApp.getResourceIdByName("homebackground_summer");
	}
	// A resource id of 0 is treated as missing, so the summer background falls back to the
	// standard one.
	resid = resid != 0 ? resid : TappedApp.getResourceIdByName("homebackground");
	bg.setImageResource(resid);
	
	HomeView homeView = (HomeView)v.findViewById(R.id.homeView);
	homeView.getViewTreeObserver().addOnPreDrawListener(new HomeViewPreDrawListener(homeView));
    
    homeView.setViews(homeDict);

    String list = homeDict.getString(kHomeBackground);
    // Each colour below uses the dictionary value when present, otherwise a theme or resource
    // colour.
    v.setBackgroundColor(list != null ? AppUtils.parseColor(list) : TappedApp.resortState.themeColor);
    
    // These statics are shared by all cells and are assigned before the cell loop below, so they
    // are in place when the cells are constructed.
    HomeCell.pageResolver = pa;
    list = homeDict.getString(kHomeTintColor);
    HomeCell.foregroundColor = list != null ? AppUtils.parseColor(list) : ContextCompat.getColor(TappedApp.appContext, R.color.tintColor);
    list = homeDict.getString(kHomeTileColor);
    HomeCell.tileColor = list != null ? AppUtils.parseColor(list) : TappedApp.resortState.themeColor;
    list = homeDict.getString(kHomeValueColor);
    HomeCell.valueColor = list != null ? AppUtils.parseColor(list) : ContextCompat.getColor(TappedApp.appContext, R.color.homeTextValue);
    HomeCell.setDefaultBackground();
    
    HomeCell.titleFace = AppUtils.loadTypeface(homeDict.getString(kHomeFontTitle));
    HomeCell.standardFace = AppUtils.loadTypeface(homeDict.getString(kHomeFontStandard));
    HomeCell.overlayFace = TappedApp.resortState.getOverlayFont();
    
    HeaderFooterCell.defaultFace = AppUtils.loadTypeface(homeDict.getString(kHomeFontHeader));

    list = homeDict.getString(kHomeHeaderFooterTintColor);
    HeaderFooterCell.setDefaultTintColor(list);
    list = homeDict.getString(kHomeHeaderFooterColor);
    HeaderFooterCell.setDefaultBackgroundColor(list);
    
    // The view is rebuilt from scratch; the old cells stop listening before they are dropped.
    homeView.removeAllViews();

    for (HomeCell cell : cells) {
    	cell.unregister();
    }
    cells.clear();
    JsonArray sections = (JsonArray)homeDict.get(kHomeSections);
    for (Object o : sections.list) {
    	JsonObject sectionDict = (JsonObject)o;
    	HeaderFooterCell headerView = null;
    	JsonObject headerDict = (JsonObject)sectionDict.get(kHomeSectionHeader);
    	if (headerDict != null) {
    		// A line header becomes a divider; its spacing is the section's lineSpacing when that
    		// is positive, otherwise the view's. Example: a lineSpacing of 0 uses
    		// homeView.lineSpacing, while 12 uses 12.
    		if (headerDict.getBoolean("lineHeader")) {
    			headerView = new DividerCell(pa, headerDict, true);
            	int spacing = sectionDict.getInt("lineSpacing");
            	spacing = spacing > 0 ? spacing : (int) homeView.lineSpacing;  // default if not set
            	((DividerCell)headerView).setSize(spacing);
    		} else {
		        // A text header fills three labels, overriding the typeface only when one is set
		        // and the text colour only when the tint is not 0.
		        int resId = R.layout.homeheader;
		        headerView = new HeaderCell(pa, resId, headerDict);

		        TextView leftLabel = (TextView)headerView.findViewById(R.id.leftLabel);
                TextView centerLabel = (TextView)headerView.findViewById(R.id.centerLabel);
                TextView rightLabel = (TextView)headerView.findViewById(R.id.rightLabel);

		        ImageView image1 = (ImageView)headerView.findViewById(R.id.image1);
		        ImageView image2 = (ImageView)headerView.findViewById(R.id.image2);
		        ImageView image3 = (ImageView)headerView.findViewById(R.id.image3);
		        ImageView image4 = (ImageView)headerView.findViewById(R.id.image4);
		        leftLabel.setText(headerDict.getString("leftText"));
		        centerLabel.setText(headerDict.getString("centerText"));
		        rightLabel.setText(headerDict.getString("rightText"));
		        if (headerView.defaultFace != null) {
		        	leftLabel.setTypeface(headerView.defaultFace);
		        	centerLabel.setTypeface(headerView.defaultFace);
		        	rightLabel.setTypeface(headerView.defaultFace);
		        }
		        if (headerView.tintColor != 0) {
			        leftLabel.setTextColor(headerView.tintColor);
			        centerLabel.setTextColor(headerView.tintColor);
			        rightLabel.setTextColor(headerView.tintColor);
		        }
		            
		        // resId is reused; each image is shown only when its name resolves to a non-zero
		        // resource id, otherwise it keeps the visibility the layout gives it.
		        if ((resId = TappedApp.getResourceIdByName(headerDict.getString("image1"))) != 0) {
		            image1.setImageDrawable(ContextCompat.getDrawable(TappedApp.appContext, resId) );
		            image1.setVisibility(View.VISIBLE);
		        }
		        if ((resId = TappedApp.getResourceIdByName(headerDict.getString("image2"))) != 0) {
		            image2.setImageDrawable(ContextCompat.getDrawable(TappedApp.appContext, resId) );
		            image2.setVisibility(View.VISIBLE);
		        }
		        if ((resId = TappedApp.getResourceIdByName(headerDict.getString("image3"))) != 0) {
		            image3.setImageDrawable(ContextCompat.getDrawable(TappedApp.appContext, resId) );
		            image3.setVisibility(View.VISIBLE);
		        }
		        if ((resId = TappedApp.getResourceIdByName(headerDict.getString("image4"))) != 0) {
		            image4.setImageDrawable(ContextCompat.getDrawable(TappedApp.appContext, resId) );
		            image4.setVisibility(View.VISIBLE);
		        }
    		}
	        
	        // The header is added before the section's cells, so it comes first in the view's
	        // child order.
	        homeView.addView(headerView);
    	}
        JsonArray itemList = (JsonArray)sectionDict.get(kHomeCells);
		for (Object itemO : itemList.list) {
			final JsonObject itemDict = (JsonObject)itemO;
			final String cellType = itemDict.getString("cellType");
			
			try {
				// cell classes are looked up by the "cellType" name
				Class<?> cellClass = Class.forName("com.welriria.cells." + cellType);
				// The class must extend HomeCell and have a public (Context, JsonObject)
				// constructor; any failure in lookup, construction or the cast is logged and only
				// that cell is skipped.
				Constructor<?> construct = cellClass.getConstructor(Context.class, JsonObject.class);
				HomeCell cell = (HomeCell)construct.newInstance(pa, itemDict);
				// Scrolling cells get no click listener here.
				if (!(cell instanceof ScrollingCell)) {
					cell.button.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Taps less than 750 ms after the last accepted tap are ignored.
							// Example: a tap at 1000 ms is accepted, one at 1500 ms is ignored,
							// and one at 1800 ms is accepted because 800 is not below 750.
							if (SystemClock.elapsedRealtime() - lastClickTime < 750) {
								return;
							}
							lastClickTime = SystemClock.elapsedRealtime();
							launchFragment(itemDict);
						}});
				}
				// The tag holds the cell's item dictionary.
				cell.setTag(itemDict);
				homeView.addView(cell);
				cells.add(cell);
			} catch (Exception e) {
        		Log.e("++++", String.format("Can't load %s cell", cellType));
			}
		}
    }
    
    homeView.requestLayout();
}

    /**
     * Shared by every cell's listener, so the 750 ms window applies across cells, not per cell.
     */
    private long lastClickTime;

/**
 * Checks in order: an item with baseExplainText opens the matching explanation controller if
 * indexOfExplainText finds one; otherwise the action "emergency" shows the alert and opens
 * nothing, and any other action does nothing; otherwise a non-empty url opens a web page.
 */
private void launchFragment(JsonObject jitem) {
	String key = jitem.getString("baseExplainText");
	Fragment frag = null;
	if (key != null) {
		int found = pa.indexOfExplainText(jitem);
		if (found >= 0) {
			frag = pa.createController((JsonObject)pa.explainTextList.get(found));
		}
	} else {
		if (jitem.getString("action") != null) {
			if (jitem.getString("action").equals("emergency")) {
				pa.showEmergencyAlert();
			}			
		} else {
			String url = jitem.getString("url");
			if (url != null && url.length() > 0) {
				frag = WebViewController.newInstance(jitem.getString("url"), jitem.getString("shortName"));
			}
		}
	}
	
	if (frag != null) {
		// A camera controller is opened at the page given by the item's camIndex.
		if (frag instanceof CamViewController)
			((CamViewController)frag).currentPage = jitem.getInt("camIndex");
		pa.showFragment(frag);
	}
}

/**
 * Image data takes precedence: it hides the title and shows the decoded bitmap, while without it
 * the title is shown and the image cleared. The button views must already be set, as onCreateView
 * does.
 */
private void updatePopupNotice() {
	if (NoticeManager.getInstance().hasPopupNotice()) {
		JsonObject notice = NoticeManager.getInstance().popupDictionary;
		pButton.setVisibility(View.VISIBLE);
		BinaryData logo = (BinaryData)notice.get("imageData");
		if (logo != null) {
			byte[] bytes = logo.data;
        	// decodeByteArray returns null for bytes it cannot decode, which then clears the image
        	// view.
        	Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			pButtonTitle.setVisibility(View.GONE);
			pButtonImage.setVisibility(View.VISIBLE);
			pButtonImage.setImageBitmap(image);
		} else {
			pButtonTitle.setVisibility(View.VISIBLE);
			pButtonImage.setImageBitmap(null);
			pButtonTitle.setText(notice.getString("title"));
		}
		
	} else {
		pButton.setVisibility(View.GONE);
	}
}

/**
 * Holds the cells built by the last setViews so they can be unregistered when the view is rebuilt
 * or destroyed.
 */
ArrayList<HomeCell> cells = new ArrayList<HomeCell>(30);

/**
 * Created once per fragment and final, so registration and unregistration act on the same object.
 */
private final BroadcastReceiver receiver = new NoteBroadcastReceiver(this, 9);

/**
 * Static hook that lets other classes refresh the notice button of a given controller.
 */
public static void refreshPopupNotice(HomeViewController c) {
	c.updatePopupNotice();
}

/** The view the tiles were built in, for rebuilding them when the tile notice changes. */
public static View getMainView(HomeViewController c) {
	return c.mainView;
}

}
