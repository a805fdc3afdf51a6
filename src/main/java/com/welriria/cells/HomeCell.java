/*
 * Base class for home-screen tiles that inflates a layout into itself and styles it from a JSON
 * dictionary keyed by the kHomeCell constants. The constructor picks background, tint and text
 * tint, then recolours every TextView under R.id.homeCell; subclasses then call setTitle or
 * formatTitle and setImage, which read the same dictionary. Class-wide colours, faces, default
 * background and the static pageResolver are read directly by constructors and formatTitle, so
 * they need setting before cells are built or titled. init, resume, unregister and update are
 * empty hooks for subclasses.
 */
package com.welriria.cells;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b0.h_2;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.tasks.AppStateReceiver;

import java.util.Date;

import app.lifts.AppUtils;
import app.lifts.EventManager;
import app.main.BaseMainActivity;
import model.JsonObject;

import u0.n_2;

import z7.c_2;

public abstract class HomeCell extends RelativeLayout {


	public static final String kHomeCellType = "cellType";
	public static final String kHomeCellTitle = "title";
	public static final String kHomeCellTitleLeft = "titleLeft";
	public static final String kHomeCellBoldTitle = "boldTitle";
	public static final String kHomeCellTitleSize = "smallSize";
	public static final String kHomeCellShortName = "shortName";
	public static final String kHomeCellHideTitle = "hideTitle";
	public static final String kHomeCellBottomTitle = "bottomTitle";
	public static final String kHomeCellOverlayTitle = "overlayTitle";
	public static final String kHomeCellSubtitle = "subtitle";
	public static final String kHomeCellDetailText = "detailText";
	public static final String kHomeCellSubtitle2 = "subtitle2";
	public static final String kHomeAction = "action";
	public static final String kHomeCellImageModeFit = "imageModeFit";
	public static final String kHomeCellKeepIconColor = "keepIconColor";
	public static final String kHomeCellTextLines = "textLines";
	public static final String kHomeCellBackgroundImage = "cellBackgroundImage";
	public static final String kHomeCellBackgroundColor = "cellBackgroundColor";
	public static final String kHomeCellTitleBackgroundImage = "titleBackgroundImage";
	public static final String kHomeCellTitleBackgroundColor = "titleBackgroundColor";
	public static final String kHomeCellBackgroundRounded = "cellBackgroundRounded";
	public static final String kHomeCellTintColor = "cellTintColor";
	public static final String kHomeCellTextTintColor = "cellTextTintColor";
	public static final String kHomeCellExtraImage = "extraImage";
	public static final String kHomeCellImage = "image";
	public static final String kHomeCellWidthMultiple = "widthMultiple";

	/**
	 * Shared by every cell: tileColor is the last-resort background and foregroundColor the
	 * default tint.
	 */
	public static int tileColor, foregroundColor, valueColor;
	public static int defaultBackgroundImage;

	public static Typeface titleFace, standardFace, overlayFace;

	public TextView title, bottomTitle;
	public ImageView imageView, backgroundImageView;
	public Button button;
	public JsonObject dictionary;
	public int tintColor, textTintColor;
	/**
	 * Shared by all cells; formatTitle asks it for a fallback title whenever the dictionary lacks
	 * the requested text key.
	 */
	public static BaseMainActivity pageResolver;
	/**
	 * If neither resource name resolves, defaultBackgroundImage stays 0 and constructors fall back
	 * to tileColor.
	 */
	public static void setDefaultBackground() {
		// Set the default background image, preferring the summer one
		defaultBackgroundImage = 0;
		if(TappedApp.resortState.summer)
			defaultBackgroundImage = TappedApp.getResourceIdByName("homecell_summer");
		if(defaultBackgroundImage == 0)
			defaultBackgroundImage = TappedApp.getResourceIdByName("homecell");
	}
	
	protected BroadcastReceiver receiver;
	protected IntentFilter filter;

	public HomeCell(Context context) {
		super(context, null, 0);
		// This constructor inflates nothing and leaves dictionary, the view fields and filter
		// null.
		receiver = new AppStateReceiver(this, 23);
	}
	
	public HomeCell(Context context, int layout, JsonObject dict) {
		super(context, null, 0);
		receiver = new AppStateReceiver(this, 23);
		LayoutInflater.from(context).inflate(layout, this);
		filter = new IntentFilter(".appToForeground");
		dictionary = dict;
		title = (TextView)findViewById(R.id.title);
		bottomTitle = (TextView)findViewById(R.id.bottomTitle);
		imageView = (ImageView)findViewById(R.id.cellImage);
		backgroundImageView = (ImageView)findViewById(R.id.cellBackgroundImage);
		button = (Button)findViewById(R.id.cellButton);
		if(dict.optBoolean(kHomeCellBackgroundRounded)) {
			// Clip the cell to its rounded outline
			setOutlineProvider(new c_2(this, 1));
			setClipToOutline(true);
		}
		// An explicit colour wins; otherwise a background resource is set only when the layout has
		// no cellBackgroundImage view, falling back from the named image to the default image to
		// tileColor.
		if(dict.opt(kHomeCellBackgroundColor) != null)
			setBackgroundColor(AppUtils.parseColor(dict.optString(kHomeCellBackgroundColor)));
		else if(backgroundImageView == null) {
			if(dict.opt(kHomeCellBackgroundImage) != null)
				setBackgroundResource(TappedApp.getResourceIdByName(dict.optString(kHomeCellBackgroundImage)));
			else if(defaultBackgroundImage != 0)
				setBackgroundResource(defaultBackgroundImage);
			else
				setBackgroundColor(tileColor);
		}

		// Text tint falls back to the cell tint, which falls back to foregroundColor, so one
		// cellTintColor entry colours both icons and text.
		if(dict.opt(kHomeCellTintColor) != null)
			tintColor = AppUtils.parseColor(dict.optString(kHomeCellTintColor));
		else
			tintColor = foregroundColor;

		if(dict.opt(kHomeCellTextTintColor) != null)
			textTintColor = AppUtils.parseColor(dict.optString(kHomeCellTextTintColor));
		else
			textTintColor = tintColor;
		// Runs after textTintColor is final, since it recolours every TextView nested under
		// R.id.homeCell, including title and bottomTitle.
		setTextTint((ViewGroup)findViewById(R.id.homeCell));
	}

