/*
 * Launches TabViewController with Robolectric in each test and drains the main looper, so that
 * posted fragment transactions run before anything is inspected. The tests cover switching screens
 * by bottom-navigation item id, the toolbar help item opening the bundled responsibility code
 * page, the icon tint of the More list, and the toolbar's navigation button opening the emergency
 * alert. Item id -1 selects the More list, and id 1 shows the Lifts screen.
 */
package com.welriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toolbar;

import com.welriria.PERISHER.R;
import com.welriria.apis.HomeViewController;
import com.welriria.apis.LiftsViewController;
import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;

import app.main.ThemedDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestServer;

/** The main activity as the launcher starts it: the bottom bar from MasterViews and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabViewControllerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void aTabChosenOnTheBottomBarReplacesTheScreen() {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // Until the looper runs, the home fragment has not been committed, so getVisibleFragment
        // would not see it.
        shadowOf(Looper.getMainLooper()).idle();
        // The bar items of MasterViews and the More entry.
        assertEquals(activity.barItems.items.size() + 1, activity.bottomNavigation.getMenu().size());
        assertTrue(activity.getVisibleFragment() instanceof HomeViewController);

        // Item id 1 shows LiftsViewController, the second bar item here.
        activity.bottomNavigation.setSelectedItemId(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getVisibleFragment() instanceof LiftsViewController);
        // contentFragment has to stay in step with the fragment on screen after a switch.
        assertEquals(activity.getVisibleFragment(), activity.contentFragment);
    }

    @Test
    public void helpOpensTheResponsibilityCodeMenuChecked() {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        menu.performIdentifierAction(R.id.help_code, 0);
        shadowOf(Looper.getMainLooper()).idle();

        WebViewController page = (WebViewController) activity.getVisibleFragment();
        String url = page.getArguments().getString("url");
        // The regex accepts both the plain and the _summer page, so the test passes in either
        // season.
        assertTrue(url, url.matches("file:///android_asset/help/Code(_summer)?_AU\\.html"));
        assertEquals("Skier Responsibility Code", page.getArguments().getString("pageTitle"));
    }

    /** The bundled responsibility code page needs no network, so it loads with none active. */
    @Test
    public void helpLoadsTheBundledResponsibilityCodeWithoutANetwork() {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The active network is cleared only after setup, so the page opens with no network at
        // all.
        shadowOf(TappedApp.connectivityManager).setActiveNetworkInfo(null);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        menu.performIdentifierAction(R.id.help_code, 0);
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.getVisibleFragment().getView().findViewById(R.id.webview);
        // If nothing has loaded, getLastLoadedUrl gives null. String.valueOf turns that into
        // "null", so the assertion fails with a message instead of throwing a
        // NullPointerException.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(String.valueOf(url), String.valueOf(url).matches("file:///android_asset/help/Code(_summer)?_AU\\.html"));
    }

    @Test
    public void moreListIconsTakeTheIconColour() {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Id -1 opens the More list, whose rows tabList renders.
        activity.bottomNavigation.setSelectedItemId(-1);
        shadowOf(Looper.getMainLooper()).idle();

        // Asking the adapter for row 0's view directly avoids waiting for the list to lay out.
        View row = activity.tabList.getAdapter().getView(0, null, activity.tabList);
        ImageView icon = row.findViewById(R.id.listIcon);
        // No iconColor in MasterViews: the theme colour, not the toolbar's white tint.
        assertEquals(new PorterDuffColorFilter(TappedApp.resortState.themeColor, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
    }

    @Test
    public void homeIndicatorOpensTheEmergencyAlertAndSettingsStays() {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The settings item must still be in the menu alongside the navigation icon.
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_preferences));
        assertNotNull(toolbar.getNavigationIcon());
        // The navigation button has no handle of its own, so every ImageButton child of the
        // toolbar is clicked, and any other ImageButton there would be clicked too.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        ThemedDialogFragment alert = (ThemedDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EmergencyAlert");
        // The title is the emergency contact's name, the one ContactsManager.findEmergencyContact
        // returns in ContactViewControllerTest.
        assertEquals("Ski Patrol", shadowOf((AlertDialog) alert.dialog).getTitle().toString());
    }
}
