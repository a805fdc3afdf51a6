/*
 * Main tabbed screen. onCreate builds the toolbar and action bar, fills the bottom navigation from
 * the "barItems" config and the row list from "viewItems", then opens tab 0. selectTab either
 * shows the fragment for one bar item in fragmentContainer, or with -1 removes the current
 * fragments and shows the row list. updateNavigation switches the action bar between a
 * pushed-screen mode, used when fragmentManager.d is non-empty and the bottom bar is hidden, and
 * tab mode. Tab mode is drawn by updateToolbar. All of these share bottomBarHidden,
 * fragmentManager and appUpdateManager with BaseMainActivity, and they index barItems by the menu
 * item id.
 */
package com.welriria.activity;

import android.app.backup.BackupManager;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.a1_2;
import androidx.fragment.app.a_2;

import com.google.android.material.navigation.NavigationBarView;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import androidx.appcompat.content.res.AppCompatResources;

import listeners.ItemClickHandler;

import model.JsonArray;
import model.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.main.BaseMainActivity;
import app.main.RowAdapter;


import app.lifts.ContactsManager;
import app.lifts.AppUtils;

public class TabViewController extends BaseMainActivity {
	/**
	 * Tab 0 is opened at start. It is also the only index that gets the gripper indicator in
	 * updateToolbar, and it is never kept as contentFragment.
	 */
	public static final int DEFAULT_TAB = 0;
	public ListView tabList;
	public int iconColor;
	/**
	 * Tinted once in onCreate and reused by updateToolbar whenever tab 0 is shown with
	 * moreFromNavBar set.
	 */
	public Drawable gripperDrawable;
	public JsonArray barItems;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tab);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// ORing with 0xFF000000 forces full opacity, so a bar color of 0x336699 becomes
		// 0xFF336699. Any transparency then comes only from setAlpha(themeAlpha).
		toolbar.setBackground(new ColorDrawable(0xFF000000 | TappedApp.resortState.barThemeColor));
		toolbar.setAlpha(themeAlpha);

		setSupportActionBar(toolbar);

		// The action bar is stored here, and every later method, including updateNavigation and
		// updateToolbar, relies on it already being set.
		appUpdateManager = getSupportActionBar();
		appUpdateManager.show();
		if (TappedApp.resortState.active) {
			Drawable logoDrawable = AppCompatResources.getDrawable(this, R.drawable.logo);
			if (TappedApp.resortState.config.getBoolean("templateLogo")) {
				// SRC_IN paints the tint color over the logo's shape while keeping its alpha. This
				// is done only when the config marks the logo as a template.
				logoDrawable.setColorFilter(new BlendModeColorFilter(TappedApp.resortState.tintColor, BlendMode.SRC_IN));
			}
			appUpdateManager.setLogoDrawable(logoDrawable);
		}

		gripperDrawable = AppCompatResources.getDrawable(TappedApp.appContext, R.drawable.gripper);
		gripperDrawable.setColorFilter(new BlendModeColorFilter(TappedApp.resortState.tintColor, BlendMode.SRC_ATOP));
		tabList = (ListView) findViewById(R.id.tab_list);

		tabList.setOnItemClickListener(new ItemClickHandler(this, 1));

		barItems = (JsonArray) TappedApp.resortState.masterViews.get("barItems");
		explainTextList = (JsonArray) TappedApp.resortState.masterViews.get("viewItems");
		// Contacts are loaded before updateNavigation runs, because updateToolbar calls
		// findEmergencyContact to decide whether to show the emergency button.
		ContactsManager.getInstance().loadContacts(null);

		// localize menu
		for(JsonObject item : (ArrayList<JsonObject>) explainTextList.items) {
			// The localized title and explain text are added to each row object under the names
			// "fragmentTitle" and "explainText" before RowAdapter is built from this list.
			item.put(TappedApp.getLocalizedString(item.get("baseTitle")),"fragmentTitle");
			item.put(TappedApp.getLocalizedString(item.get("baseExplainText")),"explainText");
		}

		String iconColorString = TappedApp.resortState.masterViews.getString("iconColor");
		// When masterViews has no "iconColor" entry, the icons use the theme color instead.
		if (iconColorString != null) {
			iconColor = AppUtils.parseColor(iconColorString);
		} else {
			iconColor = TappedApp.resortState.themeColor;
		}

		bottomNavigation = findViewById(R.id.bottom_navigation);
		bottomNavigation.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
		bottomNavigation.setOnItemSelectedListener(new androidx.appcompat.widget.n_2(this));

		Menu bottomMenu = bottomNavigation.getMenu();
		// Clearing the menu leaves only the items added below, so each item id equals an index
		// into barItems, or -1.
		bottomMenu.clear();

		int i = 0;
		for (JsonObject object : (ArrayList<JsonObject>) barItems.items) {
			// The id i is the item's position in barItems, so getSelectedItemId() can be passed
			// straight to barItems.get, selectTab and updateToolbar.
			MenuItem item = bottomMenu.add(0, i, 0, TappedApp.getLocalizedString(object.get("baseTitle")));
			item.setIcon(TappedApp.getResourceIdByName(object.getString( "image")));
			i++;
		}

		if (!TappedApp.resortState.masterViews.getBoolean("moreFromNavBar")) {
			// The "More" item is added only without moreFromNavBar. Its id, -1, is the value
			// selectTab and updateToolbar treat as the row list.
			MenuItem moreItem = bottomMenu.add(0, -1, 0, "More");
			moreItem.setIcon(R.drawable.hamburger);
		}

		tabList.setAdapter(new RowAdapter(this, explainTextList));

		updateNavigation();

		bottomNavigation.setSelectedItemId(DEFAULT_TAB);
		selectTab(DEFAULT_TAB);

		// Tells the backup service that app data has changed so that a backup can be scheduled.
		new BackupManager(TappedApp.appContext).dataChanged();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch on each call. When fragmentManager.d holds entries it
		// stays empty but is still shown, because the method returns true.
		menu.clear();

		if (fragmentManager.d == null || fragmentManager.d.size() == 0) {
			getMenuInflater().inflate(R.menu.mainmenu, menu);

			// Only one of the two items is kept: emergencyButtonSingle keeps the emergency item
			// and drops preferences, and otherwise the reverse.
			if (TappedApp.resortState.masterViews.getBoolean("emergencyButtonSingle")) {
				menu.removeItem(R.id.menu_preferences);
			} else {
				menu.removeItem(R.id.menu_emergency);
			}

			Menu about_menu = menu.findItem(R.id.menu_info).getSubMenu();
			about_menu.findItem(R.id.about_version).setTitle("Version: " + TappedApp.versionName);
			about_menu.findItem(R.id.about_name).setTitle("Name: " + TappedApp.appName);

			// The asset is opened only to check that it exists and is then closed at once. For
			// example, in summer with country "AT" this opens help/Code_summer_AT.html. If the
			// file is missing, the IOException removes the help_code item.
			try {
				AssetManager assetManager = TappedApp.appContext.getAssets();
				StringBuilder sb = new StringBuilder();
				sb.append("help/");
				sb.append(String.format(TappedApp.resortState.summer ? "Code_summer_%s.html" : "Code_%s.html", TappedApp.resortState.config.getString("country")));
				InputStream in = assetManager.open(sb.toString());
				in.close();
			} catch (IOException e) {
				Menu help_menu = menu.findItem(R.id.menu_help).getSubMenu();
				help_menu.removeItem(R.id.help_code);
			}

			tintMenuIcons(menu, new int[]{R.id.menu_emergency});
		}

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// When a pushed screen hides the bottom bar, home runs an a1_2 operation with flag
				// 0 on fragmentManager instead of changing tabs.
				if (bottomBarHidden) {
					fragmentManager.v(new a1_2(fragmentManager, null, -1, 0), false);
				} else {
					// With moreFromNavBar set, home on tab 0 acts as a toggle: if
					// fragmentManager.c.f() has fragments it shows the row list (-1), otherwise it
					// reopens tab 0.
					if (TappedApp.resortState.masterViews.getBoolean("moreFromNavBar") && bottomNavigation.getSelectedItemId() == 0) {
						if (fragmentManager.c.f().size() > 0) {
							selectTab(-1);
						} else {
							selectTab(0);
						}
					} else {
						// In every other tab-mode case, home only opens the emergency alert when
						// "emergencyButton" is set, and the event is consumed either way.
						if (TappedApp.resortState.masterViews.getBoolean("emergencyButton")) { // emergency button in action bar
							showEmergencyAlert();
						}
					}
				}

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public final void updateNavigation() {
		// A non-empty fragmentManager.d means a pushed screen is showing. That screen's
		// orientation is applied and it is kept as secondaryFragment. Otherwise phones are locked
		// to portrait and tablets are left as they are.
		if (fragmentManager.d != null && fragmentManager.d.size() > 0) {
			bottomBarHidden = true;
			Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
			if (fragment != null) {
				applyOrientation(fragment);
			}
			secondaryFragment = fragment;
		} else {
			bottomBarHidden = false;
			secondaryFragment = null;
			if (!TappedApp.isTablet) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		// The keyboard is hidden from whichever view has focus so that it does not stay open
		// across navigation.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		TappedApp.broadcast(backstackChangedAction);

		if (bottomBarHidden) {
			appUpdateManager.setHomeIndicatorResource(0);
			appUpdateManager.setDisplayHomeAsUp(true);
			if (TappedApp.resortState.active) {
				appUpdateManager.setShowTitle(true);
				appUpdateManager.setUseLogo(false);
			}

			Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
			if (fragment != null) {
				appUpdateManager.setIconResource(0);
				// The title comes from the fragment's "pageTitle" argument, and the icon is
				// cleared so the title stands alone.
				appUpdateManager.setTitleText(fragment.getArguments().getString("pageTitle"));
			}
		} else {
			// If fragmentManager.c.f() is empty, for example after selectTab(-1) has removed the
			// fragments, the toolbar is drawn for the row list (-1) and not for the highlighted
			// tab.
			int tabIndex = -1;
			if (fragmentManager.c.f().size() > 0) {
				tabIndex = bottomNavigation.getSelectedItemId();
			}

			updateToolbar(tabIndex);

			if (TappedApp.resortState.active) {
				appUpdateManager.setShowTitle(false);
				appUpdateManager.setUseLogo(true);
			} else {
				// When the resort state is inactive, the launcher icon and app name replace the
				// resort logo.
				appUpdateManager.setIconResource(R.mipmap.ic_launcher);
				appUpdateManager.setTitleText(" " + getResources().getString(R.string.app_name));
			}
		}


		showBarsTemporarily();
	}

	public final void selectTab(int tabIndex) {
		Fragment controller = null;
		// A bar index builds that item's controller. If createController returns null, the
		// fragments stay as they are, but updateToolbar still runs below.
		if (tabIndex >= 0) {
			JsonObject item = (JsonObject) barItems.get(tabIndex);
			controller = createController(item);
			if (controller != null) {
				fragmentManager.v(new a1_2(fragmentManager, null, -1, 1), false);
				applyOrientation(controller);

				a_2 transaction = new a_2(fragmentManager);
				transaction.b = android.R.anim.fade_in;
				transaction.c = android.R.anim.fade_out;
				transaction.d = android.R.anim.fade_in;
				transaction.e = android.R.anim.fade_out;
				// The controller is passed to d together with fragmentContainer and its
				// "pageTitle" argument.
				transaction.d(R.id.fragmentContainer, controller, controller.getArguments().getString("pageTitle"), 2);
				transaction.f(false);

				// Only tabs above 0 are kept as contentFragment; tab 0 and the row list leave it
				// null.
				contentFragment = tabIndex > 0 ? controller : null;
			}
		} else {
			// Each fragment returned by fragmentManager.c.f() gets its own transaction with h. The
			// screen view is logged once per fragment, so two fragments log it twice and none log
			// nothing.
			fragmentManager.v(new a1_2(fragmentManager, null, -1, 1), false);
			tabList.setVisibility(View.VISIBLE);
			for (Fragment fragment : (List<Fragment>) fragmentManager.c.f()) {
				a_2 transaction = new a_2(fragmentManager);
				transaction.b = android.R.anim.fade_in;
				transaction.c = android.R.anim.fade_out;
				transaction.d = android.R.anim.fade_in;
				transaction.e = android.R.anim.fade_out;
				transaction.h(fragment);
				transaction.f(false);

				TappedApp.logScreenView("Action", "Main Menu");
			}
		}

		// The toolbar is updated for every index, including -1 and a null controller.
		updateToolbar(tabIndex);
	}

	public final void updateToolbar(int tabIndex) {
		// toolbar action button
		if (TappedApp.resortState.masterViews.getBoolean("moreFromNavBar")) { // bottom tab bar gripper or empty space
			if (tabIndex <= 0) {
				if (tabIndex == 0) { // gripper
					appUpdateManager.setHomeIndicator(gripperDrawable);
				} else{
					appUpdateManager.setHomeIndicatorResource(0);
				}
				appUpdateManager.applyHomeIndicator();
			} else { // empty space
				Drawable icon = AppCompatResources.getDrawable(TappedApp.appContext, R.drawable.gripper_empty);
				appUpdateManager.setHomeIndicator(icon);
				appUpdateManager.applyHomeIndicator();
			}

			appUpdateManager.setDisplayHomeAsUp(true);
		} else {
			// Without moreFromNavBar, the cross button appears only when "emergencyButton" is set
			// and an emergency contact is found; otherwise the home button is hidden.
			if (TappedApp.resortState.masterViews.getBoolean("emergencyButton") && ContactsManager.getInstance().findEmergencyContact() != null) {
				appUpdateManager.setHomeIndicatorResource(R.drawable.cross); // emergency action button
				appUpdateManager.setDisplayHomeAsUp(true);
			} else { // no action button
				appUpdateManager.setDisplayHomeAsUp(false);
			}
		}

		// left icon and title
		if (tabIndex <= 0) {
			appUpdateManager.setShowTitle(false);
			appUpdateManager.setUseLogo(true);
		} else {
			appUpdateManager.setShowTitle(true);
			appUpdateManager.setUseLogo(false);

			JsonObject item = (JsonObject) barItems.get(tabIndex);
			appUpdateManager.setTitleText(TappedApp.getLocalizedString(item.get("baseTitle")));
		}
	}
}
