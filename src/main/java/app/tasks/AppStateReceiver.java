/*
 * Routes each Android broadcast to one of many handlers, chosen by the integer kind given at
 * construction, with target holding the object that handler casts to and acts on. Callers must
 * pair each kind with a target of the matching type, because every case casts target without
 * checking. Many app-level kinds react to ".appToForeground", ".networkOn" and ".switchSeason" by
 * refreshing data, often through FeedLoader requests carrying a stored ETag and a once-per-day or
 * once-per-hour throttle kept in PreferenceStore. Other kinds map the active network to a type
 * code for ConnectionTypeWatcher and track charging, battery and storage state for a
 * BroadcastStateTracker. Still others forward measurement-trigger and install-status broadcasts.
 * Kinds 7 and 8 unregister the receiver and clear target once their sync starts.
 */
package app.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzpd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welriria.apis.AccountSettingsFragment;
import com.welriria.apis.AsyncResultHandler;
import com.welriria.apis.InfoViewController;
import com.welriria.app.TappedApp;
import com.welriria.cells.HomeCell;

import app.lifts.AccountManager;
import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.lifts.ConditionsManager;
import app.lifts.DriveMirrorManager;
import app.lifts.EventManager;
import app.lifts.FeedLoader;
import app.lifts.LeaderboardManager;
import app.lifts.LiftStatusManager;
import app.lifts.LocationTracker;
import app.lifts.NoticeManager;
import app.lifts.PreferenceStore;
import app.lifts.PushManager;
import app.lifts.ResortMap;
import app.lifts.TicketManager;
import app.lifts.TrackManager;
import app.lifts.TrailStatusManager;
import app.lifts.WebcamManager;
import app.main.BaseMainActivity;
import model.JsonObject;

import util.TrailProps;
import capabilities.Capabilities;
import capabilities.CapabilitiesWatcher;
import measurement.Flags;
import measurement.MeasurementLogger;
import measurement.MeasurementService;
import services.CallbackHolder;
import notices.NoticeHolder;
import measurement.Scheduler;
import okhttp3.Request;
import network.ConnectionTypeWatcher;
import network.Platform;
import network.TelephonyListener;
import constraints.BatteryChargingTracker;
import constraints.BatteryNotLowTracker;
import constraints.BroadcastStateTracker;
import constraints.StateTracker;
import constraints.StorageNotLowTracker;

import java.util.Date;

/**
 * Broadcast receiver shared by several components; {@code kind} selects how a broadcast is handled
 * and what {@code target} holds.
 */
