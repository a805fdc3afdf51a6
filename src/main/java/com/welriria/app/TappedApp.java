/*
 * Sets up shared process state when the application starts and gives the rest of the app static
 * helpers to reach it. onCreate fills the static fields in order: preferences and context first,
 * then device type and feature flags, the shared HTTP client, the tracking notification channel,
 * the resort's time zone and season, one remote configuration request, and analytics. The helpers
 * read those fields directly, so they assume onCreate has already run. Dialogs, toasts and the
 * spinner go through currentActivity and do nothing while it is null. The overridden b, c, d and e
 * switch the foreground flags and tell the location tracker and geofences.
 */
package com.welriria.app;

import a0.q0_2;
import a0.q_2;
import a0.u0_2;
import a0.w_2;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;
import androidx.lifecycle.f_2;
import androidx.lifecycle.v_2;

import b0.h_2;

import c0.c_2;

import com.google.ar.core.ArCoreApk;
import com.google.ar.sceneform.rendering.f1_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.welriria.PERISHER.R;
import com.welriria.apis.SpinnerFragment;

import g.g_2;
import g.k_2;

import tasks.ArRetryRunnable;

import util.StringUtil;

import model.JsonObject;
import model.StringValue;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.lifts.ActionDialogListener;
import app.lifts.ActivityLifecycleTracker;
import app.lifts.AppUtils;
import app.lifts.BaseMapController;
import app.lifts.ConnectivityCallback;
import app.lifts.DailyRunLog;
import app.lifts.DefaultConstants;
import app.lifts.DefaultConstantsAlt;
import app.lifts.DriveMirrorManager;
import app.lifts.FeedCallback;
import app.lifts.FeedLoader;
import app.lifts.GeofenceManager;
import app.lifts.IsoDates;
import app.lifts.LocationTracker;
import app.lifts.NullRunLog;
import app.lifts.PreferenceStore;
import app.lifts.PushManager;
import app.lifts.PushRegistrationCallback;
import app.lifts.ResortMap;
import app.lifts.TicketManager;
import app.lifts.TrackManager;
import app.lifts.UserAgentInterceptor;

import app.main.BaseMainActivity;

import network.RequestCallback;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import s1.b_2;

import stubserver.LocalServerInterceptor;


/**
 * Nearly all state lives in static fields, so every helper works without an instance; the four
 * overridden one-letter methods are the only instance behaviour besides onCreate.
 */
public class TappedApp extends Application implements f_2 {
    // Core Application & Context
    public static Context appContext;
    /**
     * Dialog, toast and spinner helpers return without doing anything while this is null, and
     * nothing is queued for later.
     */
    public static BaseMainActivity currentActivity;
    /**
     * Set true by d and false by b; showSpinner will not add a spinner while it is false.
     */
    public static boolean isInForeground;
    /**
     * Starts true and is set false only in e within this class.
     */
    public static boolean isVisible = true;

    // Resort & Settings Management
    public static ResortMap resortState;
    /**
     * Assigned in onCreate only after its season is applied; buildTrackingNotification reads its
     * theme colour, so it must not run before then.
     */
    public static JsonObject configuration;
    /**
     * onCreate sets all five from deviceType; for example, type 18 clears featureU and featureY,
     * leaves hasSeasons false and sets hasExtendedFeatures.
     */
    public static boolean featureV, featureU, hasSeasons, featureY, hasExtendedFeatures;

    /**
     * Empty until onCreate reads getPackageName, so resource lookups by name made before then
     * search an empty package.
     */
    public static String packageName = "";
    public static boolean statusFlag;
    public static String apiBaseUrl;
    /**
     * Compared with the stored "versionNumber" in onCreate to decide whether preferences are reset
     * for a new install or update.
     */
    public static int versionCode;
    public static int screenWidth;
    /**
     * Set after the first c call so push registration runs at most once per process.
     */
    public static boolean pushRegistered;

    /**
     * The "Check for Update" shortcut built in onCreate.
     */
    public static c_2 updateShortcut;

    // Track Logs Management
    public static File filesDir;
    /**
     * Null until setUseCloud or other code assigns it; d uses null here, together with a stored
     * "cloudFirstRun" key, as the signal to choose a log source.
     */
    public static DailyRunLog dataSource;

    // Network, Alerts & Background Handlers
    public static ConnectivityManager connectivityManager;
    /**
     * Taken once in onCreate from isNetworkAvailable; volatile, so a write from another thread is
     * seen by readers.
     */
    public static volatile boolean hasNetwork;
    /** Set when the user picks cloud storage, until the first sync with it. */
    public static boolean cloudFirstRun;
    /**
     * Created in onCreate; broadcastWithNote needs it, so broadcasts made before onCreate would
     * fail.
     */
    public static b_2 broadcastManager;

    /**
     * Registered as the default network callback near the end of onCreate.
     */
    public static final ConnectivityCallback networkCallback = new ConnectivityCallback();

    // Notifications
    public static q0_2 notificationHelper;

    // UI & Utilities
    public static final ColorDrawable transparentDrawable = new ColorDrawable(0);
    /**
     * Computed once in onCreate from telephony state and screen width in dp.
     */
    public static boolean isTablet;
    public static float density;
    /**
     * Bound to the main looper, so anything posted here, such as the AR retry, runs on the UI
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Constants & Formatting
    public static final long dayMillis = 1000L * 60 * 60 * 24;

    // Device Information
    public static int deviceType = 1;
    public static String urlScheme = "";
    public static String appName = "";
    public static String versionName = "";
    public static String instanceId;

    // Networking, Analytics & Static State
    public static FeedLoader networkClient;
    /**
     * Holds the single remote configuration request; onCreate only issues a new one while this is
     * null.
     */
    public static Call configCall;
    public static FirebaseAnalytics analytics;

