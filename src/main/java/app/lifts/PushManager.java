/*
 * Manages push notifications through one lazily created Pushwoosh wrapper. The constructor
 * configures the Pushwoosh app id from the resort config and the sender id from resources, builds
 * the tags URL, and loads allowed tags from PreferenceStore. It also registers an AppStateReceiver
 * for foreground and network-on broadcasts. sendTags pushes one bundle of default and distance
 * tags per instance, and sendBaseDistance resends only the distance when it changes; both stay
 * idle while tags is null. The static helpers show a dialog for an incoming notification and check
 * the summary notification channel.
 */
package app.lifts;

import android.app.NotificationChannel;
import android.content.IntentFilter;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.Tags;
import com.pushwoosh.tags.TagsBundle;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import model.DictionaryKey;
import model.JsonArray;
import model.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONObject;

import app.main.BaseMainActivity;

public final class PushManager {
    public final String signingKey;
    public final String tagsUrl;
    public static final String historyAction;
    /**
     * Set after the first sendTags pass, so later calls do nothing for this instance.
     */
    public boolean tagsSent;
    public TagsBundle tags;
    /**
     * Tag descriptors whose pw_notification_tag_name entries drive sendTags.
     */
    public JsonArray allowedTags;
    public JsonArray tagList;
    public final SimpleDateFormat dateFormat;
    public final Pushwoosh pushwoosh;
    public static PushManager instance;
    public static String launchUrl;

    public PushManager() {
        final app.tasks.AppStateReceiver appStateReceiver = new app.tasks.AppStateReceiver (this, 20);
        this.pushwoosh = Pushwoosh.getInstance();
        this.pushwoosh.setAppId (((JsonObject)TappedApp.resortState.config.getObject ("pushCode") ).getString ("productionCode"));
        this.pushwoosh.setSenderId(TappedApp.appContext.getString (R.string.google_projectNumber));
        this.dateFormat = new SimpleDateFormat ("yy-MM-dd HH:mm:ss");
        this.dateFormat.setTimeZone(TimeZone.getTimeZone ("UTC"));
        (this.tagList = new JsonArray (new DictionaryKey [0])).add(new JsonArray (new DictionaryKey [0]));
        // For a contacts id of 42 this becomes apiBaseUrl followed by
        // "resorts/42/resort_notification_tags".
        this.tagsUrl = TappedApp.apiBaseUrl + String.format ("resorts/%s/resort_notification_tags", TappedApp.resortState.getContactsId());
        this.signingKey = "YOUR_PUSHWOOSH_API_TOKEN";
        // Falls back to an empty array when nothing is stored, so sendTags runs with no allowed
        // entries.
        this.allowedTags = (JsonArray) PreferenceStore.getPlist ("allowedTags");
        if (this.allowedTags == null) {
            this.allowedTags = new JsonArray (0);
        }
        final IntentFilter intentFilter = new IntentFilter (".appToForeground");
        intentFilter.addAction (".networkOn");
        TappedApp.broadcastManager.c (appStateReceiver, intentFilter);
    }

    static {
        historyAction = TappedApp.packageName + ".pushHistoryReceived";
    }

    /**
     * Returns 100000 by default, and 20000 only when local push is enabled and the geofence
     * manager's last zone is 1.
     */
    public static int getBaseDistance() {
        int normal = 100000;
        if (PreferenceStore.getBoolean ("localPushEnabled")) {
            GeofenceManager.getInstance();
            final int lastZone = GeofenceManager.lastZone;
            if (lastZone != -1 && lastZone == 1) {
                normal = 20000;
            }
        }
        return normal;
    }

    /**
     * Creates the shared instance on first call, so the Pushwoosh setup and receiver registration
     * in the constructor run once.
     */
    public static PushManager getInstance() {
        if (PushManager.instance == null) {
            PushManager.instance = new PushManager();
        }
        return PushManager.instance;
    }