public final class AppStateReceiver extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive. Values 0 through 22 each have their own case. Any other
     * value falls to the default branch, which casts target to HomeCell.
     */
    public int kind;
    /**
     * The object the selected branch casts and calls into. Kinds 7 and 8 set it to null after
     * handling, so their null check turns any later delivery into a no-op.
     */
    public Object target;
    /**
     * Equal to 0, which selects the ScheduleHolder branch in onReceive, not the default HomeCell
     * branch.
     */
    public static final int DEFAULT_KIND = 0;

    /**
     * Stores the pair without validation. A target of the wrong type for kind only shows up as a
     * ClassCastException when the first broadcast arrives.
     */
    public AppStateReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // The third argument is not used.
    public AppStateReceiver(Object target, int kind, int variant) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Casts target unconditionally, so it is only usable with a target of that cast type, as in
     * kinds 7 and 8. Kind 7 logs under the FirebaseInstanceId tag when that class's debug logging
     * is on. Every other kind logs under the FirebaseMessaging tag when debug level 3 is loggable.
     * Both paths register this same receiver for CONNECTIVITY_CHANGE. Cases 7 and 8 in onReceive
     * later unregister it.
     */
    public final void registerConnectivityReceiver() {
        if (this.kind == 7) {
            if (FirebaseInstanceId.isDebugLogEnabled()) {
                Log.d("FirebaseInstanceId", "Connectivity change received registered");
            }
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            ((com.google.firebase.iid.o_2) this.target).a().registerReceiver(this, intentFilter);
            return;
        }
        // Level 3 is Log.DEBUG, so this message appears only when debug logging is enabled for the
        // FirebaseMessaging tag.
        if (Log.isLoggable("FirebaseMessaging", 3))
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((com.google.firebase.iid.o_2) this.target).a().registerReceiver(this, intentFilter);
    }

    /**
     * Most branches compare the intent action and return early. A branch that breaks instead
     * reaches the end of the switch and does nothing more, so unmatched actions are simply
     * ignored.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the trails branch of kind 22 uses this. It records whether either of two counts was
        // written, so that one update broadcast covers both.
        boolean success;
        switch (this.kind) {
        // On foreground or network return, the tags URL is fetched silently unless
        // AppUtils.isSameDay(null, date) reports the stored tagsCheckDate as the same day. The
        // result goes to an AsyncResultHandler built from pushManager with code 2.
        case 20:
            if (".appToForeground".equals(intent.getAction()) || ".networkOn".equals(intent.getAction())) {
                PushManager pushManager = (PushManager) this.target;
                Date date = PreferenceStore.getDate("tagsCheckDate");
                if (!AppUtils.isSameDay(null, date))
                    TappedApp.networkClient.fetchUrlSilently(pushManager.tagsUrl, new AsyncResultHandler(pushManager, 2));
                return;
            }
            break;

        // Mode 0 and every other mode both end in controller.update(true, true), so the mode does
        // not change the outcome here.
        case 0:
            ScheduleState state = (ScheduleState) ((ScheduleHolder) this.target);
            switch (state.mode) {
            case 0:
                state.controller.update(true, true);
                return;
            }
            state.controller.update(true, true);
            return;

        // If TrailProps.fail returns normally, throw null raises a NullPointerException out of
        // onReceive.
        case 2:
            TrailProps.fail(this.target);
            throw null;

        case 1:
            // Maps the active network to a connection type code.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // Starts at 1 and stays 1 when there is no active network or the active one is not
            // connected.
            int network = 1;
            int networkType;
            // With no ConnectivityManager, the code is 0, the subtype check and the SDK 31 probe
            // are skipped, and 0 is passed to update.
            if (connectivityManager == null)
                networkType = 0;
            else {
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // Types 0, 4 and 5 look at the subtype, with 6 kept for unlisted subtypes.
                        // Type 1 gives 2, type 6 gives 5, type 9 gives 7, and any other type gives
                        // 8. For example, type 0 with subtype 13 gives 5, while type 0 with
                        // subtype 99 stays 6.
                        switch (activeNetworkInfo.getType()) {
                        case 0:
                        case 4:
                        case 5:
                            network = 6;
                            switch (activeNetworkInfo.getSubtype()) {
                            case 1:
                            case 2:
                                network = 3;
                                break;
                            case 3:
                            case 8:
                            case 10:
                            case 9:
                            case 15:
                            case 4:
                            case 11:
                            case 5:
                            case 6:
                                network = 4;
                                break;
                            case 18:
                                network = 2;
                                break;
                            case 20:
                                // Subtype 20 maps to 9 only on SDK 29 and above. Below that it
                                // maps to 0.
                                network = Platform.sdkInt >= 29 ? 9 : 0;
                                break;
                            case 7:
                            case 12:
                            case 14:
                            case 17:
                                network = 4;
                                break;
                            case 13:
                                network = 5;
                                break;
                            }
                            break;
                        case 1:
                            network = 2;
                            break;
                        case 6:
                            network = 5;
                            break;
                        case 9:
                            network = 7;
                            break;
                        default:
                            network = 8;
                            break;
                        }
                    }
                    // Copied out of the try so that the catch can substitute 0 on its own path.
                    networkType = network;
                } catch (SecurityException e) {
                    // A SecurityException while reading the active network yields code 0, the same
                    // as having no manager.
                    networkType = 0;
                }
                // Code 5 on SDK 31 or higher is not reported here. Instead a TelephonyListener for
                // manager is registered on the main executor. If anything in that sequence throws
                // a RuntimeException, 5 is reported as a fallback.
                if (networkType == 5 && Platform.sdkInt >= 31) {
                    ConnectionTypeWatcher manager = (ConnectionTypeWatcher) this.target;
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        // getClass on a null TelephonyManager throws a NullPointerException, which
                        // the RuntimeException handler turns into update(manager, 5).
                        telephonyManager.getClass();
                        TelephonyListener callback = new TelephonyListener(manager);
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                        // The callback is unregistered right after registration. On success this
                        // branch returns without calling ConnectionTypeWatcher.update itself.
                        telephonyManager.unregisterTelephonyCallback(callback);
                        return;
                    } catch (RuntimeException e) {
                        ConnectionTypeWatcher.update(manager, 5);
                        return;
                    }
                }
            }
            // Every code other than 5 on SDK 31 and above reaches this call, including 0 from the
            // failure paths.
            ConnectionTypeWatcher.update((ConnectionTypeWatcher) this.target, networkType);
            return;

        case 3:
            // The sticky broadcast replayed at registration is skipped. Only later broadcasts
            // rebuild Capabilities from the intent, the manager's settings and its route, then
            // pass them to onChanged.
            if (!isInitialStickyBroadcast()) {
                CapabilitiesWatcher manager = (CapabilitiesWatcher) this.target;
                manager.onChanged(Capabilities.fromIntent(context, intent, manager.settings, manager.route));
                return;
            }
            break;

        case 4:
            // The tracker's type picks the action set. Type 0 watches charging, type 1 watches the
            // battery-low actions, and any other type watches the storage actions. Each maps its
            // actions to TRUE or FALSE through setState.
            BroadcastStateTracker tracker = (BroadcastStateTracker) ((StateTracker) this.target);
            switch (tracker.type) {
            case 0: {
                String action = intent.getAction();
                // A null action is dropped before logging, since the log message concatenates it.
                if (action == null) {
                    return;
                }
                androidx.work.t_2.d().a(BatteryChargingTracker.TAG, "Received ".concat(action));
                // Both disconnect and discharging mean FALSE, and both connect and charging mean
                // TRUE. Any other action leaves the state unchanged.
                switch (action) {
                case "android.intent.action.ACTION_POWER_DISCONNECTED":
                    tracker.setState(Boolean.FALSE);
                    break;
                case "android.os.action.DISCHARGING":
                    tracker.setState(Boolean.FALSE);
                    break;
                case "android.os.action.CHARGING":
                    tracker.setState(Boolean.TRUE);
                    break;
                case "android.intent.action.ACTION_POWER_CONNECTED":
                    tracker.setState(Boolean.TRUE);
                    break;
                default:
                    return;
                }
                return;
            }

            case 1:
                if (intent.getAction() != null) {
                    androidx.work.t_2.d().a(BatteryNotLowTracker.TAG, "Received " + intent.getAction());
                    String action = intent.getAction();
                    if (action != null) {
                        // The switch on String.hashCode only narrows the candidates. The equals
                        // check confirms the exact action, so a different string with the same
                        // hash sets no state.
                        switch (action.hashCode()) {
                        case -1980154005:
                            if (action.equals("android.intent.action.BATTERY_OKAY"))
                                tracker.setState(Boolean.TRUE);
                            break;
                        case 490310653:
                            if (action.equals("android.intent.action.BATTERY_LOW"))
                                tracker.setState(Boolean.FALSE);
                            break;
                        default:
                            return;
                        }
                        return;
                    }
                }
                // Reaches the shared return at the end of case 4, the same as the early returns
                // above.
                break;

            default:
                if (intent.getAction() != null) {
                    androidx.work.t_2.d().a(StorageNotLowTracker.TAG, "Received " + intent.getAction());
                    String action = intent.getAction();
                    if (action != null) {
                        // Same hash-then-equals filter: storage low sets FALSE, storage OK sets
                        // TRUE, and anything else leaves the state untouched.
                        switch (action.hashCode()) {
                        case -1181163412:
                            if (action.equals("android.intent.action.DEVICE_STORAGE_LOW"))
                                tracker.setState(Boolean.FALSE);
                            break;
                        case -730838620:
                            if (action.equals("android.intent.action.DEVICE_STORAGE_OK"))
                                tracker.setState(Boolean.TRUE);
                            break;
                        default:
                            return;
                        }
                        return;
                    }
                }
                break;
            }
            return;

        case 5: {
            // A null intent, a null action and an unknown action each log their own warning.
            // checkInitialized on the logger runs before every use.
            if (intent == null) {
                MeasurementLogger logger = ((MeasurementService) this.target).logger;
                MeasurementService.checkInitialized(logger);
                logger.warnings.log("App receiver called with null intent");
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                MeasurementLogger logger = ((MeasurementService) this.target).logger;
                MeasurementService.checkInitialized(logger);
                logger.warnings.log("App receiver called with null action");
                return;
            }
            if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                MeasurementLogger logger = ((MeasurementService) this.target).logger;
                MeasurementService.checkInitialized(logger);
                logger.warnings.log("App receiver called with unknown action");
                return;
            }
            MeasurementService app = (MeasurementService) this.target;
            // The trigger task is posted only when zzpd.zza() is true and the TRIGGERS_AVAILABLE
            // flag is enabled in config. Otherwise the broadcast is dropped without a log entry.
            if (zzpd.zza() && app.config.isEnabled(null, Flags.TRIGGERS_AVAILABLE)) {
                MeasurementLogger logger = app.logger;
                MeasurementService.checkInitialized(logger);
                logger.verbose.log("App receiver notified triggers are available");
                Scheduler worker = app.scheduler;
                MeasurementService.checkInitialized(worker);
                // The task runs on the scheduler, not on the receiver's thread, after
                // checkInitialized passes for the scheduler.
                worker.post(new ScheduledRunnable(app, 11));
            }
            return;
        }

        case 6: {
            String action = intent.getAction();
            BaseBundle extras = intent.getExtras();
            // Handles only the install-status action, and only when its extras contain an
            // install.status key. Anything else breaks out with no call.
            if ("com.google.android.play.core.install.ACTION_INSTALL_STATUS".equals(action) && extras != null && extras.containsKey("install.status")) {
                int status = extras.getInt("install.status");
                // Statuses 1, 2 and 3 report ACCEPTED, 4 reports COMPLETED, and 6 reports
                // CANCELLED. Any other value, for example 5, returns with no call.
                if (status != 1 && status != 2 && status != 3) {
                    if (status != 4) {
                        if (status == 6)
                            ((ChangeEmailClickListener) this.target).onInstallStatus(com.google.ar.core.f0_2.CANCELLED);
                        return;
                    }
                    ((ChangeEmailClickListener) this.target).onInstallStatus(com.google.ar.core.f0_2.COMPLETED);
                    return;
                }
                ((ChangeEmailClickListener) this.target).onInstallStatus(com.google.ar.core.f0_2.ACCEPTED);
                return;
            }
            break;
        }

        case 7: {
            com.google.firebase.iid.o_2 firebaseInstanceId = (com.google.firebase.iid.o_2) this.target;
            // Nothing happens while target is null or its b() returns false, and the receiver then
            // stays registered for the next connectivity change.
            if (firebaseInstanceId != null && firebaseInstanceId.b()) {
                if (FirebaseInstanceId.isDebugLogEnabled())
                    Log.d("FirebaseInstanceId", "Connectivity changed. Starting background sync.");
                ((FirebaseInstanceId) ((com.google.firebase.iid.o_2) this.target).d).enqueueTaskWithDelaySeconds((com.google.firebase.iid.o_2) this.target, 0L);
                ((com.google.firebase.iid.o_2) this.target).a().unregisterReceiver(this);
                // Clearing target after unregistering means the null check above stops this
                // receiver if a broadcast that was already queued still arrives.
                this.target = null;
            }
            return;
        }

        case 8: {
            com.google.firebase.iid.o_2 firebaseInstanceId = (com.google.firebase.iid.o_2) this.target;
            // Same sequence as kind 7, but the task is started with FirebaseMessaging.c with zero
            // delay and logged under the FirebaseMessaging tag.
            if (firebaseInstanceId != null && firebaseInstanceId.b()) {
                if (Log.isLoggable("FirebaseMessaging", 3))
                    Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                FirebaseMessaging.c((com.google.firebase.iid.o_2) this.target, 0L);
                ((com.google.firebase.iid.o_2) this.target).a().unregisterReceiver(this);
                this.target = null;
            }
            return;
        }

        case 9:
            // A settings change acts only when the stored pref_season value differs from the
            // current resortMap.summer. The same value leaves everything untouched.
            if (InfoViewController.NOTE_SETTINGSCHANGED.equals(intent.getAction())) {
                boolean userSeason = PreferenceStore.getStringFlag("pref_season");
                ResortMap resortMap = TappedApp.resortState;
                if (resortMap.summer != userSeason) {
                    resortMap.applySeason(userSeason);
                    TappedApp.applySeason();
                    // Records whether the user's season now differs from the automatic one. The
                    // next automatic season check is pushed out by two days from now.
                    // The activity is then recreated so the new season takes effect.
                    PreferenceStore.putBoolean("pref_manualseason", resortMap.summer != resortMap.isSummerNow());
                    long time = System.currentTimeMillis() + (TappedApp.dayMillis * 2L);
                    PreferenceStore.putDate("seasonCheckDate", new Date(time));
                    ((BaseMainActivity) this.target).recreate();
                }
            } else {
                if (LocationTracker.startLoggingAction.equals(intent.getAction())) {
                    // Starting logging applies tracking mode 4 and cancels notification 4.
                    LocationTracker.getInstance().setTrackingMode(4);
                    TappedApp.notificationHelper.b.cancel(4);
                    return;
                }
                if (LocationTracker.stopLoggingAction.equals(intent.getAction())) {
                    LocationTracker locationTracker = LocationTracker.getInstance();
                    // loggingFlags and savedMode are zeroed before mode 20 is applied. A later
                    // restore broadcast then finds loggingFlags at 0 and applies no mode.
                    locationTracker.loggingFlags = 0;
                    locationTracker.savedMode = 0;
                    locationTracker.setTrackingMode(20);
                    TappedApp.notificationHelper.b.cancel(3);
                    ((BaseMainActivity) this.target).dismissDialog("TrackingAlert");
                    return;
                }
                if (LocationTracker.restoreGpsAction.equals(intent.getAction())) {
                    LocationTracker locationTracker = LocationTracker.getInstance();
                    // A loggingFlags of 0 applies nothing, but the alert is still shown and the
                    // dialog still dismissed.
                    if (locationTracker.loggingFlags > 0) {
                        int i = locationTracker.loggingFlags;
                        // Bit value 8 of loggingFlags survives only while the pending group still
                        // exists. Otherwise the mask clears just that bit. For example,
                        // loggingFlags 12 with a vanished group applies mode 4.
                        if ((i & 8) > 0 && LeaderboardManager.getInstance().findGroupById(locationTracker.savedMode) != null)
                            locationTracker.selectedShareIndex = locationTracker.savedMode;
                        else
                            locationTracker.loggingFlags &= 0xfffffff7;
                        locationTracker.setTrackingMode(locationTracker.loggingFlags);
                    }
                    TappedApp.notificationHelper.b.cancel(3);
                    ((BaseMainActivity) this.target).dismissDialog("TrackingAlert");
                    return;
                }
                // Block-state changes are forwarded to the activity. Any other action falls
                // through to the return.
                if ("android.app.action.APP_BLOCK_STATE_CHANGED".equals(intent.getAction())) {
                    ((BaseMainActivity) this.target).updateBlockState();
                }
            }
            return;

        case 10:
            // Only the foreground action reaches the target, and every other action is ignored.
            if (".appToForeground".equals(intent.getAction()))
                ((androidx.fragment.app.g_2) this.target).e();
            return;

        case 11:
            if (".appToForeground".equals(intent.getAction()) || ".networkOn".equals(intent.getAction())) {
                WebcamManager webcamManager = (WebcamManager) this.target;
                // A webcam fetch needs a feed URL, no request already running, an available
                // network, and a lastCamsCheck that is not from the same day. If any of these
                // fails, nothing is sent.
                if (webcamManager.feedUrl != null && !webcamManager.loading && TappedApp.isNetworkAvailable()) {
                    Date date = PreferenceStore.getDate("lastCamsCheck");
                    if (!AppUtils.isSameDay(null, date)) {
                        // loading is set before enqueueing, so a second foreground or network
                        // broadcast arriving meanwhile fails the !loading check and does not start
                        // a duplicate request.
                        webcamManager.loading = true;
                        Request.Builder httpRequestBuilder = new Request.Builder();
                        httpRequestBuilder.url(webcamManager.feedUrl);
                        // The stored ETag is sent only when cams were already loaded, indicated by
                        // a non-null lastModified. A first load always requests the full feed.
                        if (webcamManager.lastModified != null && PreferenceStore.prefs.contains("lastCamsETag"))
                            httpRequestBuilder.addHeader("If-None-Match", PreferenceStore.getString("lastCamsETag"));
                        Request httpRequest = httpRequestBuilder.build();
                        CallbackHolder callback = new CallbackHolder(webcamManager);
                        FeedLoader.enqueue(httpRequest, callback);
                        return;
                    }
                }
            } else if (".switchSeason".equals(intent.getAction())) {
                ((WebcamManager) this.target).reloadCams();
            }
            return;

        case 12:
            // Foreground refreshes with false, and a season switch reloads the config. The two
            // update actions below copy counts into the conditions entries.
            if (".appToForeground".equals(intent.getAction())) {
                ((ConditionsManager) this.target).refresh(false);
                return;
            }
            if (".switchSeason".equals(intent.getAction())) {
                ((ConditionsManager) this.target).loadConfig();
                return;
            }
            if (LiftStatusManager.liftsUpdatedAction.equals(intent.getAction())) {
                JsonObject json = (JsonObject) (((ConditionsManager)this.target).liftsAndTrails.get("liftsOpen"));
                // The open-lift count is written under key "value" when that key is absent or
                // sourceKey starts with "internal". Either way, one conditions-updated broadcast
                // follows the write.
                if (!json.members.containsKey("value") || json.getString("sourceKey").startsWith("internal")) {
                    json.put(LiftStatusManager.openLiftCount, "value");
                    TappedApp.broadcast(ConditionsManager.ACTION_CONDITIONS_UPDATED);
                }
                return;
            }
            if (TrailStatusManager.TRAILS_UPDATED_ACTION.equals(intent.getAction())) {
                JsonObject json = (JsonObject) (((ConditionsManager)this.target).liftsAndTrails.get("trailsOpen"));
                // Unlike the lift branch, sourceKey is tested for presence before it is read.
                success = !json.members.containsKey("value") ||
                        json.members.containsKey("sourceKey") && json.getString("sourceKey").startsWith("internal");
                if (success) {
                    json.put(TrailStatusManager.getInstance().openCount, "value");
                }

                json = (JsonObject) (((ConditionsManager)this.target).liftsAndTrails.get("trailsGroomed"));

                // trailsGroomed is checked on its own, and success may already be true from
                // trailsOpen. For example, if trailsOpen has an "internal" sourceKey and
                // trailsGroomed has some other sourceKey, only the open count is written and one
                // broadcast is still sent.
                if (!json.members.containsKey("value") ||
                        json.members.containsKey("sourceKey") && json.getString("sourceKey").startsWith("internal")) {
                    json.put(TrailStatusManager.getInstance().groomedCount, "value");
                    success = true;
                }
                if (success) {
                    TappedApp.broadcast(ConditionsManager.ACTION_CONDITIONS_UPDATED);
                }

            }
            return;

        case 13:
            if (".appToForeground".equals(intent.getAction())) {
                ContactsManager contactsManager = (ContactsManager) this.target;
                // Same guards as the webcam branch: no request in flight, network available, and
                // lastContactsCheck not from the same day. Only the foreground action triggers it,
                // not network return.
                if (!contactsManager.loading && TappedApp.isNetworkAvailable()) {
                    Date date = PreferenceStore.getDate("lastContactsCheck");
                    if (!AppUtils.isSameDay(null, date)) {
                        contactsManager.loading = true;
                        Request.Builder httpRequestBuilder = new Request.Builder();
                        httpRequestBuilder.url(contactsManager.contactsUrl);
                        // The ETag is sent only when contacts were already parsed into
                        // contactsRoot and a stored ETag exists.
                        if (contactsManager.contactsRoot != null && PreferenceStore.prefs.contains("lastContactsETag"))
                            httpRequestBuilder.addHeader("If-None-Match", PreferenceStore.getString("lastContactsETag"));
                        Request httpRequest = httpRequestBuilder.build();
                        androidx.appcompat.widget.n_2 callback = new androidx.appcompat.widget.n_2(contactsManager);
                        FeedLoader.enqueue(httpRequest, callback);
                    }
                }
            }
            return;

        case 14:
            if (".networkOn".equals(intent.getAction())) {
                DriveMirrorManager driveMirrorManager = (DriveMirrorManager) this.target;
                // Both paths need an initialized manager, so network return is ignored until
                // initialization.
                if (DriveMirrorManager.pendingSync && driveMirrorManager.initialized) {
                    driveMirrorManager.listFiles();
                    return;
                }
                // A failed write takes precedence. Otherwise a check runs at most once per
                // minute (60000 ms) after the last listing.
                if (driveMirrorManager.initialized && System.currentTimeMillis() > ((DriveMirrorManager) this.target).lastUpdate.getTime() + 60000L)
                    ((DriveMirrorManager) this.target).listFiles();
            }
            return;

        case 15:
            // Foreground and network return both call refreshIfDue(false), and a season switch
            // reloads the event feed.
            if (".appToForeground".equals(intent.getAction()) || ".networkOn".equals(intent.getAction())) {
                ((EventManager) this.target).refreshIfDue(false);
                return;
            }
            if (".switchSeason".equals(intent.getAction()))
                ((EventManager) this.target).loadFeed();
            return;

        case 16: {
            String action = intent.getAction();
            if (".networkOn".equals(action)) {
                LeaderboardManager leaderboard = (LeaderboardManager) this.target;
                // On network return the leaderboard sends a day log still waiting to be posted.
                if (TappedApp.isNetworkAvailable())
                    leaderboard.flushPendingLog();
                return;
            }
            if (LocationTracker.loggingChangedAction.equals(action)) {
                LeaderboardManager leaderboard = (LeaderboardManager) this.target;

                AccountManager accountManager = AccountManager.getInstance();
                String token = accountManager.getUserId();
                // A finished session log is queued only for a signed-in user, and only when bit 4
                // of trackingMode is clear. The log is looked up by the file name derived from
                // sessionStart, and a missing cached log queues nothing.
                if (token != null)
                if ((LocationTracker.getInstance().trackingMode & 4) == 0) {
                    TrackManager trackManager = TrackManager.instance;
                    JsonObject track = trackManager.getCachedLog(TrackManager.fileNameFor(LocationTracker.getInstance().sessionStart));
                    if (track != null)
                        leaderboard.queueLog(track, false);
                }
            } else {
                if (AccountManager.userCreatedAction.equals(action)) {
                    LeaderboardManager leaderboard = (LeaderboardManager) this.target;
                    // pendingCreate is stored before syncProfile(false) runs, so the pending
                    // action is already recorded when the sync starts.
                    PreferenceStore.putString("leadPendingAction", "pendingCreate");
                    leaderboard.syncProfile(false);
                    return;
                }
                if (AccountManager.userSignedInAction.equals(action)) {
                    LeaderboardManager leaderboard = (LeaderboardManager) this.target;
                    AccountManager accountManager = AccountManager.getInstance();
                    leaderboard.authenticate(accountManager.getUserId());
                    return;
                }
                if (AccountManager.userSignedOutAction.equals(action)) {
                    LeaderboardManager leaderboard = (LeaderboardManager) this.target;
                    // Sign-out is rebroadcast as the leaderboard's user-info note only after the
                    // leaderboard has signed out.
                    leaderboard.reset();
                    TappedApp.broadcast(LeaderboardManager.actionLeaderUserInfoUpdated);
                    return;
                }
                if (AccountManager.userDeletedAction.equals(action)) {
                    LeaderboardManager leaderboard = (LeaderboardManager) this.target;
                    // The noteTag extra is both stored as the pending action and used in the
                    // request path. For example, a noteTag of abc sends DELETE to users/abc.
                    Object[] args = new Object[] { (String)intent.getSerializableExtra("noteTag") };
                    PreferenceStore.putString("leadPendingAction", (String)args[0]);
                    leaderboard.sendRequest(null, String.format("users/%s", args), "DELETE");
                    return;
                }
                if (AccountManager.userUpdatedAction.equals(action)) {
                    ((LeaderboardManager) this.target).syncProfile(true);
                    return;
                }
                if (".appToForeground".equals(action)) {
                    LeaderboardManager leaderboard = (LeaderboardManager) this.target;
                    Date date = PreferenceStore.getDate("sharingResetTime");
                    // The daily share limit resets on the first foreground of a new day.
                    // shareCount and pendingShare are cleared and sharingResetTime is set to now.
                    if (!AppUtils.isSameDay(null, date)) {
                        LocationTracker.getInstance().shareCount = 0;
                        leaderboard.pendingShare = null;
                        PreferenceStore.putDate("sharingResetTime", new Date());
                    }
                } else if (LeaderboardManager.actionLeaderRequestSignIn.equals(action)) {
                    androidx.fragment.app.r_2 dialog = (androidx.fragment.app.r_2) TappedApp.currentActivity.fragmentManager.B("profileDialog");
                    // A new profile dialog is shown only when none is registered under
                    // profileDialog or the existing one is not showing, which avoids stacking a
                    // second copy.
                    if (dialog == null || !dialog.getDialog().isShowing()) {
                        AccountSettingsFragment accountSettingsFragment = AccountSettingsFragment.newInstance(false);
                        TappedApp.currentActivity.showDialogFragment(accountSettingsFragment, "profileDialog");
                        return;
                    }
                }
            }
            return;
        }

        case 17:
            // Foreground and network return refresh with false, and a season switch reloads the
            // cached lift data.
            if (".appToForeground".equals(intent.getAction()) || ".networkOn".equals(intent.getAction())) {
                ((LiftStatusManager) this.target).refresh(false);
                return;
            }
            if (".switchSeason".equals(intent.getAction()))
                ((LiftStatusManager) this.target).loadCache();
            return;

        case 18:
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                // On battery, the level is level divided by scale, for example 45 and 100 give
                // 0.45. Any other plugged value, including -1 when the extra is absent, counts as
                // full at 1.0. checkBatteryLevel runs in both cases.
                if (intent.getIntExtra("plugged", -1) == 0) {
                    float scale = intent.getIntExtra("scale", 0);
                    float level = intent.getIntExtra("level", 0);
                    ((LocationTracker) this.target).batteryLevel = level / scale;
                } else
                    ((LocationTracker) this.target).batteryLevel = 1.0F;
                ((LocationTracker) this.target).checkBatteryLevel();
            } else if ("android.os.action.POWER_SAVE_MODE_CHANGED".equals(intent.getAction())) {
                PowerManager powerManager = (PowerManager) TappedApp.appContext.getSystemService("power");
                powerManager.getLocationPowerSaveMode();
                // Restoring needs both general and location power saving to be off. loggingFlags
                // is cleared even when the app is inactive, so a suspended mode is dropped rather
                // than applied later. While saving is on, the warning appears only if trackingMode
                // has bit 4 or 8 set (mask 0xc).
                if (!powerManager.isPowerSaveMode() && powerManager.getLocationPowerSaveMode() <= 0) {
                    if (((LocationTracker) this.target).loggingFlags != 0) {
                        if (TappedApp.isInForeground)
                            ((LocationTracker) this.target).setTrackingMode(((LocationTracker) this.target).loggingFlags);
                        ((LocationTracker) this.target).loggingFlags = 0;
                    }
                } else if (((((LocationTracker) this.target).trackingMode & 0xc) > 0))
                    ((LocationTracker) this.target).suspendTracking("Battery Saver is on. Tracking and sharing are disabled when Battery Saver is on.");
            }
            return;

        case 19:
            if (".appToForeground".equals(intent.getAction()) || ".networkOn".equals(intent.getAction())) {
                NoticeManager noticeManager = (NoticeManager) this.target;
                Date date = PreferenceStore.getDate("lastNoticeCheck");
                // A notice fetch runs at most once an hour (3600000 ms) after lastNoticeCheck, or
                // immediately when no check date is stored. It also needs no request in flight and
                // an available network.
                if ((date == null || System.currentTimeMillis() > date.getTime() + 3600000L) &&
                        !noticeManager.loading && TappedApp.isNetworkAvailable()) {
                    noticeManager.loading = true;
                    Request.Builder httpRequestBuilder = new Request.Builder();
                    // The feed URL is built by formatting urlFormat with the resort's contacts id.
                    httpRequestBuilder.url(String.format(noticeManager.urlFormat, new Object[] {
                            TappedApp.resortState.getContactsId()
                    }));
                    // Unlike the webcam and contacts branches, the stored ETag is sent whenever it
                    // exists, without checking for loaded data.
                    if (PreferenceStore.prefs.contains("lastNoticeETag"))
                        httpRequestBuilder.addHeader("If-None-Match", PreferenceStore.getString("lastNoticeETag"));
                    Request httpRequest = httpRequestBuilder.build();
                    NoticeHolder callback = new NoticeHolder(noticeManager);
                    FeedLoader.enqueue(httpRequest, callback);
                    return;
                }
            }
            return;

        case 21:
            // Tickets are saved when the app goes to the background, and every other action is
            // ignored.
            if (".appToBackground".equals(intent.getAction()))
                ((TicketManager) this.target).saveTickets();
            return;

        case 22:
            // Foreground and network return refresh with false, and a season switch reinitializes
            // the trail season.
            if (".appToForeground".equals(intent.getAction()) || ".networkOn".equals(intent.getAction())) {
                ((TrailStatusManager) this.target).refresh(false);
                return;
            }
            if (".switchSeason".equals(intent.getAction()))
                ((TrailStatusManager) this.target).initSeason();
            return;

        // Any kind outside 0 to 22 passes the whole intent to HomeCell.update, with no action
        // filter.
        default:
            ((HomeCell) this.target).update(intent);
            return;
        }
    }

    /**
     * Sets kind 3, so broadcasts go to the Capabilities branch, which skips the initial sticky
     * broadcast.
     */
    public AppStateReceiver(CapabilitiesWatcher manager) {
        this(manager, 3);
    }

    /**
     * Sets kind 1, so broadcasts go to the network-type mapping that reports to this watcher.
     */
    public AppStateReceiver(ConnectionTypeWatcher manager) {
        this(manager, 1);
    }
}
