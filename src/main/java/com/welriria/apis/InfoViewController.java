/*
 * Shows one of three settings screens, picked by the "prefType" argument and loaded from the XML
 * resource of that name: main, refresh intervals or tracking. onCreatePreferences loads and prunes
 * the screen and records the cloud-storage value, onResume registers for preference changes and
 * refreshes titles, and onPause unregisters. A change to a preference present on this screen sets
 * the changed flag, and onStop then applies the new values to app state and broadcasts
 * NOTE_SETTINGSCHANGED once. Taps open sub-screens, a system settings activity, dialogs, or a time
 * picker whose listener reads activeRefreshKey back through the static accessors.
 */
package com.welriria.apis;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.util.ArrayList;

import compat.ContextResources;
import app.lifts.AccountManager;
import app.lifts.AppUtils;
import app.lifts.LocationTracker;
import app.lifts.PreferenceStore;
import app.main.BaseMainActivity;
import model.JsonArray;
import model.JsonObject;
import playservices.ServicesAvailability;
import playservices.ServicesVersion;

public class InfoViewController
        extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These values are both the prefType argument values and the XML resource names loaded for
     * them; kPreferencesTrack and kPreferencesRefresh are also preference keys whose tap opens
     * that screen.
     */
    public static final String kPreferencesMain = "preferences_main";
    public static final String kPreferencesRefresh = "preferences_refresh";
    public static final String kPreferencesTrack = "preferences_track";
    // List of controllers for which refresh intervals are controlled.
    private static final String[] controllers = { "ConditionsViewController", "LiftsViewController",
    "EventViewController", "DealViewController", "ParkingViewController", "PhotoViewController",
    "TrailViewController", "CamViewController" };
    // Corresponding array of preference keys to do the controlling.
    private static final String[] keys = { "pref_refreshConditions", "pref_refreshLifts",
    "pref_refreshEvents", "pref_refreshDeals", "pref_refreshParking",
    "pref_refreshPhotos", "pref_refreshTrails", "pref_refreshCams" };
    // Broadcast action sent when settings have changed.
    public static final String NOTE_SETTINGSCHANGED = TappedApp.packageName + ".settingsChanged";

    // Whether any setting changed while the screen was shown.
    private boolean changed = false;
    // Name of the preference XML resource shown.
    private String resType;
    /**
     * Compared in onStop with the current pref_useCloud value, so cloud setup only runs when the
     * choice actually changed while this screen was open.
     */
    private int oldDrive; // cloud storage setting when the screen was created
    private SharedPreferences sp;
    /**
     * Host activity used to show fragments and dialogs; it is cast in onCreatePreferences, so the
     * host must be a BaseMainActivity.
     */
    BaseMainActivity pa;
    /**
     * Same Bundle as getArguments(); onCreatePreferences overwrites its pageTitle with the loaded
     * screen's title.
     */
    Bundle args;
    private Resources res; // the system Resources
    // Array resources for the storage choices.
    private int dEntries;
    private int dValues;
    /**
     * Set just before the interval picker is shown and never cleared, so it holds the last key
     * edited.
     */
    private String activeRefreshKey; // key of the refresh interval being edited
    /**
     * Registered only for the main screen in onCreatePreferences and unregistered under the same
     * check in onDestroy.
     */
    private BroadcastReceiver receiver = new NoteBroadcastReceiver(this, 10);
    /**
     * Receives the hours and minutes chosen in the refresh-interval picker opened from
     * onPreferenceTreeClick.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new InfoViewTimeSetListener(this);

    /**
     * pageTitle starts as "Settings" and is replaced in onCreatePreferences by the loaded screen's
     * title.
     */
    public static InfoViewController newInstance(String prefType) {
        InfoViewController fragment = new InfoViewController();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putString("prefType", prefType);
        args.putString("pageTitle", "Settings");
        return fragment;
    }

    /**
     * Ignores its parameter and always opens the main settings screen.
     */
    public static InfoViewController newInstance(JsonObject iosParams) {
        return newInstance(kPreferencesMain);
    }

    /**
     * Picks the name and value arrays from the stored pref_useCloud value: 0 selects storageNames
     * and storageValues, any other value the GD arrays. The arrays are chosen even when the
     * preference is absent; otherwise they are read as text arrays and handed to the list
     * preference. It runs at screen creation and again on each tap of pref_useCloud.
     */
    private void configureDrivePref() {
        ListPreference pref = (ListPreference) findPreference("pref_useCloud");
        int version = PreferenceStore.getIntString("pref_useCloud");
        switch (version) {
            case 0:
                this.dEntries = R.array.storageNames;
                this.dValues = R.array.storageValues;
                break;
            default:
                this.dEntries = R.array.storageNamesGD;
                this.dValues = R.array.storageValuesGD;
                break;
        }
        // The preference is removed when Play services are unavailable.
        if (pref == null)
            return;
        pref.D(pref.a.getResources().getTextArray(this.dEntries));
        pref.m0 = pref.a.getResources().getTextArray(this.dValues);
    }

    /**
     * These static accessors expose private state and methods of the given controller to code
     * outside the instance.
     */
    public static String getActiveRefreshKey(InfoViewController controller) {
        return controller.activeRefreshKey;
    }

    public static void refreshAccountTitle(InfoViewController controller) {
        controller.setAccountTitle("pref_manageAccount");
    }

    public static void refreshTitleForKey(InfoViewController controller, String key) {
        controller.setTitleForKey(key);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing leaves this screen with no menu items.
        menu.clear();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        // The host must be a BaseMainActivity or this cast throws ClassCastException.
        this.pa = (BaseMainActivity) this.getActivity();
        this.args = this.getArguments();
        this.resType = this.args.getString("prefType");
        this.res = this.getResources();
        // The XML resource is found by the name in prefType, so each screen name must match a file
        // in res/xml; getIdentifier returns 0 when none exists. The same name is passed as the
        // root key.
        int i = this.res.getIdentifier(this.resType, "xml", TappedApp.packageName);
        this.setPreferencesFromResource(i, this.resType);
        // Only the main screen registers for the account broadcasts; onDestroy unregisters under
        // the same check, so the two conditions must stay in step.
        if (this.resType.equals(kPreferencesMain)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AccountManager.actionAuthStateChanged);
            intentFilter.addAction(AccountManager.userSignedInAction);
            intentFilter.addAction(AccountManager.actionProfileSaved);
            intentFilter.addAction(AccountManager.userDeletedAction);
            intentFilter.addAction(AccountManager.actionAccountUpdated);
            TappedApp.broadcastManager.registerReceiver(this.receiver, intentFilter);
        }
        this.sp = this.getPreferenceScreen().e();
        PreferenceScreen screen = this.getPreferenceScreen();
        this.args.putString("pageTitle", screen.g.toString());
        if (this.resType.equals(kPreferencesMain)) {
            // Only non-seasonal resorts touch pref_season here; the null check covers a screen
            // that lacks the row.
            if (!TappedApp.resortState.seasonal) {
                Preference pref = screen.B("pref_season");
                if (pref != null)
                    pref.a0.E(pref);
            }
        } else if (this.resType.equals(kPreferencesTrack)) {
            // Any status other than 0 is treated as Play services being unusable, and
            // pref_useCloud is then taken off the screen, which configureDrivePref's null check
            // allows for.
            if (ServicesAvailability.instance.getStatus(TappedApp.appContext, ServicesVersion.VERSION_CODE) != 0) {
                Preference pref = screen.B("pref_useCloud");
                if (pref != null)
                    pref.a0.E(pref);
            }
            // Runs after that step, so it must cope with a missing preference.
            this.configureDrivePref();
            // pref_stravaconnect is only kept when the app has extended features.
            if(!TappedApp.hasExtendedFeatures) {
                Preference pref = screen.B("pref_stravaconnect");
                if (pref != null)
                    pref.a0.E(pref);
            }
        } else if (this.resType.equals(kPreferencesRefresh)) {
            // idx walks controllers and keys together, so the two arrays must keep the same length
            // and order.
            int idx = 0;
            for (String controllerName : controllers) {
                JsonArray viewItems;
                // Device type 11 reads its view list from the MountainViews plist; other devices
                // use the resort's masterViews.
                if (TappedApp.deviceType == 11) {
                    JsonObject plist = (JsonObject) AppUtils.readPlist(null, "MountainViews");
                    viewItems = (JsonArray)plist.get("viewItems");
                } else
                    viewItems = (JsonArray)TappedApp.resortState.masterViews.get("viewItems");
                // itemIdx counts entries before the first one naming this controller; with three
                // view items and no match it ends at 3, equal to the size, and only then is the
                // key's preference passed to screen.E.
                int itemIdx = 0;
                for (JsonObject dict : (ArrayList<JsonObject>) viewItems.list) {
                    // The summary is recomputed on every pass, before the match test, so it is set
                    // even when no view matches, as long as the list is non-empty.
                    this.setSummaryForKey(keys[idx]);
                    if (dict.getString("controllerName").equals(controllerName))
                        break;
                    ++itemIdx;
                }

                if(itemIdx == viewItems.list.size()) {
                    screen.E(findPreference(keys[idx]));
                }
                ++idx;
            }
        }
        this.oldDrive = PreferenceStore.getIntString("pref_useCloud");
    }

    /**
     * Returns whether a preference with this key exists on the current screen, which
     * onSharedPreferenceChanged takes as the sign that a setting changed. Only on the refresh
     * screen, and only for the eight refresh keys, is the stored interval written as a summary.
     */
    boolean setSummaryForKey(String summary) {
        Preference pref = findPreference(summary);
        if (pref != null &&
            this.resType.equals(kPreferencesRefresh) &&
            (summary.equals("pref_refreshConditions") ||
                    summary.equals("pref_refreshLifts") ||
                    summary.equals("pref_refreshEvents") ||
                    summary.equals("pref_refreshDeals") ||
                    summary.equals("pref_refreshParking") ||
                    summary.equals("pref_refreshPhotos") ||
                    summary.equals("pref_refreshTrails") ||
                    summary.equals("pref_refreshCams"))) {
            // The interval is stored in milliseconds and integer division drops seconds: 5400000
            // ms gives 90 minutes, which splits into 1 hour and 30 minutes.
            int totMinutes = (int)(PreferenceStore.getRefreshInterval(summary) / 60000L);
            int hours = totMinutes / 60;
            int minutes = totMinutes % 60;
            String title;
            // Zero parts are left out: 30 minutes gives "30 min", 120 gives "2 hr", 90 gives "1 hr
            // 30 min", and a zero interval gives "0 min".
            if(hours == 0)
                title = String.format("%d min", minutes);
            else if(minutes == 0)
                title = String.format("%d hr", hours);
            else
                title = String.format("%d hr %d min", hours, minutes);

            pref.v(title);
        }

        return pref != null;
    }

    /**
     * Acts only on the main screen and only for pref_manageAccount; a signed-in user's title shows
     * the profile's display_name.
     */
    private void setAccountTitle(String key) {
        if(this.resType.equals(kPreferencesMain)) {
            Preference pref = findPreference(key);
            if (key.equals("pref_manageAccount")) {
                if (AccountManager.getInstance().getCurrentUser() != null) {
                    String str =
                            String.format("Manage Profile:   Signed in as %s",
                                AccountManager.getInstance().profile.getString("display_name"));
                    pref.w(str);
                } else {
                    pref.w("Profile & Account:  not signed in");
                }
            }
        }
    }

    /**
     * Builds a "Title:  value" string for list preferences by mapping each known key to its title
     * string; nothing happens for non-list preferences or when l0 is empty.
     */
    private void setTitleForKey(String key) {
        Preference pref = findPreference(key);

        if (pref instanceof ListPreference) {
            ListPreference list = (ListPreference)pref;

            if (list.l0.length > 0) {
                int strId = 0;
                if (key.equals("pref_units"))
                    strId = R.string.prefUnitTitle;
                else if (key.equals("pref_season"))
                    strId = R.string.prefSeasonTitle;
                else if (key.equals("pref_analytics"))
                    strId = R.string.prefAnalyticsTitle;
                else if (key.equals("pref_useCloud"))
                    strId = R.string.prefStorageTitle;
                else if (key.equals("pref_stoplogs"))
                    strId = R.string.prefLogBatteryTitle;
                else if (key.equals("pref_suspend"))
                    strId = R.string.prefLogSuspendTitle;
                else if (key.equals("pref_replayrate"))
                    strId = R.string.prefReplayRateTitle;
                else if(key.equals("pref_stravaconnect"))
                    strId = R.string.prefStravaTitle;

                String title = String.format("%s:  %s", this.res.getString(strId), list.C());
                pref.w(title);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(inflater, container, bundle);
        int color = ContextResources.getColor(TappedApp.appContext, android.R.color.background_light);
        view.setBackgroundColor(color);
        Drawable drawable = ContextResources.getDrawable(this.pa, R.drawable.divider_listrow);
        this.setDivider(drawable);

        // Top padding equals the theme's action bar height in pixels for this display, so the list
        // starts below the bar; 96 pixels is used when the attribute can't be resolved.
        TypedValue typedValue = new TypedValue();
        int padding;
        if(this.pa.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            padding = TypedValue.complexToDimensionPixelSize(typedValue.data, this.res.getDisplayMetrics());
        } else {
            padding = 96;
        }

        view.setPadding(0, padding, 0, 0);
        // Needed for onCreateOptionsMenu to be called, which then clears the menu.
        this.setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroy() {
        // Same condition as the registration in onCreatePreferences, so other screens never
        // unregister a receiver they didn't register.
        if (this.resType.equals(kPreferencesMain))
            TappedApp.broadcastManager.unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so no changes are reported while the screen is
        // paused.
        this.getPreferenceScreen().e().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference pref) {
        // The result is true for the track and refresh sub-screens, pref_system,
        // pref_stravaconnect and the interval picker; the other handled keys and any unlisted key
        // give false.
        boolean retVal = false;
        String key = pref.k;
        String nextStr;
        // The empty branch skips logging, so only taps on the listed keys log a "Settings:
        // <title>" screen-view event.
        if (!key.equals(kPreferencesTrack) &&
                !key.equals("pref_units") &&
                !key.equals("pref_season") &&
                !key.equals("pref_notifications") &&
                !key.equals("pref_analytics") &&
                !key.equals("pref_refreshDefaults") &&
                !key.equals("pref_system")) {
        } else {
            nextStr = String.format("Settings: %s", pref.g);
            TappedApp.logScreenView("Action", nextStr);
        }

        // Signed-in users go to account management; others get the profile dialog.
        if (key.equals("pref_manageAccount")) {
            if (AccountManager.getInstance().getCurrentUser() != null)
                AccountManager.getInstance().manageAccount(this.pa,true);
            else {
                AccountSettingsFragment dialog = AccountSettingsFragment.newInstance(false);
                this.pa.showDialogFragment(dialog, "profileDialog");
            }
            retVal = false;
        } else if (key.equals("pref_notifications")) {
            PushViewController pushController = PushViewController.newInstance(null);
            // hideHeader is put in the arguments before the fragment is shown, so its onCreate
            // starts on the topic switches with the tab header hidden.
            pushController.args.putBoolean("hideHeader", true);
            this.pa.showFragment(pushController);
            retVal = false;
        } else if (key.equals("pref_useCloud")) {
            // Re-reads the storage choice so the list shows the matching arrays.
            this.configureDrivePref();
            retVal = false;
        } else if (key.equals(kPreferencesTrack)) {
            // A new instance with the tapped key as prefType opens that sub-screen.
            this.pa.showFragment(newInstance(key));
            retVal = true;
        } else if (key.equals(kPreferencesRefresh)) {
            this.pa.showFragment(newInstance(key));
            retVal = true;
        } else if (!key.equals("pref_refreshConditions") &&
                !key.equals("pref_refreshLifts") &&
                !key.equals("pref_refreshEvents") &&
                !key.equals("pref_refreshDeals") &&
                !key.equals("pref_refreshParking") &&
                !key.equals("pref_refreshPhotos") &&
                !key.equals("pref_refreshTrails") &&
                !key.equals("pref_refreshCams")) {
            // This branch covers every key that is not one of the eight refresh keys and returns
            // directly.
            if (key.equals("pref_refreshDefaults")) {
                for (String refKey : keys) {
                    // -1 is stored for each key in keys, and each summary is then redrawn from the
                    // stored value.
                    PreferenceStore.putRefreshInterval(-1L, refKey);
                    this.setSummaryForKey(refKey);
                }

                retVal = false;
            } else if (key.equals("pref_system")) {
                // Opens the system app-details settings page for this package.
                Intent i = new Intent();
                i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                i.setData(Uri.fromParts("package", TappedApp.packageName, null));
                startActivity(i);

                retVal = true;
            } else if(key.equals("pref_stravaconnect")) {
                BaseMainActivity act = this.pa;
                Fragment strava = new StravaFragment();
                Bundle bundle = new Bundle();
                strava.setArguments(bundle);
                bundle.putString("pageTitle", "Strava");
                act.showFragment(strava);

                retVal = true;
            }

            return retVal;
        } else {
            // Stored milliseconds become whole minutes, split for the picker: 90 minutes opens it
            // at hour 1, minute 30, and lastMinute starts at that 30.
            int val = (int)(PreferenceStore.getRefreshInterval(key) / 60000L);
            BaseMainActivity act = this.pa;
            String nextTitle = "%s Refresh Interval";
            Object[] titleArgs = new Object[]{pref.g};
            MinuteStepTimePickerDialog dialog = new MinuteStepTimePickerDialog(act,
                    this.timePickerListener, val / 60, val % 60, true);
            dialog.minuteAdjusting = false;
            dialog.lastMinute = val % 60;
            // The title reads "<preference title> Refresh Interval" and is both stored on the
            // dialog and shown.
            String refKey = dialog.title = String.format(nextTitle, titleArgs);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle(refKey);
            // Recorded before show() so the time-set listener can find the key through
            // getActiveRefreshKey.
            this.activeRefreshKey = key;
            dialog.show();
            retVal = true;
        }

        return retVal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers each time the screen returns, then refreshes titles that may have changed
        // while another screen was on top.
        this.getPreferenceScreen().e().registerOnSharedPreferenceChangeListener(this);
        if (this.resType.equals(kPreferencesMain)) {
            this.setAccountTitle("pref_manageAccount");
            this.setTitleForKey("pref_units");
            this.setTitleForKey("pref_season");
            this.setTitleForKey("pref_analytics");
        } else if (this.resType.equals(kPreferencesTrack)) {
            this.setTitleForKey("pref_useCloud");
            this.setTitleForKey("pref_stoplogs");
            this.setTitleForKey("pref_suspend");
            this.setTitleForKey("pref_replayrate");
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // A change counts only when the key has a preference on this screen; its summary and title
        // are then redrawn.
        boolean isSummary = this.setSummaryForKey(key);
        if (isSummary) {
            this.findPreference(key);
            this.changed = true;
            this.setTitleForKey(key);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.resType.equals(kPreferencesMain))
            TappedApp.logScreenView("Action", "Settings");
    }

    @Override
    public void onStop() {
        // Changes are applied once, when the screen stops, rather than on each edit.
        if (this.changed) {
            if (this.resType.equals(kPreferencesMain)) {
                AppUtils.useMetric = PreferenceStore.getStringFlag("pref_units");
            } else if (this.resType.equals(kPreferencesTrack)) {
                int cloud = PreferenceStore.getIntString("pref_useCloud");
                // Cloud setup runs only when the storage choice differs from the value seen at
                // creation; moving to any non-zero choice also marks a first cloud run, both in
                // memory and in stored preferences.
                if (this.oldDrive != cloud) {
                    if (cloud != 0) {
                        TappedApp.cloudFirstRun = true;
                        PreferenceStore.putBoolean("cloudFirstRun", true);
                    }

                    // The tracking mode is switched before the new storage choice is applied.
                    LocationTracker.getInstance().setTrackingMode(20);
                    TappedApp.setUseCloud(cloud);
                }

                LocationTracker tracker = LocationTracker.getInstance();
                // The battery threshold is re-read and checked on every stop with changes on the
                // tracking screen, not only when storage changed.
                int logs = PreferenceStore.getIntString("pref_stoplogs");
                // The pref_stoplogs value is used directly as an index, so it must stay within
                // batteryThresholds.
                tracker.batteryThreshold = LocationTracker.batteryThresholds[logs];
                tracker.checkBatteryLevel();
            }

            // Sent for any screen with changes; clearing changed keeps a later stop from sending
            // it again.
            TappedApp.broadcast(NOTE_SETTINGSCHANGED);
            this.changed = false;
        }

        super.onStop();
    }

    /**
     * Looks up the preference by key and does nothing when its o field already equals the
     * requested state.
     */
    public void setEnabled(String key, boolean enabled) {
        Preference pref = this.findPreference(key);
        if (pref.o != enabled) {
            pref.o = enabled;
            pref.i(pref.x());
            pref.h();
        }

    }

}
