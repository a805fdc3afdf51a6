/*
 * Holds the screen logic that the main activity's subclasses share. onCreate ties back-stack
 * changes to updateNavigation and registers one stateReceiver both on the app's broadcast manager
 * and with the system; onDestroy undoes both. onResume handles the pending launch intent and posts
 * StartupChecks. Screens come from createController's reflection over MasterViews entries and go
 * into fragmentContainer through showFragment or showDialogFragment. Alerts are wrapped by
 * showAlert under tags that later calls look up, and location fixes are dispatched in
 * onLocationChanged on the emergencyType set before the request.
 */
package app.main;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.PopupWindow;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.google.android.material.navigation.NavigationBarView;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import com.welriria.apis.InfoViewController;
import com.welriria.apis.WebViewController;

import java.util.Date;

import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.lifts.LocationTracker;
import app.lifts.PreferenceStore;
import app.tasks.AppStateReceiver;
import g.l_2;
import i0.b_2;
import model.JsonArray;
import model.JsonObject;

/**
 * The main activity's shared half: it turns MasterViews entries into their screens, pushes detail
 * pages, shows the app's dialogs by tag, runs the start-up prompts and answers one-off location
 * fixes for the emergency and run-tracking checks.
 */
public abstract class BaseMainActivity extends AppCompatActivity implements b_2 {
    /**
     * Set in onCreate; every navigation and dialog method here uses it, so none of them may run
     * before that.
     */
    public FragmentManager fragmentManager;
    /** The support action bar. */
    public ActionBar appUpdateManager;
    /**
     * Never assigned here, but setBottomBarVisible dereferences it, so a subclass must set it
     * first.
     */
    public NavigationBarView bottomNavigation;
    public float themeAlpha = 1.0f;
    /** The MasterViews viewItems, the pages of the More list. */
    public JsonArray explainTextList;
    /**
     * While true, setBottomBarVisible keeps the bar gone even when asked to show it.
     */
    public boolean bottomBarHidden;
    public Fragment secondaryFragment;
    public Fragment contentFragment;
    public String backstackChangedAction = TappedApp.class.getPackage().getName() + ".backstackChanged";
    public int tintColor;
    /** What the next one-off fix is for: 1 to 4 an emergency call or prompt, 5 the run-tracking check. */
    public int emergencyType;
    public PopupWindow locationPopup;
    /**
     * Main-thread handler for hideBarsRunnable and StartupChecks; onDestroy clears everything
     * posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in showBarsTemporarily can cancel a hide that is
     * still pending.
     */
    public final Runnable hideBarsRunnable = new StartupChecks(this, 1);
    /**
     * True only between onResume and onPause.
     */
    public boolean active;
    /**
     * The same receiver is registered twice in onCreate and unregistered twice in onDestroy.
     */
    public final AppStateReceiver stateReceiver = new AppStateReceiver(this, 9);

