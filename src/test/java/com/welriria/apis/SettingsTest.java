package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.widget.ListView;

import androidx.preference.Preference;

import com.welriria.activity.TabViewController;
import com.welriria.app.TappedApp;

import app.TestServer;
import app.lifts.AppUtils;
import app.lifts.PreferenceStore;
import app.lifts.TrackManager;
import app.lifts.TrackManagerTest;
import app.lifts.TrackTestData;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Settings screen: a changed unit and season applied on leaving it (the Track list then holds
 * the season's days), and a refresh interval picked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static InfoViewController open(TabViewController activity, String prefType) {
        InfoViewController settings = InfoViewController.newInstance(prefType);
        activity.showFragment(settings);
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Taps the list row of the key and picks the entry in the choice dialog it opens. */
    private static void pick(InfoViewController settings, String key, int entry) {
        ListView list = (ListView) settings.getView();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (key.equals(((Preference) list.getAdapter().getItem(row)).k)) {
                list.performItemClick(null, row, row);
            }
        }
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unitsAndSeasonChangedInSettingsAreAppliedOnLeaving() throws Exception {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        InfoViewController settings = open(activity, InfoViewController.kPreferencesMain);
        boolean summer = TappedApp.resortState.summer;
        AppUtils.useMetric = true;
        // Days tracked today and at the start of the other season a year ago.
        Calendar otherSeason = Calendar.getInstance();
        otherSeason.add(Calendar.YEAR, -1);
        otherSeason.set(Calendar.MONTH, TappedApp.resortState.config.getArray("seasonDates").getObject(summer ? 0 : 1).getInt("startMonth") - 1);
        otherSeason.set(Calendar.DAY_OF_MONTH, 15);
        String otherDay = TrackManager.fileNameFor(otherSeason.getTime());
        AppUtils.writeJsonToFile(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), TrackManager.fileNameFor(new Date()));
        AppUtils.writeJsonToFile(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), otherDay);

        pick(settings, "pref_units", 0);
        pick(settings, "pref_season", summer ? 0 : 1);
        assertEquals("0", PreferenceStore.getString("pref_units"));
        activity.getSupportFragmentManager().popBackStack();
        ShadowLooper.idleMainLooper();

        assertFalse(AppUtils.useMetric);
        assertEquals(!summer, TappedApp.resortState.summer);
        // The season picked by hand differs from the season of the date, and is checked again later.
        assertEquals(TappedApp.resortState.summer != TappedApp.resortState.isSummerNow(), PreferenceStore.getBoolean("pref_manualseason"));
        assertTrue(PreferenceStore.getDate("seasonCheckDate").getTime() > System.currentTimeMillis());
        // The Track list holds the new season's day alone.
        assertEquals(Collections.singletonList(otherDay), TrackManagerTest.logNames(TrackManager.instance));
    }

    @Test
    public void refreshIntervalPickedIsStoredRoundedToFiveMinutes() {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        InfoViewController settings = open(activity, InfoViewController.kPreferencesRefresh);

        settings.onPreferenceTreeClick(settings.findPreference("pref_refreshLifts"));
        MinuteStepTimePickerDialog dialog = (MinuteStepTimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lifts Refresh Interval", dialog.title);

        TimePickerDialog.OnTimeSetListener listener = ReflectionHelpers.getField(dialog, "mTimeSetListener");
        listener.onTimeSet(null, 1, 33);

        assertEquals(95L * 60000L, PreferenceStore.getRefreshInterval("pref_refreshLifts"));
        CharSequence summary = ReflectionHelpers.getField(settings.findPreference("pref_refreshLifts"), "summary");
        assertEquals("1 hr 35 min", summary.toString());
    }
}
