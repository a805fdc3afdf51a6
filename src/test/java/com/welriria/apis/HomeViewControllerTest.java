/*
 * Launches TabViewController, takes the HomeView from the fragment in fragmentContainer and checks
 * its children by simple class name, then taps tile buttons and checks which fragment replaces
 * home. NoticeManager's tileDictionary and popupDictionary are shared singleton state. Tests set
 * them before launch to control the banner and the popup notice, and noNotice and close clear them
 * so that nothing leaks into the next test. close also destroys the activity, so a page's
 * receivers cannot hear a later test's broadcasts.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.cells.BannerCell;
import com.welriria.cells.HomeCell;
import com.welriria.cells.ScrollingCell;
import com.welriria.core.HomeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.lifts.NoticeManager;
import model.JsonObject;

/**
 * Tab 0: the home page builds its tiles from the bundled Home.plist, each by its cellType, and a
 * tile's tap opens the page it names.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeViewControllerTest {

    /**
     * This lets close destroy the activity that launch created. It stays null in a test that never
     * launches.
     */
    private ActivityController<TabViewController> controller;

    @Before
    public void noNotice() {
        // With no tile notice, the child list begins with the plist's first tile.
        NoticeManager.getInstance().tileDictionary = null;
    }

    @After
    public void close() {
        // The pages' receivers go with their views, so a later test hears none of them.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        NoticeManager.getInstance().tileDictionary = null;
        NoticeManager.getInstance().popupDictionary = null;
    }

    private TabViewController launch() {
        controller = Robolectric.buildActivity(TabViewController.class).setup();
        // Running the looper commits the home fragment and builds its tiles.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static HomeView homeView(TabViewController activity) {
        Fragment home = activity.fragmentManager.findFragmentById(R.id.fragmentContainer);
        assertTrue(home instanceof HomeViewController);
        // The cast to HomeViewController is checked first, so the test fails at once if another
        // page is showing.
        return home.getView().findViewById(R.id.homeView);
    }

    private static List<String> childTypes(HomeView homeView) {
        List<String> types = new ArrayList<>();
        for (int i = 0; i < homeView.getChildCount(); i++) {
            // Simple class names give a short list that can be compared with the expected order in
            // one assertion.
            types.add(homeView.getChildAt(i).getClass().getSimpleName());
        }
        return types;
    }

    private static HomeCell cellTitled(HomeView homeView, String shortName) {
        for (int i = 0; i < homeView.getChildCount(); i++) {
            View child = homeView.getChildAt(i);
            // Tiles are matched by the shortName in their plist dictionary, not by the title they
            // display.
            if (child instanceof HomeCell && shortName.equals(((HomeCell) child).dictionary.getString("shortName"))) {
                return (HomeCell) child;
            }
        }
        throw new AssertionError("no tile " + shortName);
    }

    @Test
    public void homeShowsThePlistTilesAndATapOpensTheNamedPage() {
        TabViewController activity = launch();
        HomeView homeView = homeView(activity);

        // Without a current tile notice the banner section is left out; headers come before their
        // section's tiles.
        assertEquals(Arrays.asList("DoubleCellHorizontal", "FlexCell", "HeaderCell", "SimpleSimpleCell",
                "SimpleSimpleCell", "CTACell", "TrackerCellShort", "DividerCell", "CamImageCell", "CamImageCell",
                "PictureCell", "ScrollingCell"), childTypes(homeView));
        // Index 3 is the first SimpleSimpleCell, right after the HeaderCell.
        assertEquals("Lifts", ((HomeCell) homeView.getChildAt(3)).title.getText().toString());

        // Taps within 750 ms of the last one are dropped; the clock starts near zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The Trails tile's button should replace home with TrailViewController.
        cellTitled(homeView, "Trails").button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fragmentManager.findFragmentById(R.id.fragmentContainer) instanceof TrailViewController);
    }

    @Test
    public void aCurrentTileNoticeShowsAsTheBanner() {
        JsonObject notice = new JsonObject();
        notice.put("Lifts open at 8", "message");
        notice.put("Early start", "title");
        notice.put("https://feeds.example/perisher/notice.html", "url");
        // A start long past and an end far ahead make the notice current at launch.
        notice.put("2000-01-01T00:00:00Z", "startDate");
        notice.put("2999-01-01T00:00:00Z", "endDate");
        NoticeManager.getInstance().tileDictionary = notice;

        HomeView homeView = homeView(launch());

        BannerCell banner = (BannerCell) homeView.getChildAt(0);
        // The banner shows the message followed by "Tap for more information" and an ellipsis.
        assertEquals("Lifts open at 8 Tap for more information\u2026",
                ((TextView) banner.findViewById(R.id.message)).getText().toString());
        assertEquals("Early start", banner.title.getText().toString());
        assertTrue(banner.button.isEnabled());
    }

    @Test
    public void aNoticeOutsideItsDatesLeavesTheBannerOut() {
        JsonObject notice = new JsonObject();
        notice.put("Closed", "message");
        notice.put("2000-01-01T00:00:00Z", "startDate");
        // Both dates are in the past, so the notice is out of range and the first child is the
        // plist's first tile again.
        notice.put("2000-02-01T00:00:00Z", "endDate");
        NoticeManager.getInstance().tileDictionary = notice;

        assertEquals("DoubleCellHorizontal", childTypes(homeView(launch())).get(0));
    }

    @Test
    public void aRowButtonWithOnlyAUrlOpensItAsAWebPage() {
        TabViewController activity = launch();
        HomeView homeView = homeView(activity);
        // The ScrollingCell is always the last child.
        ScrollingCell row = (ScrollingCell) homeView.getChildAt(homeView.getChildCount() - 1);

        // Buttons and dividers alternate: Events, Directory, Conditions, Website.
        assertEquals(7, row.contentView.getChildCount());
        // Buttons sit at even indexes 0, 2, 4 and 6 with dividers at 1, 3 and 5, so index 6 is the
        // fourth button, Website.
        HomeCell website = (HomeCell) row.contentView.getChildAt(6);
        assertEquals("Website", website.title.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        website.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fragmentManager.findFragmentById(R.id.fragmentContainer) instanceof WebViewController);
    }

    @Test
    public void anUpdatedTileNoticeRebuildsTheTiles() {
        TabViewController activity = launch();
        JsonObject notice = new JsonObject();
        notice.put("Snow tonight", "message");
        // new Date(0) gives the epoch as an ISO instant string, a start that is always in the
        // past.
        notice.put(new Date(0).toInstant().toString(), "startDate");
        notice.put("2999-01-01T00:00:00Z", "endDate");
        NoticeManager.getInstance().tileDictionary = notice;

        // The broadcast arrives after launch, and the home page rebuilds its tiles on it without a
        // new start.
        com.welriria.app.TappedApp.broadcast(".tileMessageUpdated");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("BannerCell", childTypes(homeView(activity)).get(0));
    }

    /** A popup notice with a title and no image opens its page when the title is tapped. */
    @Test
    public void tappingAnImagelessPopupNoticesTitleOpensIt() {
        JsonObject notice = new JsonObject();
        notice.put("Road conditions", "title");
        notice.put("https://feeds.example/perisher/notice.html", "url");
        // The popup notice is set before launch so that the start shows it.
        NoticeManager.getInstance().popupDictionary = notice;
        TabViewController activity = launch();

        TextView title = activity.findViewById(R.id.noticeTitle);
        assertEquals("Road conditions", title.getText().toString());
        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The notice page opens as a WebViewController tagged noticePopup.
        assertTrue(activity.fragmentManager.findFragmentByTag("noticePopup") instanceof WebViewController);
    }
}
