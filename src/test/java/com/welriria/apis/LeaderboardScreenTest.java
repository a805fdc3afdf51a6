/*
 * Walks the leaderboard the way a user does: start signed out, pick the winter season, sign up,
 * open the Leaderboard row under bottom navigation item 3, post a season day and choose the Season
 * tab. View helpers search the decor view by text. find returns the first view showing a text, tap
 * climbs from it to a clickable parent, and texts collects the visible texts in tree order for the
 * ranking check. postSeasonDay and tap are shared with LeaderboardProfileTest. Each test builds
 * its own activity and destroys it in a finally block even when an assertion fails.
 */
package com.welriria.apis;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriria.activity.TabViewController;
import com.welriria.app.TappedApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.TestServer;
import app.lifts.AccountManager;
import app.lifts.DialogClickListener;
import app.lifts.FeedLoader;
import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;
import app.lifts.ProfileUpdateListener;
import app.main.ActionClickListener;
import model.DateValue;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The leaderboard as a person reaches it: signed up, a day of the winter season posted, the Track
 * tab's Leaderboard row tapped, and the Season tab chosen; the posted day is ranked on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardScreenTest {
    /** This class's first app start builds the app's HTTP client with the server setting on. */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
        FeedLoader.httpClient = null;
    }

    private static void texts(View view, List<String> into) {
        // A view that is invisible or gone is skipped along with all its children, so only text a
        // person could see is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so a row's texts follow its name in the
            // list, which the ranking check relies on.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    static View find(View view, String text) {
        // Unlike texts, find ignores visibility and returns the first match in depth-first order,
        // or null when no view shows the text.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row or tab that shows the text; rows take a tap a second after the last one. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // The view found is often a label inside a row or tab, so the walk climbs to the nearest
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // Two seconds of looper time pass before every tap, more than the one second a row waits
        // after the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.performClick());
    }

    /**
     * Posts a day of the season the screen shows, as the track log hands it on, and waits until
     * the upload and the refetch it starts have answered, so no late reply replaces a later one.
     */
    static void postSeasonDay(LeaderboardManager manager, LeaderboardFragment screen) throws InterruptedException {
        // The day lies 36 hours, or 129,600,000 ms, after the screen's minDate.
        Date day = new Date(screen.minDate.getTime() + 36 * 3600 * 1000L);
        JsonObject run = new JsonObject();
        // trackStartTime counts seconds from DateValue.REFERENCE_MILLIS. A day 86,400,000 ms after
        // the reference gives 86400.0.
        run.put(new NumberValue((day.getTime() - DateValue.REFERENCE_MILLIS) / 1000.0), "trackStartTime");
        run.put(new NumberValue(600.0), "trackDuration");
        // The drop of 420 is the number the ranking test later looks for in the user's row.
        run.put(new NumberValue(420.0), "trackDrop");
        run.put(new NumberValue(1800.0), "trackDistance");
        run.put(new NumberValue(14.0), "trackMaxSpeed");
        JsonObject log = new JsonObject();
        log.put(new DateValue(day), "logDate");
        log.put(new JsonArray(run), "logRuns");
        manager.queueLog(log, false);
        // The wait ends when the leadPendingLog preference has been cleared, and settle() then
        // lets the remaining replies arrive.
        await(() -> PreferenceStore.getString("leadPendingLog") == null);
        ContactViewControllerTest.settle();
    }

    /** Starts the app signed out, with a new leaderboard manager. */
    private static ActivityController<TabViewController> startSignedOut() {
        AccountManager accounts = AccountManager.getInstance();
        if (accounts.getUserId() != null) {
            new DialogClickListener(new ActionClickListener(accounts, null), 1).onClick(null, 0);
        }
        // Dropping the singleton after the sign-out means the activity built next gets a manager
        // with no user.
        LeaderboardManager.instance = null;
        return Robolectric.buildActivity(TabViewController.class).setup();
    }

    /** Chooses the winter season, signs up the named user and opens the Track tab's Leaderboard. */
    private static LeaderboardFragment signUpAndOpenTheLeaderboard(String name, String email) throws Exception {
        // The leaderboard is a winter one: the season is chosen in the settings.
        PreferenceStore.putString("pref_season", "0");
        TappedApp.broadcast(InfoViewController.NOTE_SETTINGSCHANGED);
        await(() -> !TappedApp.resortState.summer);
        shadowOf(Looper.getMainLooper()).idle();
        TabViewController activity = (TabViewController) TappedApp.currentActivity;

        AccountManager accounts = AccountManager.getInstance();
        LeaderboardManager manager = LeaderboardManager.getInstance();
        // Sign-up waits for the manager's appToken first. The wait after it also needs lastLogDate
        // before the screen is opened.
        await(() -> manager.leaderData.getString("appToken") != null);
        accounts.auth.createUserWithEmailAndPassword(email, "secret12")
                .addOnCompleteListener(new ProfileUpdateListener(accounts, name, email, "secret12"));
        await(() -> manager.isSignedIn() && manager.user != null && manager.lastLogDate != null);

        activity.bottomNavigation.setSelectedItemId(3);
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.getWindow().getDecorView(), "Leaderboard");
        await(() -> activity.getVisibleFragment() instanceof LeaderboardFragment);
        return (LeaderboardFragment) activity.getVisibleFragment();
    }

    @Test
    public void thePostedDayIsRankedOnTheLeaderboard() throws Exception {
        ActivityController<TabViewController> started = startSignedOut();
        try {
            LeaderboardFragment screen = signUpAndOpenTheLeaderboard("Cy", "cy@example.com");
            postSeasonDay(LeaderboardManager.getInstance(), screen);

            View root = TappedApp.currentActivity.getWindow().getDecorView();
            tap(root, "Season");
            List<String> shown = new ArrayList<>();
            // Texts are gathered afresh on each poll, with the list cleared first so entries from
            // an earlier poll do not count.
            await(() -> {
                shown.clear();
                texts(root, shown);
                return shown.contains("Cy");
            });
            int row = shown.indexOf("Cy");
            // "420" must appear at or after the name in tree order, that is in the user's row or
            // below it. The failure message prints every collected text.
            assertTrue(shown.toString(), shown.subList(row, shown.size()).contains("420"));
        } finally {
            // The screen closes: a later test's season change then recreates no activity of this one.
            started.destroy();
        }
    }

    /** A user with an empty display name and no picture is ranked in a row without initials. */
    @Test
    public void aUserWithAnEmptyNameIsListedWithoutInitials() throws Exception {
        ActivityController<TabViewController> started = startSignedOut();
        try {
            // The empty name is passed straight to the sign-up, so the user's display name is "".
            LeaderboardFragment screen = signUpAndOpenTheLeaderboard("", "dee@example.com");
            postSeasonDay(LeaderboardManager.getInstance(), screen);

            tap(TappedApp.currentActivity.getWindow().getDecorView(), "Season");
            ContactViewControllerTest.settle();
            ForecastLeaderViewHolder blank = null;
            // Each position is scrolled into view and given 100 ms so its holder is bound. The
            // loop stops at the first leader row whose summary text is empty.
            for (int position = 0; position < screen.rootAdapter.getItemCount() && blank == null; position++) {
                screen.recyclerView.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Object holder = screen.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder instanceof ForecastLeaderViewHolder && ((ForecastLeaderViewHolder) holder).summaryView.getText().length() == 0) {
                    blank = (ForecastLeaderViewHolder) holder;
                }
            }
            assertNotNull(blank);
            // The blank-named row's secondaryView shows no text, that is, no initials.
            assertEquals("", blank.secondaryView.getText().toString());
        } finally {
            started.destroy();
        }
    }
}
