/*
 * Tests the village map opened from the More list. Once the contacts feed from the test server has
 * loaded, opening the map shows a tag panel, and its buttons set which contacts appear as
 * callouts. Helpers from ContactViewControllerTest wait for the feed and open the More row, and
 * the panel is the application's latest popup window.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.PopupWindow;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;

import app.TestServer;
import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.lifts.PreferenceStore;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The village map of the More list: the feed's contacts as callouts, shown by the tag picked in its panel. */
@RunWith(RobolectricTestRunner.class)
public class VillageScrollViewControllerTest {
    @BeforeClass
    public static void server() {
        // Started once for the class, so the contacts feed can load.
        TestServer.start();
    }

    @Test
    public void theTagPickedInThePanelChoosesTheContactsOnTheMap() throws InterruptedException {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // Waits until contactsRoot is set, so the map opens with contacts to place.
        ContactViewControllerTest.await(() -> ContactsManager.getInstance().contactsRoot != null);

        VillageScrollViewController map = (VillageScrollViewController) ContactViewControllerTest.openFromMore(activity, "Village");

        // The panel opens once a day on its own, offering All and None (the season's contacts carry no other tag).
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // Once today.
        assertTrue(AppUtils.isSameDay(null, PreferenceStore.getDate("contactNoteDate")));
        Button all = panel.getContentView().findViewById(R.id.cButton0);
        Button none = panel.getContentView().findViewById(R.id.cButton1);
        assertEquals("All", all.getText().toString());
        assertEquals("None", none.getText().toString());

        none.performClick();
        // The tag is stored as the button's text, and the map drops every callout straight away,
        // without being reopened.
        assertEquals("None", PreferenceStore.getString("showContactsTag"));
        assertEquals(0, map.calloutList.size());

        all.performClick();
        // All becomes the selected button and restores one callout for each contact.
        assertTrue(all.isSelected());
        // Summit Cafe, Village Bistro and Guest Services stand at three points of the village map.
        assertEquals(3, map.calloutList.size());
    }
}
