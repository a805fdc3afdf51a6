/*
 * Helpers shared by the feed tests: fixing the season to winter through its stored preference,
 * opening a More-list screen in a newly built main activity, and counting the rows in a screen's
 * list.
 */
package app.lifts;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.apis.ContactViewControllerTest;
import com.welriria.app.TappedApp;

import org.robolectric.Robolectric;

/** The winter season and a list screen opened from the More list. */
final class FeedScreens {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private FeedScreens() {
    }

    /**
     * The sample data is winter's: the season is set as the app's season prompt sets it, so the
     * date of the run doesn't choose it.
     */
    static void chooseWinter() {
        // apply writes to disk later, but SharedPreferences updates its in-memory value at once,
        // so the read on the next line already sees "0".
        PreferenceStore.prefs.edit().putString("pref_season", "0").apply();
        TappedApp.resortState.applySeason(PreferenceStore.getStringFlag("pref_season"));
    }


    /** Starts the main activity and opens the More list's entry with the title, as a tap on its row does. */
    static Fragment open(String title) {
        // Each call builds and sets up a new activity, so screens opened in different tests share
        // no views.
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        return ContactViewControllerTest.openFromMore(activity, title);
    }

    /** The rows, headers included, the screen's list holds. */
    static int rowCount(Fragment screen) {
        // The screen's list is looked up by R.id.recycle and read through its adapter, so headers
        // count as rows.
        RecyclerView list = screen.getView().findViewById(R.id.recycle);
        return list.getAdapter().getItemCount();
    }
}
