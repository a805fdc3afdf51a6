/*
 * Tests the Settings screen inside a TabViewController activity, with the test server started once
 * for the class. open shows an InfoViewController for one preference set and idles the looper;
 * pick clicks a preference row found by its key and chooses an entry in the latest alert dialog.
 * The first test writes track files for several dates, narrows the Track tab to one old season
 * year, then changes the units and the season in Settings and checks that leaving the screen
 * applies both and relists the tracks. The second test sets a refresh interval through the time
 * picker and checks the stored value and the summary.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;

import com.welriria.activity.TabViewController;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.TestServer;
import app.lifts.AppUtils;
import app.lifts.PreferenceStore;
import app.lifts.TrackManager;
import app.lifts.TrackManagerTest;
import app.lifts.TrackTestData;

import java.util.Calendar;
import java.util.Collections;

import model.JsonObject;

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
 * all the season's days, whichever year of the old season was picked), and a refresh interval picked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() {
        // Started once, before either test builds an activity.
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
        // Each row whose key matches is clicked, so a key found on two rows would be clicked
        // twice.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (key.equals(((Preference) list.getAdapter().getItem(row)).k)) {
                list.performItemClick(null, row, row);
            }
        }
        ShadowLooper.idleMainLooper();
        // The idle before this lets the click's dialog show before it is looked up; the idle after
        // lets the choice take effect.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unitsAndSeasonChangedInSettingsAreAppliedOnLeaving() throws Exception {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // The season in force at the start; after the season is changed, summer must read as its
        // opposite.
        boolean summer = TappedApp.resortState.summer;
        // Metric is forced on, so choosing entry 0 for pref_units is seen to turn it off.
        AppUtils.useMetric = true;
        // Days tracked today and on this date one and two years ago, and at the start of the other
        // season a year ago, rescanned as at the start.
        Calendar otherSeason = Calendar.getInstance();
        otherSeason.add(Calendar.YEAR, -1);
        // summer ? 0 : 1 selects the same seasonDates entry that the later pick chooses;
        // startMonth counts from 1 while Calendar.MONTH counts from 0, hence the minus 1.
        otherSeason.set(Calendar.MONTH, TappedApp.resortState.config.getArray("seasonDates").getObject(summer ? 0 : 1).getInt("startMonth") - 1);
        otherSeason.set(Calendar.DAY_OF_MONTH, 15);
        String otherDay = TrackManager.fileNameFor(otherSeason.getTime());
        Calendar day = Calendar.getInstance();
        String oldest = null;
        // day moves back a year after each write, so the files are dated today, one year ago and
        // two years ago, and oldest ends as the two-years-ago name.
        for (int year = 0; year < 3; year++, day.add(Calendar.YEAR, -1)) {
            oldest = TrackManager.fileNameFor(day.getTime());
            AppUtils.writeJsonToFile(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), oldest);
        }
        AppUtils.writeJsonToFile(TrackTestData.asTrack(TrackTestData.twoRideDay(), 8.0e8), otherDay);
        // The rescan comes after all four files are written, so the track manager sees every one
        // of them.
        TrackManager.instance.scanLogFiles();

        // The Track tab's season picker (the row above the days): the oldest of three years.
        for (int i = 0; i < activity.barItems.items.size(); i++) {
            if ("TrackViewController".equals(((JsonObject) activity.barItems.get(i)).getString("controllerName"))) {
                activity.bottomNavigation.setSelectedItemId(i);
            }
        }
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ((DialogFragment) activity.fragmentManager.findFragmentByTag("DriveAlert")).getDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((TrackViewController) activity.getVisibleFragment()).tappedAt(new IndexPath(1, 0));
        ShadowLooper.idleMainLooper();
        // The season picker is the fragment tagged dialog, and the checkbox of its adapter row 3
        // is the one for the oldest of the three years.
        ListView seasons = ((ListDialogFragment) activity.fragmentManager.findFragmentByTag("dialog")).getView().findViewById(R.id.listView);
        seasons.getAdapter().getView(3, null, seasons).findViewById(R.id.checkBox).performClick();
        // With that year picked, only the two-years-ago day is listed.
        assertEquals(Collections.singletonList(oldest), TrackManagerTest.logNames(TrackManager.instance));
        ShadowLooper.idleMainLooper();

        InfoViewController settings = open(activity, InfoViewController.kPreferencesMain);
        pick(settings, "pref_units", 0);
        pick(settings, "pref_season", summer ? 0 : 1);
        assertEquals("0", PreferenceStore.getString("pref_units"));
        // Popping the back stack leaves Settings, which is when the new unit and season are
        // applied; the checks below run only after the looper idles.
        activity.getSupportFragmentManager().popBackStack();
        ShadowLooper.idleMainLooper();

        // Entry 0 stored "0" for pref_units, which turned metric off.
        assertFalse(AppUtils.useMetric);
        assertEquals(!summer, TappedApp.resortState.summer);
        // The season picked by hand differs from the season of the date, and is checked again later.
        assertEquals(TappedApp.resortState.summer != TappedApp.resortState.isSummerNow(), PreferenceStore.getBoolean("pref_manualseason"));
        assertTrue(PreferenceStore.getDate("seasonCheckDate").getTime() > System.currentTimeMillis());
        // The Track tab lists all the new season's years, which hold its day alone.
        assertEquals(0, PreferenceStore.getInt("seasonYear"));
        // With season year 0 of the new season, the one file dated in that season, otherDay, is
        // the only one listed.
        assertEquals(Collections.singletonList(otherDay), TrackManagerTest.logNames(TrackManager.instance));
    }

    @Test
    public void refreshIntervalPickedIsStoredRoundedToFiveMinutes() {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        InfoViewController settings = open(activity, InfoViewController.kPreferencesRefresh);

        // The click opens a MinuteStepTimePickerDialog, which is fetched back as the latest
        // dialog.
        settings.onPreferenceTreeClick(settings.findPreference("pref_refreshLifts"));
        MinuteStepTimePickerDialog dialog = (MinuteStepTimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lifts Refresh Interval", dialog.title);

        // The listener is read from the dialog's mTimeSetListener field and called directly with 1
        // hour 33 minutes; no picker widget is involved, hence the null view.
        TimePickerDialog.OnTimeSetListener listener = ReflectionHelpers.getField(dialog, "mTimeSetListener");
        listener.onTimeSet(null, 1, 33);

        // 1:33 is 93 minutes, which is nearer 95 than 90, so 95 minutes is stored: 95 × 60000 =
        // 5,700,000 ms.
        assertEquals(95L * 60000L, PreferenceStore.getRefreshInterval("pref_refreshLifts"));
        CharSequence summary = ReflectionHelpers.getField(settings.findPreference("pref_refreshLifts"), "summary");
        // The summary gives those 95 minutes as hours and minutes.
        assertEquals("1 hr 35 min", summary.toString());
    }
}
