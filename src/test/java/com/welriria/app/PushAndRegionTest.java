/*
 * Drives the app through the entry points that the platform and Pushwoosh would call: the push
 * extension's handle for a data push, the foreground broadcast that starts the daily topic check,
 * and geofence intents sent straight to the region receiver. The local TestServer answers the
 * app's requests. After each trigger the Robolectric main looper is idled, so work the app posted
 * runs before the assertions. Static fields and stored preferences outlive a test method, so each
 * test clears what it depends on: the once-a-day dates, the zone, and the shared PushManager or
 * LocationTracker instance.
 */
package com.welriria.app;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.internal.location.zzek;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.tags.TagsBundle;
import com.welriria.activity.TabViewController;

import java.util.ArrayList;
import java.util.Date;

import app.TestServer;
import app.lifts.AppUtils;
import app.lifts.GeofenceManager;
import app.lifts.LocationTracker;
import app.lifts.PreferenceStore;
import app.lifts.PushManager;
import model.JsonArray;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A silent data push reaching the Pushwoosh extension, the daily fetch of the push topics, and
 * the base-area geofence that tells a skier in the background, once a day, to start tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndRegionTest {
    @BeforeClass
    public static void server() {
        // Started once for the class, before any test makes the app send a request.
        TestServer.start();
    }

    @Before
    public void setUp() {
        // An earlier test may have left this date set, and then the base-area notice would count
        // as already given today; zone is a static field, reset to -1 so the value 1 asserted
        // later can only come from this test's enter alert.
        PreferenceStore.remove("runTrackCheck");
        GeofenceManager.zone = -1;
    }

    @Test
    public void silentPushOfDataTypeMinusOneReplacesTheConfiguration() throws Exception {
        // androidVersionCode 4711 differs from the 1 that the start-up config carries (see
        // TappedAppTest), so finding 4711 afterwards shows the pushed configuration won.
        String customData = "{\"dataType\":-1,\"configuration\":{\"androidVersionCode\":4711,\"configName\":\"pushed\"}}";
        PushMessage message = new PushMessage(new JSONObject(), true, customData);
        // The configuration requested at start answers first; the push replaces it.
        for (int i = 0; i < 200 && PreferenceStore.getString("configurationDictionary_1") == null; i++) {
            // Up to 200 waits of 50 ms, about 10 s; idling lets the start-up response's
            // main-thread work store the dictionary, and if it never comes the loop simply ends
            // and the push is handled anyway.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // handle is called directly, as the Pushwoosh service would call the app's extension for
        // the incoming message; the looper is then idled for any work it posted.
        new PushWooshManager$RTNotificationServiceExtension().handle(TappedApp.appContext, message);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4711, TappedApp.configuration.getInt("androidVersionCode"));
        assertEquals("pushed", TappedApp.configuration.getString("configName"));
        // Kept for the next start, and valid from now on.
        String stored = PreferenceStore.getString("configurationDictionary_1");
        assertNotNull(stored);
        // The stored text is parsed back, so a store still holding the start-up config fails here
        // even when TappedApp.configuration was updated in memory.
        assertEquals(4711, ((model.JsonObject) app.lifts.AppUtils.parseJson(stored)).getInt("androidVersionCode"));
        assertNotNull(PreferenceStore.getDate("configurationValidDate_1"));
    }

    @Test
    public void pushTopicsAreFetchedOnceADayAndSentWithTheBaseDistance() throws Exception {
        // With no check date and no stored tag list the daily check is due, so the broadcast below
        // must fetch.
        PreferenceStore.remove("tagsCheckDate");
        PreferenceStore.remove("allowedTags");
        // Cleared so that the manager and the tags field set below belong to this test alone.
        PushManager.instance = null;
        PushManager manager = PushManager.getInstance();
        // The tags the device has, as registration fetched them: none yet.
        manager.tags = new TagsBundle.Builder().build();

        // Coming to the foreground starts the check; await polls until the fetched topic list
        // holds its four entries.
        TappedApp.broadcast(".appToForeground");
        await(() -> manager.allowedTags.items.size() == 4);

        assertEquals("_conditions", manager.allowedTags.getObject(0).getString("pw_notification_tag_name"));
        assertEquals("basedistance", manager.allowedTags.getObject(3).getString("pw_notification_tag_name"));
        // The recorded check date is what the second half of the test relies on to skip a fetch.
        assertTrue(AppUtils.isSameDay(null, PreferenceStore.getDate("tagsCheckDate")));
        TagsBundle[] sent = new TagsBundle[1];
        // getTags answers through a callback, so the one-cell array carries the result out and
        // await waits for it.
        Pushwoosh.getInstance().getTags(result -> sent[0] = (TagsBundle) result.getData());
        await(() -> sent[0] != null);
        // -1 is the default getInt returns for an absent tag, so a tag that was never sent fails
        // its check.
        assertEquals(1, sent[0].getInt("_lifts", -1));
        assertEquals(PushManager.getBaseDistance(), sent[0].getInt("basedistance", -1));
        assertEquals(0, sent[0].getInt("tagsetVersion", -1));

        // Checked today: coming to the front again fetches nothing.
        manager.allowedTags = new JsonArray(0);
        TappedApp.broadcast(".appToForeground");
        // Nothing can be awaited when nothing should happen, so the test sleeps 300 ms and idles;
        // a fetch started by the broadcast would have refilled the list to four items.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager.allowedTags.items.size());
    }

    @Test
    public void enteringTheBaseAreaInTheBackgroundNotifiesOnceADay() {
        Application app = (Application) TappedApp.appContext;
        // Fine location is granted and GPS enabled through Robolectric's shadows before any alert
        // is sent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The app is running with its screen in the background.
        TappedApp.currentActivity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // An activity exists while isInForeground is false, which is the background case that the
        // notice covers.
        TappedApp.isInForeground = false;
        TappedApp.hasSeasons = true;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // In Google Play services' geofence constants, transition 1 is an enter and 2 an exit;
        // baseRegion is the request id of the base-area fence.
        app.sendBroadcast(regionIntent(1, "baseRegion"));
        shadowOf(Looper.getMainLooper()).idle();

        // Id 4 is the base-area notice, read back through the NotificationManager shadow.
        Notification notification = shadowOf(notifications).getNotification(4);
        assertNotNull(notification);
        assertEquals("At Base Area", shadowOf(notification).getContentTitle().toString());
        assertEquals("Time to start tracking your runs!", shadowOf(notification).getContentText().toString());
        assertNotNull(PreferenceStore.getDate("runTrackCheck"));

        // Leaving and coming back the same day tells nothing more.
        notifications.cancel(4);
        // The first notice was cancelled above, so a null read below means none was posted again
        // rather than the old one lingering.
        app.sendBroadcast(regionIntent(2, "baseRegion"));
        app.sendBroadcast(regionIntent(1, "baseRegion"));
        shadowOf(Looper.getMainLooper()).idle();
        // zone 1 shows the second enter was still handled; only the notice was held back.
        assertEquals(1, GeofenceManager.zone);
        assertNull(shadowOf(notifications).getNotification(4));

        // The next day it does again.
        PreferenceStore.putDate("runTrackCheck", new Date(System.currentTimeMillis() - 2 * TappedApp.dayMillis));
        // The check date was moved 2 * dayMillis back, so it falls on an earlier day whatever the
        // time now, and the next enter may notify again.
        app.sendBroadcast(regionIntent(2, "baseRegion"));
        app.sendBroadcast(regionIntent(1, "baseRegion"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications).getNotification(4));
    }

    @Test
    public void eachTrackingNotificationsTapOpensItsOwnAlert() throws Exception {
        Application app = (Application) TappedApp.appContext;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Cleared so getInstance gives a tracker whose mode and suspension are set only here.
        LocationTracker.instance = null;
        TappedApp.currentActivity = Robolectric.buildActivity(TabViewController.class).setup().get();
        TappedApp.isInForeground = false;
        TappedApp.hasSeasons = true;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A day suspended in the background, then the base area entered.
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.setTrackingMode(4);
        tracker.suspendTracking("You had not moved in 15 min");
        // This enter alert finds two notices: id 3 for the suspended tracking, whose alert offers
        // Resume, and id 4 for the base area.
        app.sendBroadcast(regionIntent(1, "baseRegion"));
        shadowOf(Looper.getMainLooper()).idle();

        // Each tap builds its own activity from that notification's launch intent, so the two
        // alerts come from two different intents.
        assertEquals("Resume", tap(notifications, 3).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Button start = tap(notifications, 4).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Start", start.getText().toString());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Bit value 4 of trackingMode must be set after Start, and the base-area notice is gone.
        assertEquals(4, tracker.trackingMode & 4);
        assertNull(shadowOf(notifications).getNotification(4));
    }

    /** Taps the notification: the app opens with its content intent and shows its tracking alert. */
    private static AlertDialog tap(NotificationManager notifications, int id) throws Exception {
        // Sending the content intent does not run an activity under Robolectric; the started
        // intent is recorded and getNextStartedActivity hands it back.
        shadowOf(notifications).getNotification(id).contentIntent.send();
        Intent launch = shadowOf((Application) TappedApp.appContext).getNextStartedActivity();
        // A new TabViewController is set up from that intent, as the tap would open the app, and
        // idled so the alert fragment is committed.
        TabViewController activity = Robolectric.buildActivity(TabViewController.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.fragmentManager.findFragmentByTag("TrackingAlert")).getDialog();
    }

    /** A geofence alert as the geofencing client sends it to the app's receiver. */
    private static Intent regionIntent(int transition, String requestId) {
        // The geofence is built with the given request id and fixed test values, written to a
        // Parcel and marshalled to bytes, the form that the geofence list extra holds.
        zzek geofence = new zzek(requestId, 3, -36.4040, 148.4110, 200f, -1L, 60000, 0);
        Parcel parcel = Parcel.obtain();
        geofence.writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        // marshall has already copied the bytes out, so the parcel can be recycled before the
        // intent is built.
        parcel.recycle();
        // Addressed to the receiver class, so sendBroadcast reaches it without a registered
        // filter.
        Intent intent = new Intent(TappedApp.appContext, RegionManager$RegionReceiver.class);
        intent.putExtra("com.google.android.location.intent.extra.transition", transition);
        intent.putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
        return intent;
    }
}