	public void init(Context context) {}
	public void resume() {}
	public void unregister() {}
	
	public TextView setTitle() {
		JsonObject dict = dictionary;
		TextView titleView;
		// Reads the literal "bottomTitle" key, the same string as kHomeCellBottomTitle, to choose
		// the lower label, and uses shortName as the text key.
		if(dict.optBoolean("bottomTitle"))
			titleView = bottomTitle;
		else
			titleView = title;
		formatTitle(titleView, kHomeCellShortName);
		return titleView;
	}
	
	public void formatTitle(TextView titleView, String defaultKey) {
		JsonObject dict = dictionary;
		if(dict.optBoolean(kHomeCellHideTitle))
			titleView.setVisibility(View.GONE);
		else {
			// Title decoration applies only to layouts with a background image view: a solid
			// titleBackgroundColor if given, otherwise a shadow in a colour contrasting the text
			// tint, with radius half the text size (16 px text gives 8).
			if(backgroundImageView != null) {
				String bgColor = dict.optString(kHomeCellTitleBackgroundColor);
				if(bgColor != null)
					titleView.setBackgroundColor(AppUtils.parseColor(bgColor));
				else
					titleView.setShadowLayer(titleView.getTextSize() / 2, 0, 0, AppUtils.contrastingTextColor(textTintColor));
			}
			boolean titleLeft = dict.optBoolean(kHomeCellTitleLeft);
			titleView.setGravity(titleLeft ? (Gravity.CENTER_VERTICAL | Gravity.LEFT) : Gravity.CENTER);
			if(titleFace != null)
				titleView.setTypeface(titleFace);
			// Only a present smallSize overrides the layout's text size; setTextSize treats the
			// value as sp.
			if(dict.map.containsKey(kHomeCellTitleSize)) {
				float val = dict.optFloat(kHomeCellTitleSize);
				n_2.h(titleView, 0);
				titleView.setTextSize(val);
			}
			// Bold is applied after titleFace with a null family, so boldTitle replaces any custom
			// face with the default bold typeface.
			if(dict.optBoolean(kHomeCellBoldTitle))
				titleView.setTypeface(null, Typeface.BOLD);
			// Text comes from defaultKey if present; otherwise fragmentTitle from the activity's
			// explain entry for this dictionary is used, and a null result shows empty text.
			if(dict.opt(defaultKey) != null)
				titleView.setText(dict.optString(defaultKey));
			else {
				JsonObject explainObj = pageResolver.findExplainText(dict);
				String shortName2 = explainObj == null ? null : explainObj.optString("fragmentTitle");
				titleView.setText(shortName2);
			}
			// A textLines of 0 or less means unlimited, so 0 becomes Integer.MAX_VALUE; without
			// the key, titles are single-line.
			if(dict.map.containsKey(kHomeCellTextLines)) {
				int lines = dict.optInt(kHomeCellTextLines);
				if(lines <= 0)
					lines = Integer.MAX_VALUE;
				titleView.setMaxLines(lines);
			}
			else
				titleView.setMaxLines(1);
			titleView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Recurses depth-first through nested groups; Button extends TextView, so the cell button is
	 * recoloured too, while other leaf views are skipped.
	 */
	public void setTextTint(ViewGroup v) {
	    for(int i = 0; i < v.getChildCount(); i++) {
	        View view = ((ViewGroup)v).getChildAt(i);
	        if(view instanceof TextView)
	            ((TextView)view).setTextColor(textTintColor);
	        else if(view instanceof ViewGroup)
	            setTextTint((ViewGroup) view);
	    }
	 }
	
	public void update(Intent intent) {}
	
	public void setImage() {
		JsonObject dict = dictionary; String name = dict.optString(kHomeCellImage);
		if(name != null) {
			// The dateImage name becomes a per-day resource name: today formatted with
			// EventManager's dayFormat is inserted into event%s_w.
			if(name.equals("dateImage"))
				name = String.format("event%s_w", EventManager.getInstance().dayFormat.format(new Date()));
			int resourceId = TappedApp.getResourceIdByName(name);
			// Unresolved names leave the image unchanged; resolved icons are tinted with tintColor
			// unless keepIconColor is set.
			if(resourceId != 0) {
				imageView.setImageDrawable(h_2.getDrawable(TappedApp.appContext, resourceId));
				if(!dict.optBoolean(kHomeCellKeepIconColor))
					imageView.setColorFilter(tintColor);
			}
		}
	}
	
	public void setBackgroundImage(String background) {
		// Needs a layout with a cellBackgroundImage view; an unknown resource name leaves the
		// current image in place.
		int resourceId = TappedApp.getResourceIdByName(background);
		if(resourceId != 0)
			backgroundImageView.setImageDrawable(h_2.getDrawable(TappedApp.appContext, resourceId));
	}

}