    /**
     * optString returns "" for absent keys, so the length tests treat a missing and an empty value
     * alike. A missing header falls back to "From" plus the resort name. No dialog is shown
     * without a current activity, and any exception is printed and swallowed.
     */
    public static void showPushAlert(final JSONObject jsonObject) {
        try {
            launchUrl = jsonObject.optString("l");
            String s = jsonObject.optString("header");
            if (s.length() == 0) {
                s = "From " + TappedApp.resortState.getResortName();
            }
            final BaseMainActivity currentActivity = TappedApp.currentActivity;
            if (currentActivity != null) {
                final g.k_2 alertBuilder = new g.k_2(currentActivity, R.style.DialogTheme);
                final g.k_2 titledBuilder = alertBuilder.setTitle(s);
                titledBuilder.a.c = R.mipmap.ic_launcher;
                titledBuilder.a.g = jsonObject.optString("title");
                titledBuilder.a ("OK", new ActionDialogListener (0));
                // A second button appears only for a non-empty launch URL: Share when it starts
                // with a particular scheme prefix, More… otherwise.
                if (PushManager.launchUrl.length() > 0) {
                    if (PushManager.launchUrl.startsWith("x-skimonkey")) {
                        alertBuilder.b ("Share", new ActionDialogListener (1) );
                    }
                    else {
                        alertBuilder.b("More…", new ActionDialogListener (2));
                    }
                }
                TappedApp.currentActivity.showAlert(alertBuilder.create(), "PushWooshAlert", false, false);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns false when the first check fails. Otherwise it returns true if the summary channel
     * is absent or its importance is not 0, the IMPORTANCE_NONE level.
     */
    public static boolean hasSummaryChannel() {
        final boolean enabled = a0.j0_2.a (TappedApp.notificationHelper.b);
        boolean result = false;
        if (enabled) {
            final NotificationChannel channel = a0.k0_2.i (TappedApp.notificationHelper.b, "pw_push_notifications_summary_id");
            result = (channel == null || channel.getImportance() != 0);
        }
        return result;
    }

    /**
     * For each allowed tag, basedistance always carries the current distance. Any other tag is set
     * to 1 only when tags holds no non-negative value for it, so existing choices are kept.
     * tagsetVersion defaults to 0 when absent.
     */
    public final void sendTags() {
        if (this.tags != null && this.allowedTags != null && !this.tagsSent) {
            final TagsBundle.Builder builder = new TagsBundle.Builder();
            for (final JsonObject jsonObject : (ArrayList<JsonObject>) this.allowedTags.items) {
                final String tagName = jsonObject.getString("pw_notification_tag_name");
                // In summer the _conditions entry's display_name is changed to "Weather" inside
                // allowedTags itself.
                if (tagName.equals("_conditions") && TappedApp.resortState.summer) {
                    jsonObject.putString("Weather", "display_name");
                }
                if ("basedistance".equals(tagName)) {
                    builder.putInt (tagName, getBaseDistance());
                }
                else {
                    if (this.tags.getInt (tagName, -1) >= 0) {
                        continue;
                    }
                    builder.putInt (tagName, 1);
                }
            }
            if (this.tags.getInt ("tagsetVersion", -1) < 0) {
                builder.putInt ("tagsetVersion", 0);
            }
            final TagsBundle bundle = builder.build();
            if (this.pushwoosh != null) {
                this.pushwoosh.setTags (bundle, new PushRegistrationCallback(this, 0));
            }
            // Set even when pushwoosh is null.
            this.tagsSent = true;
        }
    }

    /**
     * Sends basedistance alone when the value in tags (0 if missing) differs from getBaseDistance,
     * for example 100000 stored against 20000 now.
     */
    public final void sendBaseDistance() {
        if (this.tags != null) {
            final int currentDistance = this.tags.getInt ("basedistance", 0);
            final int baseDistance = getBaseDistance();
            if (currentDistance != baseDistance) {
                final TagsBundle tagsBundle = Tags.intTag ("basedistance", baseDistance);
                if (this.pushwoosh != null) {
                    this.pushwoosh.setTags(tagsBundle, new PushRegistrationCallback (this, 0));
                }
            }
        }
    }
}