    public static boolean featureR;

    /**
     * Stays false unless checkArAvailability finds support on a device whose type is neither 10
     * nor 18.
     */
    public static boolean arSupported;

    /**
     * The spinner currently shown, or null; showSpinner uses it to keep at most one spinner and to
     * find the one to remove.
     */
    public static SpinnerFragment spinnerFragment;


    /**
     * Sends the action with note index -1 and no tag, the values the note variant uses for "no
     * note".
     */
    public static void broadcast(String action) {
        broadcastWithNote(action, -1, null);
    }

    /**
     * The index is always put as an extra, but the tag only when non-null, so receivers must treat
     * a missing "noteTag" as none. broadcastManager.a() runs only when d(intent) returns true.
     */
    public static void broadcastWithNote(String action, int noteIndex, Serializable noteTag) {
        Intent intent = new Intent(action);
        intent.putExtra("noteIndex", noteIndex);
        if (noteTag != null) {
            intent.putExtra("noteTag", noteTag);
        }
        if (broadcastManager.d(intent)) {
            broadcastManager.a();
        }
    }

    /**
     * Reads availability from the AR library on whatever thread calls it; onCreate calls it only
     * when the device's GL ES version is at least 3.0.
     */
    public static void checkArAvailability() {
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(appContext);
        // A transient answer means the check has not finished yet, so an ArRetryRunnable is posted
        // to run 200 ms later on the main thread.
        if (availability.isTransient()) {
            mainHandler.postDelayed(new ArRetryRunnable(2), 200L);
        }
        // Computed even when transient, so a later retry can overwrite it; device types 10 and 18
        // are excluded whatever the library reports.
        arSupported = availability.isSupported() && deviceType != 10 && deviceType != 18;
    }

    public static void setUseCloud(int useCloudFlag) {
        // Flag 1, or a connection outside the first cloud run, goes to the drive setup
        if (useCloudFlag == 1 || (isNetworkAvailable() && !PreferenceStore.getBoolean("cloudFirstRun"))) {
            DriveMirrorManager.getInstance().promptDriveSetup();
            return;
        }

        // If an instance of a data source already exists, and it is not a NullRunLog, flush it
        if (dataSource != null && dataSource.getClass() != NullRunLog.class) {
            dataSource.flush();
        }

        // Created lazily and shared, so repeated calls reuse one instance and set it disabled each
        // time.
        if (NullRunLog.instance == null) {
            NullRunLog.instance = new NullRunLog();
        }
        DailyRunLog nullLog = NullRunLog.instance;
        nullLog.enabled = false;
        dataSource = nullLog;

        // Saving "0" means a later d call, which passes this preference back in, takes this local
        // branch again unless a network is up and the first cloud run has already finished.
        PreferenceStore.prefs.edit().putString("pref_useCloud", Integer.toString(0)).apply();
        // Runs after dataSource points at the disabled log, so the refresh sees the new source.
        DailyRunLog.refresh();
    }