    /** Called after every back-stack change. */
    public abstract void updateNavigation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintColor = TappedApp.resortState.tintColor;
        fragmentManager = getSupportFragmentManager();
        // updateNavigation therefore runs after every push and pop, including those made by
        // showFragment and showDialogFragment.
        fragmentManager.addOnBackStackChangedListener(this::updateNavigation);
        IntentFilter notes = new IntentFilter(InfoViewController.NOTE_SETTINGSCHANGED);
        notes.addAction(LocationTracker.startLoggingAction);
        notes.addAction(LocationTracker.stopLoggingAction);
        notes.addAction(LocationTracker.restoreGpsAction);
        TappedApp.broadcastManager.registerReceiver(stateReceiver, notes);
        // The tracking notification's buttons and the system's block-state change arrive as
        // system broadcasts.
        IntentFilter system = new IntentFilter(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED);
        system.addAction(LocationTracker.startLoggingAction);
        system.addAction(LocationTracker.stopLoggingAction);
        system.addAction(LocationTracker.restoreGpsAction);
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this registration, while the
        // system's own broadcasts still arrive.
        registerReceiver(stateReceiver, system, RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // The launch intent is handled and then replaced by an empty Intent. Its null action and
        // data match nothing in handleLaunch, so a later resume does not repeat a shortcut's
        // action.
        handleLaunch(getIntent());
        setIntent(new Intent());
        // Posted rather than run, so the start-up checks come after onResume has finished.
        handler.post(new StartupChecks(this, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stored here; onResume, which follows, acts on it through handleLaunch.
        setIntent(intent);
    }

    /**
     * Acts on what opened the app: the app shortcuts' links (&lt;scheme&gt;://shortcut/update,
     * start_tracking, stop_tracking) and a tap on the tracking notification.
     */
    public void handleLaunch(Intent intent) {
        if (LocationTracker.manageLoggingAction.equals(intent.getAction())) {
            LocationTracker.showTrackingAlert(intent.getIntExtra("noteType", 0),
                    intent.getStringExtra("title"), intent.getStringExtra("message"));
        } else if (intent.getData() != null && "shortcut".equals(intent.getData().getHost())) {
            String path = intent.getData().getPath();
            if ("/update".equals(path)) {
                // Forced, so the update alert shows even when the configured version is not newer.
                checkForUpdate(true);
            } else if ("/start_tracking".equals(path)) {
                LocationTracker.getInstance().setTrackingMode(4);
            } else if ("/stop_tracking".equals(path)) {
                // Stops as the notification's Stop does, a suspended day included.
                TappedApp.broadcast(LocationTracker.stopLoggingAction);
            }
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so anything that checks active sees the activity as
        // inactive at once.
        active = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        TappedApp.broadcastManager.unregisterReceiver(stateReceiver);
        unregisterReceiver(stateReceiver);
        // Drops the pending bar hide and start-up checks, which were built with this activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The screen a MasterViews entry names: com.welriria.apis.&lt;controllerName&gt; made by its static
     * newInstance(JsonObject), titled with the entry's localized title; null when there is none.
     */
    public Fragment createController(JsonObject item) {
        try {
            // A missing controllerName gives the class name com.welriria.apis.null, which fails
            // like any unknown class.
            Class<?> type = Class.forName("com.welriria.apis." + item.getString("controllerName"));
            // invoke gets null as its receiver because newInstance must be static; it must also
            // take exactly one JsonObject.
            Fragment fragment = (Fragment) type.getMethod("newInstance", JsonObject.class).invoke(null, item);
            if (fragment.getArguments() == null) {
                fragment.setArguments(new Bundle());
            }
            // fragmentTitle, when set, wins over the localized baseTitle.
            String title = item.getString("fragmentTitle");
            fragment.getArguments().putString("pageTitle",
                    title != null ? title : TappedApp.getLocalizedString(item.get("baseTitle")));
            return fragment;
        } catch (ReflectiveOperationException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Pushes a detail page over the current tab; back returns to it. */
    public void showFragment(Fragment fragment) {
        // The orientation is requested before the commit, so the new page starts in it.
        applyOrientation(fragment);
        a_2 transaction = new a_2(fragmentManager);
        transaction.b = android.R.anim.fade_in;
        transaction.c = android.R.anim.fade_out;
        transaction.d = android.R.anim.fade_in;
        transaction.e = android.R.anim.fade_out;
        // The back-stack entry also triggers updateNavigation through the listener set in
        // onCreate.
        transaction.replace(R.id.fragmentContainer, fragment, null).addToBackStack(null).commit();
    }

    public void showFragmentWithTitle(Fragment fragment, String title) {
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        // Overwrites any pageTitle the fragment already had.
        fragment.getArguments().putString("pageTitle", title);
        showFragment(fragment);
    }

    public Fragment getVisibleFragment() {
        return fragmentManager.findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Shows a built alert under a tag. cancelable lets back and an outside touch close it; single
     * keeps an alert already showing under the same tag instead of stacking another.
     */
    public void showAlert(l_2 dialog, String tag, boolean cancelable, boolean single) {
        // Nothing shows on a finishing activity. With single, any existing fragment under the same
        // tag blocks a second one, whatever kind of fragment it is.
        if (isFinishing() || (single && fragmentManager.findFragmentByTag(tag) != null)) {
            return;
        }
        // Wrapping the dialog in a fragment puts it in the fragment manager under the tag, which
        // the single check and dismissDialog look up.
        ThemedDialogFragment fragment = new ThemedDialogFragment();
        fragment.dialog = dialog;
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, tag);
    }

    /** A dialog fragment shows as a dialog; any other page is pushed like a detail page. */
    public void showDialogFragment(Fragment fragment, String tag) {
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(fragmentManager, tag);
        } else {
            applyOrientation(fragment);
            // Unlike showFragment, no animations are set, and the tag names both the fragment and
            // the back-stack entry.
            new a_2(fragmentManager).replace(R.id.fragmentContainer, fragment, tag).addToBackStack(tag).commit();
        }
    }

    public void dismissDialog(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment under the tag that is not a dialog is left alone; dismissAllowingStateLoss
        // also works after the state has been saved.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /** Pages may rotate when their arguments say "rotatable"; others follow the top level. */
    public void applyOrientation(Fragment fragment) {
        Bundle args = fragment.getArguments();
        // Tablets rotate freely for every page, whatever the arguments say.
        if (TappedApp.isTablet || (args != null && args.getBoolean("rotatable"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setBottomBarVisible(boolean visible) {
        // For example, visible true with bottomBarHidden true still gives GONE.
        bottomNavigation.setVisibility(visible && !bottomBarHidden ? View.VISIBLE : View.GONE);
    }

    /** Shows the bars, then hides them after a few seconds on pages that hide them. */
    public void showBarsTemporarily() {
        // Cancelling first restarts the countdown, so each call gives a full 4000 ms before the
        // hide runs.
        handler.removeCallbacks(hideBarsRunnable);
        appUpdateManager.show();
        setBottomBarVisible(true);
        handler.postDelayed(hideBarsRunnable, 4000L);
    }

    public void setLightStatusBar(boolean light) {
        // The mask limits the change to the light-status-bar flag; passing 0 clears it and leaves
        // other appearance flags as they are.
        getWindow().getInsetsController().setSystemBarsAppearance(
                light ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    /** The viewItems entry a home cell opens: the one with the same controllerName or url. */
    public JsonObject findExplainText(JsonObject cell) {
        int index = indexOfExplainText(cell);
        return index < 0 ? null : (JsonObject) explainTextList.get(index);
    }

    public int indexOfExplainText(JsonObject cell) {
        String controller = cell.getString("controllerName");
        String url = cell.getString("url");
        // The first entry matching by controllerName or by url wins; a cell with neither gives -1,
        // so findExplainText returns null.
        for (int i = 0; i < explainTextList.items.size(); i++) {
            JsonObject item = (JsonObject) explainTextList.get(i);
            if ((controller != null && controller.equals(item.getString("controllerName")))
                    || (url != null && url.equals(item.getString("url")))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the links that leave the app (tel:, mailto:, sms:, market: and maps links) with the
     * system; returns false for a page the caller shows itself.
     */
    public boolean openLink(JsonObject link) {
        String url = link.getString("url");
        // http, https and file links, and a null url, are left to the caller.
        if (url == null || url.startsWith("http") || url.startsWith("file")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            TappedApp.showToast(17, "Unable to Open URL");
        }
        return true;
    }

    /** Asks for a permission; once denied, explains and offers the app's settings instead. */
    public void requestPermissionIfNeeded(String permission) {
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The system reports a rationale only after an earlier denial, so a first request goes
        // straight to the permission prompt.
        if (shouldShowRequestPermissionRationale(permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
            builder.setTitle("Permission Needed");
            builder.setMessage("Allow this permission in the app's settings to use this feature.");
            builder.setPositiveButton("Settings", new StringClickListener(this, permission, 0));
            builder.setNegativeButton("Not Now", null);
            showAlert(builder.create(), "PermissionAlert", true, true);
        } else {
            // Request code 1; onRequestPermissionsResult does not check it.
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Results for other permissions in the same request are ignored.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.POST_NOTIFICATIONS.equals(permissions[i])) {
                // 0 stops the notification prompt; -1 asks again after two weeks.
                PreferenceStore.putInt(results[i] == PackageManager.PERMISSION_GRANTED ? 0 : -1, "notificationStatus");
            }
        }
    }

    public void openPermissionSettings(String permission) {
        Intent intent;
        // Notifications have their own settings page; every other permission opens the app's
        // details page.
        if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }

    /** Notifications blocked for the app are asked for again (status 1) at the next start-up check. */
    public void updateBlockState() {
        boolean enabled = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).areNotificationsEnabled();
        PreferenceStore.putInt(enabled ? 0 : 1, "notificationStatus");
    }

    /**
     * Once a day, or when forced (the "Check for Update" shortcut), offers the store's newer version
     * that the resort config names as androidVersionCode.
     */
    public void checkForUpdate(boolean force) {
        // The next check date is stored before the version test, so it moves forward whether or
        // not the alert shows.
        PreferenceStore.putDate("versionCheckDate", AppUtils.nextDay(new Date()));
        // For example, androidVersionCode 42 with versionCode 42 returns unless forced, while 43
        // shows the alert.
        if (!force && TappedApp.configuration.getInt("androidVersionCode") <= TappedApp.versionCode) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle("Update Available");
        builder.setMessage("Check the store for a newer version of " + TappedApp.appName + ".");
        builder.setPositiveButton("Update", new PromptClickListener(this, 3));
        builder.setNegativeButton("Later", new PromptClickListener(this, 2));
        // Not cancelable, so only Update or Later closes it.
        showAlert(builder.create(), "UpdateAlert", false, true);
    }

    /**
     * The emergency contact's alert: Call finds the caller's position, then dials; a contact with
     * its own app offers it from the store, else the position is found to read out to ski patrol.
     */
    public void showEmergencyAlert() {
        JsonObject contact = ContactsManager.getInstance().findEmergencyContact();
        if (contact == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle(contact.getString("name"));
        builder.setMessage(contact.getString("number"));
        // Tablets label the button OK, but it uses the same listener as Call.
        builder.setPositiveButton(TappedApp.isTablet ? "OK" : "Call", new DialClickListener(this, contact, 0));
        if (contact.getString("googleURL") != null) {
            builder.setNeutralButton("Get App", new DialClickListener(this, contact, 1));
        } else {
            builder.setNeutralButton("My Location", new PromptClickListener(this, 4));
        }
        builder.setNegativeButton("Cancel", new PromptClickListener(this, 0));
        showAlert(builder.create(), "EmergencyAlert", true, true);
    }

    /**
     * A one-off fix: for an emergency prompt (types 2 to 4) the position is shown to read out to
     * ski patrol, while the Call button's fix (type 1) arrives with the dialer in front and shows
     * nothing; for the run-tracking check (type 5) a fix inside the resort offers to start tracking.
     */
    @Override
    public void onLocationChanged(Location location) {
        TappedApp.showSpinner(null);
        // Read and reset, so a later fix that arrives without a new request finds type 0 and does
        // nothing.
        int type = emergencyType;
        emergencyType = 0;
        // A one-off request that found no fix in time ends with none.
        if (location == null) {
            return;
        }
        if (type == 5) {
            // A grid point with x above 0 puts the fix inside the resort. Bit 4 set in
            // trackingMode, as after the start_tracking shortcut's setTrackingMode(4), suppresses
            // the prompt, since 4 & 4 = 4.
            if (TappedApp.resortState.findGridForPoint(new mapview.LocationSnapshot(location)).point.x > 0.0f
                    && (LocationTracker.getInstance().trackingMode & 4) == 0) {
                TappedApp.showConfirmDialog("TrackingAlert", "At Base Area", "Start tracking your runs?",
                        "Not Now", "Start", null, LocationTracker.startLoggingAction);
            }
        } else if (type > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
            builder.setTitle("My Location");
            builder.setMessage(String.format("Latitude %.5f\nLongitude %.5f\nAccuracy %.0f m",
                    location.getLatitude(), location.getLongitude(), location.getAccuracy()));
            builder.setPositiveButton("OK", null);
            // single is false, so each fix adds its own LocationAlert.
            showAlert(builder.create(), "LocationAlert", true, false);
        }
    }

    /** Tints a menu's icons with the resort's tint colour, except the items given. */
    public static void tintMenuIcons(Menu menu, int[] exceptItemIds) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            // Each icon scans the whole exception list; an empty array tints every icon.
            if (icon != null && java.util.Arrays.stream(exceptItemIds).noneMatch(id -> id == item.getItemId())) {
                // mutate keeps the tint off other users of the same drawable.
                icon.mutate().setColorFilter(new BlendModeColorFilter(TappedApp.resortState.tintColor, BlendMode.SRC_IN));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_emergency) {
            showEmergencyAlert();
        } else if (id == R.id.menu_preferences) {
            JsonObject info = new JsonObject();
            // Built with the same keys that createController reads, so Settings opens as
            // InfoViewController.
            info.put("InfoViewController", "controllerName");
            info.put("Settings", "fragmentTitle");
            showFragment(createController(info));
        } else if (id == R.id.help_code) {
            // The page onCreateOptionsMenu found for the season and the resort's country.
            showFragment(WebViewController.newInstance(String.format(
                    TappedApp.resortState.summer ? "file:///android_asset/help/Code_summer_%s.html" : "file:///android_asset/help/Code_%s.html",
                    TappedApp.resortState.config.getString("country")), item.getTitle().toString()));
        } else {
            // Unhandled items go to the superclass and its result is returned; handled items
            // return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