    /**
     * Returns null for ids of zero or below and when decoding runs out of memory; the
     * OutOfMemoryError is caught so a large launcher bitmap cannot crash notification building,
     * which then just gets no large icon.
     */
    public static Bitmap decodeResourceBitmap(int resId) {
        if (resId <= 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(appContext.getResources(), resId);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Returns null when no drawable resource matches, because getIdentifier yields 0 for unknown
     * names.
     */
    public static Drawable getDrawableNamed(String drawableName) {
        int resId = getResourceIdByName(drawableName);
        if (resId > 0) {
            return h_2.getDrawable(appContext, resId);
        }
        return null;
    }

    /**
     * The name is lowercased first, so "Logo" and "logo" both resolve to the drawable named
     * "logo"; null gives 0 without a lookup.
     */
    public static int getResourceIdByName(String drawableName) {
        if (drawableName == null) {
            return 0;
        }
        return appContext.getResources().getIdentifier(drawableName.toLowerCase(), "drawable", packageName);
    }

    /**
     * With a parameter name the event carries a one-entry bundle; without one it is logged with a
     * null bundle and paramValue is ignored.
     */
    public static void logAnalyticsEvent(String event, String paramName, String paramValue) {
        if (paramName != null) {
            Bundle params = new Bundle(1);
            params.putString(paramName, paramValue);
            analytics.a.zza(event, params);
            return;
        }
        analytics.a.zza(event, (Bundle) null);
    }

    public static void logScreenView(String screenClass, String screenName) {
        Bundle params = new Bundle(2);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        analytics.a.zza(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * Only checks that an active network exists, not that it can reach the internet.
     */
    public static boolean isNetworkAvailable() {
        return connectivityManager.getActiveNetwork() != null;
    }

    /**
     * Returns true only when the payload parses to a JsonObject. On a parse failure, or a result
     * of another type, the cast throws, the exception is printed, configuration keeps its old
     * value, and false is returned.
     */
    public static boolean loadConfiguration(String payload) {
        JsonObject parsed = null;
        try {
            parsed = (JsonObject) AppUtils.parseJson(payload);
            if (parsed != null) {
                configuration = parsed;
                // The raw text is stored so that onCreate can parse it back on the next start, and
                // the stored valid date is cleared at the same time.
                PreferenceStore.putString("configurationDictionary_1", payload);
                PreferenceStore.putDate("configurationValidDate_1", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed != null;
    }

    public static void runInBackground(c_2... params) {
        // Each call creates its own single-thread executor, so separate calls do not wait for one
        // another.
        Executors.newSingleThreadExecutor().execute(new f1_2(params, 9));
    }

    /**
     * The dialog uses the alert icon and a single OK button; the message is set only when
     * non-null.
     */
    public static void showWarningDialog(String title, String message) {
        BaseMainActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        k_2 builder = new k_2(activity, R.style.DialogTheme);
        k_2 titleSet = builder.setTitle(title);
        titleSet.a.c = R.drawable.ic_dialog_alert;
        titleSet.a("OK", new ActionDialogListener(3));
        if (message != null) {
            builder.a.g = message;
        }
        // Shown under the tag "WarnAlert", with both boolean options false, whereas
        // showNoInternetAlert passes true for both.
        currentActivity.showAlert(builder.create(), "WarnAlert", false, false);
    }

    public static void showToast(int gravity, String text) {
        BaseMainActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        // The text is wrapped in red, bold, larger HTML and shown for the short duration (0 is
        // Toast.LENGTH_SHORT).
        Toast toast = Toast.makeText(activity, HtmlCompat.fromHtml("<font color='#ff0000' size='+2'><b>" + text + "</b></font>", 0), 0);
        // A gravity of zero or less leaves the platform's default toast position.
        if (gravity > 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * The cancel button is always added and carries index 0 with cancelAction; the OK button,
     * index 1 with okAction, is added only when okText is non-null, giving a one-button dialog
     * otherwise.
     */
    public static void showConfirmDialog(String dialogTag, String title, String message, String cancelText, String okText, String cancelAction, String okAction) {
        BaseMainActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        k_2 builder = new k_2(activity, R.style.DialogTheme);
        builder.a.c = R.mipmap.ic_launcher;
        k_2 titleSet = builder.setTitle(title);
        titleSet.a.g = message;
        builder.b(cancelText, new BaseMapController(0, dialogTag, cancelAction));
        if (okText != null) {
            builder.a(okText, new BaseMapController(1, dialogTag, okAction));
        }
        currentActivity.showAlert(builder.create(), dialogTag, false, true);
    }

    /**
     * A non-null message shows a spinner and null removes it; both changes are committed through a
     * new transaction on the current activity's fragment manager.
     */
    public static void showSpinner(String message) {
        FragmentActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (message != null) {
            // A spinner is added only when none is shown and the app is in the foreground, so a
            // second call with a new message does not change the text of a spinner already shown.
            if (spinnerFragment == null && isInForeground) {
                a_2 ft = new a_2(fm);
                SpinnerFragment fragment = new SpinnerFragment();
                fragment.setArguments(new Bundle());
                fragment.message = message;
                // The field is set before the transaction commits, so a call that arrives right
                // after this one sees the spinner as shown.
                spinnerFragment = fragment;
                ft.b = android.R.anim.fade_in;
                ft.c = android.R.anim.fade_out;
                ft.d = android.R.anim.fade_in;
                ft.e = android.R.anim.fade_out;
                ft.d(R.id.spinnerContainer, fragment, "spinner", 1);
                ft.f(true);
            }
        } else if (spinnerFragment != null) {
            a_2 ft = new a_2(fm);
            ft.h(spinnerFragment);
            ft.f(true);
            // Cleared after the removal is committed, so the next non-null message can add a fresh
            // spinner.
            spinnerFragment = null;
        }
    }

    /**
     * Unlike drawable lookups the name is not lowercased. A matching string resource gives its
     * text, otherwise the name itself is returned: "app_urlScheme" resolves to that resource,
     * while an unknown key "Foo" returns "Foo". Null gives an empty string.
     */
    public static String getLocalizedString(Object key) {
        if (key == null) {
            return "";
        }
        String resourceName = key.toString();
        int resId = appContext.getResources().getIdentifier(resourceName, "string", packageName);
        if (resId != 0) {
            return appContext.getString(resId);
        }
        return resourceName;
    }

    /**
     * Needs onCreate to have set networkClient and FeedLoader.httpClient, since both are used
     * without null checks.
     */
    public static void clearAllState() {
        PreferenceStore.resetPreferences();
        AppUtils.clearOldCache();

        // Cancel ongoing OkHttp requests and close connections
        FeedLoader client = networkClient;
        Dispatcher dispatcher = FeedLoader.httpClient.dispatcher();
        // Running and queued HTTP calls are cancelled before the per-entry executors are shut down
        // and the registry is replaced.
        dispatcher.cancelAll();

        // Shutdown any custom-managed network threads
        Object obj = null;
        // Each registry entry is a map; only a "connection" value that is an ExecutorService is
        // shut down, and other entries are dropped when the list is replaced.
        for (int i = 0; i < ((ArrayList) client.cache).size(); i++) {
            obj = ((ArrayList) client.cache).get(i);
            if (((HashMap) obj).get("connection") instanceof ExecutorService) {
                ((ExecutorService) ((HashMap) obj).get("connection")).shutdownNow();
            }
        }
        client.cache = new ArrayList();

        // Clear internal connection pools
        try {
            OkHttpClient httpClient = FeedLoader.httpClient;
            // Evicting the disk cache can throw, for example when no cache is configured and
            // cache() is null; the exception is printed and the reset carries on.
            httpClient.cache().evictAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Notify listeners and reset tracking and log files
        broadcast(".switchSeason");
        int off = DefaultConstants.defaultIndexAlt;
        int offAlt = DefaultConstantsAlt.defaultIndex;
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.setTrackingMode(31);
        TrackManager.instance.scanLogFiles();
    }

    /**
     * The season picked in Settings takes effect as after the season prompt, with the other
     * preferences and the cache kept: the managers reload their season's feeds, tracking stops and
     * the log files are rescanned for the season's days, listed from "All ... Seasons", since a
     * picked year is a position in the old season's list.
     */
    public static void applySeason() {
        broadcast(".switchSeason");
        LocationTracker.getInstance().setTrackingMode(31);
        PreferenceStore.putInt(0, "seasonYear");
        TrackManager.instance.scanLogFiles();
    }

    /**
     * Requires a launch intent for this package; the tap opens that launcher activity with the
     * note type, title and message as extras. Buttons are added only while an activity is current.
     * Type 3 gets Stop and Resume, type 4 gets Start Tracking, and other types get none. The type
     * is the tap's request code, so each type's pending intent keeps its own extras.
     */
    public static Notification buildTrackingNotification(int noteType, String tickerText, String title, String contentText) {
        Intent intent = new Intent(LocationTracker.manageLoggingAction);
        PackageManager pm = appContext.getPackageManager();
        // Assumes the package has a launcher activity; the tap opens that activity, whatever its
        // class name is.
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        ComponentName component = launchIntent.getComponent();
        String activityName = component.getClassName();
        intent.setClassName(appContext, activityName);
        intent.putExtra("noteType", noteType);
        intent.putExtra("title", title);
        intent.putExtra("message", contentText);
        // Using the type as the request code gives each type its own pending intent, so
        // FLAG_UPDATE_CURRENT replaces only that type's extras.
        PendingIntent openIntent = PendingIntent.getActivity(appContext, noteType, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        BaseMainActivity activity = currentActivity;
        q_2 showAction = null;
        q_2 hideAction = null;

        // Setup Control buttons for persistent track states
        if (activity != null && (noteType == 3 || noteType == 4)) {
            if (noteType == 3) {
                Intent stopIntent = new Intent(LocationTracker.stopLoggingAction);
                // All three buttons use request code 0 but distinct actions, so each still gets
                // its own broadcast pending intent.
                PendingIntent stopPending = PendingIntent.getBroadcast(appContext, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                IconCompat stopIcon = IconCompat.b(null, "", R.drawable.ic_note);
                Bundle stopExtras = new Bundle();
                CharSequence stopLabel = w_2.b("Stop");
                ArrayList remoteInputs = new ArrayList();
                ArrayList extraRemoteInputs = new ArrayList();

                u0_2[] remoteInputArray;
                // The remote-input lists are built empty, so both arrays end up null for this
                // button; the same holds for the other two buttons.
                if (remoteInputs.isEmpty()) {
                    remoteInputArray = null;
                } else {
                    u0_2[] remoteInputArrayEmpty = new u0_2[remoteInputs.size()];
                    remoteInputArray = (u0_2[]) remoteInputs.toArray(remoteInputArrayEmpty);
                }

                u0_2[] extraInputArray;
                if (extraRemoteInputs.isEmpty()) {
                    extraInputArray = null;
                } else {
                    u0_2[] extraInputArrayEmpty = new u0_2[extraRemoteInputs.size()];
                    extraInputArray = (u0_2[]) extraRemoteInputs.toArray(extraInputArrayEmpty);
                }

                hideAction = new q_2(stopIcon, stopLabel, stopPending, stopExtras, extraInputArray, remoteInputArray, true, 0, true, false, false);
                Intent resumeIntent = new Intent(LocationTracker.restoreGpsAction);
                PendingIntent resumePending = PendingIntent.getBroadcast(appContext, 0, resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                IconCompat resumeIcon = IconCompat.b(null, "", R.drawable.ic_note);
                Bundle resumeExtras = new Bundle();
                CharSequence resumeLabel = w_2.b("Resume");
                ArrayList remoteInputs2 = new ArrayList();
                ArrayList extraRemoteInputs2 = new ArrayList();

                u0_2[] remoteInputArray2;
                if (remoteInputs2.isEmpty()) {
                    remoteInputArray2 = null;
                } else {
                    u0_2[] remoteInputArrayEmpty = new u0_2[remoteInputs2.size()];
                    remoteInputArray2 = (u0_2[]) remoteInputs2.toArray(remoteInputArrayEmpty);
                }

                u0_2[] extraInputArray2;
                if (extraRemoteInputs2.isEmpty()) {
                    extraInputArray2 = null;
                } else {
                    u0_2[] extraInputArrayEmpty = new u0_2[extraRemoteInputs2.size()];
                    extraInputArray2 = (u0_2[]) extraRemoteInputs2.toArray(extraInputArrayEmpty);
                }

                showAction = new q_2(resumeIcon, resumeLabel, resumePending, resumeExtras, extraInputArray2, remoteInputArray2, true, 0, true, false, false);
            } else {
                Intent startIntent = new Intent(LocationTracker.startLoggingAction);
                PendingIntent startPending = PendingIntent.getBroadcast(appContext, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                IconCompat startIcon = IconCompat.b(null, "", R.drawable.ic_note);
                Bundle startExtras = new Bundle();
                CharSequence startLabel = w_2.b("Start Tracking");
                ArrayList remoteInputs3 = new ArrayList();
                ArrayList extraRemoteInputs3 = new ArrayList();

                u0_2[] remoteInputArray3;
                if (remoteInputs3.isEmpty()) {
                    remoteInputArray3 = null;
                } else {
                    u0_2[] remoteInputArrayEmpty = new u0_2[remoteInputs3.size()];
                    remoteInputArray3 = (u0_2[]) remoteInputs3.toArray(remoteInputArrayEmpty);
                }

                u0_2[] extraInputArray3;
                if (extraRemoteInputs3.isEmpty()) {
                    extraInputArray3 = null;
                } else {
                    u0_2[] extraInputArrayEmpty = new u0_2[extraRemoteInputs3.size()];
                    extraInputArray3 = (u0_2[]) extraRemoteInputs3.toArray(extraInputArrayEmpty);
                }

                hideAction = new q_2(startIcon, startLabel, startPending, startExtras, extraInputArray3, remoteInputArray3, true, 0, true, false, false);
            }
        }

        // Assemble and build the notification
        w_2 builder = new w_2(appContext, ".tracking");
        builder.w.icon = R.drawable.ic_note;
        Bitmap logo = decodeResourceBitmap(R.mipmap.ic_launcher);
        IconCompat logoIcon = null;
        // With no decoded launcher bitmap the large icon stays null rather than failing.
        if (logo != null) {
            logoIcon = new IconCompat(1);
            logoIcon.b = logo;
        }
        builder.h = logoIcon;
        builder.r = resortState.themeColor;
        builder.e = w_2.b(title);
        builder.f = w_2.b(contentText);
        builder.w.tickerText = w_2.b(tickerText);
        builder.j = 1;
        builder.u = 2;
        builder.c(true);
        builder.p = "alarm";
        builder.g = openIntent;
        // Type 1 gets a different value of i from every other type.
        if (noteType == 1) {
            builder.i = 0;
        } else {
            builder.i = 1;
        }
        // For type 3 the Stop button is added before Resume, which sets their order; type 4 adds
        // only Start Tracking.
        if (hideAction != null) {
            builder.b.add(hideAction);
        }
        if (showAction != null) {
            builder.b.add(showAction);
        }
        return builder.a();
    }

    public static void showNoInternetAlert(String title) {
        // Does nothing off the main thread or without a current activity, so calls from network
        // threads are dropped rather than posted.
        if (currentActivity == null || !Looper.getMainLooper().isCurrentThread()) {
            return;
        }

        k_2 builder = new k_2(currentActivity, R.style.DialogTheme);
        k_2 titleSet = builder.setTitle(title);
        g_2 params = titleSet.a;
        params.c = R.drawable.ic_dialog_alert;
        params.g = "There is no internet connection";
        titleSet.a("OK", new ActionDialogListener(4));
        // Shown under the tag "ReachableAlert" with both boolean options true.
        currentActivity.showAlert(builder.create(), "ReachableAlert", true, true);
    }

    /**
     * Clears the foreground flag before the tracker and the ".appToBackground" listeners run, so
     * anything they check sees the app as in the background.
     */
    @Override
    public void b(v_2 owner) {
        isInForeground = false;
        LocationTracker.getInstance().enterBackground(2);
        broadcast(".appToBackground");
    }

    /**
     * Registers for push without asking for permission and adds geofences; the pushRegistered
     * guard keeps this to the first call in the process.
     */
    @Override
    public void c(v_2 owner) {
        if (!pushRegistered) {
            PushManager pushManager = PushManager.getInstance();
            PushRegistrationCallback callback = new PushRegistrationCallback(pushManager, 1);
            pushManager.pushwoosh.registerForPushNotificationsWithoutPermission(callback);
            GeofenceManager.getInstance().addGeofences();
            // Type 17 also calls TicketManager.getInstance here, the same type that keeps the
            // Firebase instance id in onCreate.
            if (deviceType == 17) {
                TicketManager.getInstance();
            }
            pushRegistered = true;
        }
    }

    /**
     * Sets the foreground flag first, then restores a log source when a stored "cloudFirstRun" key
     * exists and none is set yet. For example, a stored pref_useCloud of 1 sends setUseCloud to
     * the drive prompt, while 0 with no network installs the disabled log.
     */
    @Override
    public void d() {
        isInForeground = true;
        LocationTracker.getInstance().enterForeground();
        if (PreferenceStore.prefs.contains("cloudFirstRun") && dataSource == null) {
            setUseCloud(PreferenceStore.getIntString("pref_useCloud"));
        }
        // Geofences are added on each call, in addition to the one-time add in c.
        GeofenceManager.getInstance().addGeofences();
        broadcast(".appToForeground");
    }

    /**
     * Only clears isVisible; nothing in this class sets it back to true.
     */
    @Override
    public void e(v_2 owner) {
        isVisible = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        androidx.lifecycle.k0_2.h.f.a(this);

        // Cache screen density and resolution metrics
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Density and width are read before anything else because the tablet test below divides
        // one by the other.
        density = metrics.density;
        screenWidth = metrics.widthPixels;

        // Initialize core context, broadcasts, and network states
        appContext = getApplicationContext();
        // The preference store needs this before any PreferenceStore call, and broadcastManager
        // and connectivityManager must exist before broadcasts or network checks.
        PreferenceStore.prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(appContext);
        broadcastManager = b_2.b(appContext);
        connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        hasNetwork = isNetworkAvailable();
        deviceType = StringUtil.parseDeviceType(getString(R.string.app_enum));

        // App type 17 keeps the Firebase instance id
        if (deviceType == 17) {
            instanceId = FirebaseInstanceId.getInstance().getId();
        }

        // Check OpenGL support level and check AR Core compatibility
        String glEsVersion = ((ActivityManager) appContext.getSystemService("activity")).getDeviceConfigurationInfo().getGlEsVersion();
        // The GL ES version string is parsed as a number: "3.2" passes and "2.0" skips the AR
        // check. Any exception from the check is ignored and arSupported stays false.
        if (Double.parseDouble(glEsVersion) >= 3.0) {
            try {
                checkArAvailability();
            } catch (Exception e) {
                // AR Core initialization thrown exception
            }
        }

        // Set global backend API constant base paths
        apiBaseUrl = "https://api.skiapp.example/api/v1/";

        // Feature flags by app type
        int type = deviceType;
        // Only types 2, 5, 6, 7 and 13 have seasons; all of these also get the extended features
        // listed below.
        hasSeasons = type == 2 || type == 7 || type == 5 || type == 13 || type == 6;

        featureU = type != 18;
        featureR = type != 18;

        featureV = true;

        // Type 18 is in this list even though it turns off featureU, featureR and featureY.
        hasExtendedFeatures = type == 2 || type == 17 || type == 3 || type == 21 || type == 25 || type == 24 || type == 26 || type == 22 || type == 23 || type == 27 || type == 16 || type == 20 || type == 18 || type == 7 || type == 19 || type == 5 || type == 13 || type == 6 || type == 28;

        featureY = type != 18;

        urlScheme = getString(R.string.app_urlScheme);

        SharedPreferences prefs = PreferenceStore.prefs;

        // Load defaults from central application preferencing files
        androidx.preference.e0_2.e(R.xml.preferences_main, appContext);
        androidx.preference.e0_2.e(R.xml.preferences_track, appContext);
        androidx.preference.e0_2.e(R.xml.preferences_refresh, appContext);

        PreferenceStore.initFromPlist("leaderboardHideName", "LeaderParameters");
        PreferenceStore.initFromPlist("stravaWinterType", "StravaWinterParameters");
        PreferenceStore.initFromPlist("stravaSummerType", "StravaSummerParameters");

        // Seed notification preferences that are not set yet
        if (!prefs.contains("localPushEnabled")) {
            PreferenceStore.putBoolean("localPushEnabled", true);
        }
        if (!prefs.contains("notificationStatus")) {
            PreferenceStore.putInt(1, "notificationStatus");
        }
        if (!prefs.contains("notificationCheckDate")) {
            long nextDateMillis = System.currentTimeMillis() + 300000L;
            Date nextDate = new Date(nextDateMillis);
            PreferenceStore.putDate("notificationCheckDate", nextDate);
        }
        // Raises the patch level to at least 1 without lowering a higher stored value.
        if (PreferenceStore.getInt("prefsPatchLevel") < 1) {
            PreferenceStore.putInt(1, "prefsPatchLevel");
        }
        AppUtils.useMetric = PreferenceStore.getStringFlag("pref_units");

        // Cache package names, directories, and hardware capabilities configs
        packageName = getPackageName();
        filesDir = getFilesDir();
        PackageManager pm = getPackageManager();
        pm.hasSystemFeature("android.hardware.location.gps");

        // Tablet: no voice capability or SIM, or a screen wider than 600dp
        TelephonyManager telMgr = (TelephonyManager) appContext.getSystemService("phone");
        // getSimState() == 1 is SIM_STATE_ABSENT. For example, a phone with a SIM whose screen is
        // 1080 px wide at density 2.75 is about 393 dp wide and is not a tablet, while 1600 px at
        // density 2.0 gives 800 dp and is.
        boolean noTelephony = telMgr != null && (!telMgr.isVoiceCapable() || telMgr.getSimState() == 1);
        isTablet = noTelephony || (screenWidth / density) > 600.0f;

        try {
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            versionName = pkgInfo.versionName;
            // Narrowed to int so it can be compared with the stored "versionNumber" int.
            versionCode = (int) pkgInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure versionCode keeps its previous value, 0 in a fresh process.
            versionName = "Unknown";
        }

        // Set up notification channels
        Context ctx = appContext;
        notificationHelper = new q0_2(ctx);
        java.lang.String tag2 = ".tracking";
        java.lang.CharSequence str = "Tracking & Sharing";
        int imp = 4;
        // Importance 4 is IMPORTANCE_HIGH and lockscreen visibility 1 is VISIBILITY_PUBLIC, so
        // tracking notices appear in full on the lock screen.
        NotificationChannel tracking = new NotificationChannel(tag2, str, imp);
        tracking.setLockscreenVisibility(1);
        tracking.enableVibration(true);
        tracking.setShowBadge(true);
        a0.k0_2.a(notificationHelper.b, tracking);

        q0_2 notificationHelper2 = notificationHelper;
        String packageName = TappedApp.packageName;
        StringBuilder sb = new StringBuilder();
        // The two tags are built from the package name, which was set above; running this earlier
        // would give "_on" and "_off" alone.
        String tag = StringUtil.concat(sb, packageName, "_on");
        a0.k0_2.e(notificationHelper2.b, tag);

        q0_2 notificationHelper1 = notificationHelper;
        String packageName1 = TappedApp.packageName;
        StringBuilder sb1 = new StringBuilder();
        String tag1 = StringUtil.concat(sb1, packageName1, "_off");
        a0.k0_2.e(notificationHelper1.b, tag1);

        NotificationManager notificationManager = notificationHelper.b;
        a0.k0_2.e(notificationManager, "glympse_message_channel");

        NotificationManager notificationManager1 = notificationHelper.b;
        a0.k0_2.e(notificationManager1, "glympse_channel");

        NotificationManager notificationManager2 = notificationHelper.b;
        a0.k0_2.e(notificationManager2, "glympse_user_msg_channel");

        // Initialize cache registry and okHttp session manager (if it has not started yet)
        FeedLoader loader = new FeedLoader();
        ArrayList<HashMap> list = new ArrayList<>();
        loader.cache = list;

        // Check if client already instantiated statically
        if (FeedLoader.httpClient == null) {
            File cacheDir = new File(filesDir.getPath(), "okhttp3Cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            // 10 MiB response cache in the app's files directory, under "okhttp3Cache".
            Cache diskCache = new Cache(cacheDir, 10L * 1024 * 1024);

            // Build client specifications and configurations for TLS support
            ConnectionSpec modernTlsSpec = ConnectionSpec.MODERN_TLS;
            Intrinsics.checkNotNullParameter(modernTlsSpec, "connectionSpec");

            boolean isTls = modernTlsSpec.isTls();
            boolean supportsExt = modernTlsSpec.supportsTlsExtensions();

            if (!isTls) {
                throw new IllegalArgumentException("no TLS versions for cleartext connections".toString());
            }
            if (!isTls) {
                throw new IllegalArgumentException("no cipher suites for cleartext connections".toString());
            }

            // Rebuilt with null cipher suites and TLS versions, which in OkHttp lets the socket
            // use its own enabled lists; the cleartext spec is listed last so plain http URLs are
            // also accepted.
            ConnectionSpec cleanModernTls = new ConnectionSpec(isTls, supportsExt, null, null);

            ConnectionSpec compatibleTlsSpec = ConnectionSpec.COMPATIBLE_TLS;
            Intrinsics.checkNotNullParameter(compatibleTlsSpec, "connectionSpec");

            boolean isTlsCompatible = compatibleTlsSpec.isTls();
            boolean supportsExtCompatible = compatibleTlsSpec.supportsTlsExtensions();

            if (!isTlsCompatible) {
                throw new IllegalArgumentException("no TLS versions for cleartext connections".toString());
            }
            if (!isTlsCompatible) {
                throw new IllegalArgumentException("no cipher suites for cleartext connections".toString());
            }

            ConnectionSpec compatClean = new ConnectionSpec(isTlsCompatible, supportsExtCompatible, null, null);
            ConnectionSpec cleartext = ConnectionSpec.CLEARTEXT;

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            List specs = Arrays.asList(cleanModernTls, compatClean, cleartext);

            Intrinsics.checkNotNullParameter(specs, "connectionSpecs");
            clientBuilder.connectionSpecs(specs);
            clientBuilder.addInterceptor(new UserAgentInterceptor());
            // With the local server setting on, every request goes to the server stand-in.
            LocalServerInterceptor localServer = LocalServerInterceptor.fromSetting();
            if (localServer != null) {
                clientBuilder.addInterceptor(localServer);
            }
            clientBuilder.cache(diskCache);

            OkHttpClient httpClient = clientBuilder.build();
            FeedLoader.httpClient = httpClient;

            // The setter changes the limit under the dispatcher's lock, then starts queued calls.
            Dispatcher dispatcher = httpClient.dispatcher();
            // Up to 12 concurrent calls per host.
            dispatcher.setMaxRequestsPerHost(12);
            Logger logger = Logger.getLogger(OkHttpClient.class.getName());
            logger.setLevel(Level.FINE);
        }

        networkClient = loader;

        // Clear and validate persistent configuration caches if app version changed
        if (PreferenceStore.getInt("versionNumber") != versionCode) {
            PreferenceStore.resetPreferences();

            // Rate page expiry logic
            Date reviewedDate = PreferenceStore.getDate("lastReviewedDate");
            if (reviewedDate != null) {
                long restoredMillis = reviewedDate.getTime();
                // 60 days
                long thresholdMillis = 5184000000L;
                // The review date is dropped once it is more than 60 days old: a review 70 days
                // ago is removed, one 30 days ago is kept.
                if (restoredMillis + thresholdMillis < System.currentTimeMillis()) {
                    PreferenceStore.remove("lastReviewedDate");
                }
            }

            PreferenceStore.remove("declinedToRate");
            // 3 days
            long reviewCheckDateMillis = System.currentTimeMillis() + 259200000L;
            Date nextRateCheckDate = new Date(reviewCheckDateMillis);
            PreferenceStore.putDate("reviewCheckDate", nextRateCheckDate);

            // Clear Okhttp connections on migration
            try {
                OkHttpClient httpClient = FeedLoader.httpClient;
                httpClient.cache().evictAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Marks the start as a version change, which later makes the season preference follow
            // the current date.
            ResortMap.initialized = true;
        }
        JsonObject parsed = (JsonObject) AppUtils.parseJson(PreferenceStore.getString("configurationDictionary_1"));
        configuration = parsed;
        // Falls back to an empty object, so configuration is not null after onCreate when nothing
        // was stored.
        if (parsed == null) {
            configuration = new JsonObject();
        }

        // Initialize App Shortcut behaviors
        Context shortcutContext = appContext;
        c0.b_2 shortcutBuilder = new c0.b_2(shortcutContext, "id1");
        ((c_2) shortcutBuilder.b).d = "Check for Update";

        Context iconContext = appContext;
        IconCompat iconCompat = IconCompat.a(iconContext, R.drawable.square_and_arrow);
        ((c_2) shortcutBuilder.b).e = iconCompat;

        String localizedScheme = getLocalizedString("app_urlScheme");
        int i = 0;
        Uri uri = Uri.parse(localizedScheme + "://" + "shortcut" + "/" + "update");
        shortcutBuilder.h(new Intent("android.intent.action.VIEW", uri));
        c_2 shortcut = shortcutBuilder.a();
        updateShortcut = shortcut;

        // Initialize Resort configurations and calculations
        ResortMap resortMap = new ResortMap();
        JsonObject resortPlist = (JsonObject) AppUtils.readPlist(null, "Resort");
        resortMap.config = resortPlist;

        boolean seasonsEnabled = resortPlist.getBoolean("seasonsEnabled");
        resortMap.seasonal = seasonsEnabled;

        boolean logoEnabled = resortMap.config.getBoolean("logoEnabled");
        resortMap.active = logoEnabled;

        boolean hemisphere = resortMap.config.getBoolean("hemisphere");
        resortMap.southern = hemisphere;

        String tzId = resortMap.config.getString("timeZone");
        TimeZone tz = TimeZone.getTimeZone(tzId);
        // Sets the process-wide default zone, so every later Date and Calendar formatting uses the
        // resort's zone. An unknown id gives GMT.
        TimeZone.setDefault(tz);

        resortMap.zone = tz.toZoneId();
        IsoDates.zone = tz.toZoneId();
        AppUtils.calendar.setTimeZone(tz);

        StringValue latitudeVal = (StringValue) resortMap.config.get("latitude");
        double lat = latitudeVal.getDouble();

        double radLat = Math.toRadians(lat);
        // The cosine of the resort's latitude times 111111: 0° gives 111111, 45° gives about
        // 78567, and because of the absolute value a southern latitude gives the same result as
        // the matching northern one.
        resortMap.scale = Math.abs(Math.cos(radLat) * 111111.0);

        // Only on a version change is pref_season overwritten, "1" in summer and "0" otherwise; on
        // other starts the user's stored choice is kept.
        if (ResortMap.initialized) {
            boolean isSummer = resortMap.isSummerNow();
            if (isSummer) {
                i = 1;
            }
            PreferenceStore.prefs.edit().putString("pref_season", Integer.toString(i)).apply();
        }
        boolean seasonPref = PreferenceStore.getStringFlag("pref_season");
        resortMap.applySeason(seasonPref);

        resortState = resortMap;

        // Request the remote resort configuration once
        if (configCall == null) {
            FeedLoader loaderCfg = networkClient;
            String preFormatUrl = "https://functions.skiapp.example/getResortConfig?resortId=%s";
            String contactsId = resortMap.getContactsId();

            String formattedUrl = String.format(preFormatUrl, contactsId);

            FeedCallback callback = new FeedCallback();

            Call call = null;
            try {
                Request.Builder hrb = new Request.Builder();
                hrb.url(formattedUrl);

                // FORCE_NETWORK renders as a non-empty "no-cache" value, so the header is set and
                // the disk cache is not used to answer this request.
                String cacheControl = CacheControl.FORCE_NETWORK.toString();
                if (cacheControl.length() == 0) {
                    hrb.removeHeader("Cache-Control");
                } else {
                    hrb.header("Cache-Control", cacheControl);
                }

                Request request = hrb.build();
                Call okCall = FeedLoader.enqueue(request, new RequestCallback(loaderCfg, callback, request, 0));
                call = okCall;
            } catch (Exception exceptionLoc) {
                exceptionLoc.printStackTrace();
            }
            configCall = call;
        }

        // Network callback, activity tracking and analytics
        try {
            // Wrapped in try so that a failed registration does not stop the rest of startup.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } catch (Exception exceptionCon) {
            exceptionCon.printStackTrace();
        }

        appName = getString(R.string.app_name);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        AppUtils.clearOldCache();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analytics = firebaseAnalytics;
        boolean analyticsEnabled = PreferenceStore.getStringFlag("pref_analytics");
        // The stored pref_analytics flag is passed to the analytics instance on every start, so a
        // change takes effect at the next launch at the latest.
        firebaseAnalytics.a.zza(Boolean.valueOf(analyticsEnabled));
    }


    /**
     * Only logs boot-completed and package-replaced broadcasts and ignores any other action. When
     * the process is not running, Android creates the application, which runs onCreate, before
     * onReceive is called.
     */
    public static class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageReplacedAction = "android.intent.action.MY_PACKAGE_REPLACED";
            String action = intent.getAction();
            String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";

            if (bootCompletedAction.equals(action)) {
                Log.i("RTTappedApp", "Boot Completed");
            } else if (packageReplacedAction.equals(action)) {
                Log.i("RTTappedApp", "Package Replaced");
            }
        }
    }

    /** One day in milliseconds: a month span on the leaderboard ends the day before the next month. */
    public static final long endDateOffset = 24L * 3600 * 1000;
}
