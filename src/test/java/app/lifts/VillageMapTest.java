/*
 * Checks that contacts from the test server's contacts feed appear as callouts on the village map
 * and that the tag popup hides them. The contact filter preference starts at "All" and the
 * ContactsManager singleton is cleared, so a new manager is in place for the foreground broadcast,
 * and the test waits for its data. The map screen is opened only after that, and the contacts with
 * a "rect" are the ones expected on it.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.apis.VillageScrollViewController;
import com.welriria.app.TappedApp;

import app.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import mapview.CalloutView;
import model.JsonObject;

/**
 * The village map with the contacts of the stand-in's contacts feed: a callout at each contact
 * placed on the village map, and the tag buttons of its daily popup filtering them ("None" hides
 * them all).
 */
@RunWith(RobolectricTestRunner.class)
public class VillageMapTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void contactsShowOnTheVillageMapAndTheTagButtonsFilterThem() throws Exception {
        // Starting from "All" makes every placed contact visible, whatever an earlier test left in
        // the preference.
        PreferenceStore.putString("showContactsTag", "All");
        ContactsManager.instance = null;
        ContactsManager contacts = ContactsManager.getInstance();
        TappedApp.broadcast(".appToForeground");
        // Polls until the contacts are loaded, so the map screen is built with them.
        await(() -> contacts.contactsRoot != null && !contacts.loading);

        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        VillageScrollViewController village = VillageScrollViewController.newInstance(new JsonObject());
        activity.showFragmentWithTitle(village, "Village");
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<JsonObject> placed = new ArrayList<>();
        for (Object group : contacts.contactsRoot.getArray("contactGroups").items) {
            for (Object contact : ((JsonObject) group).getArray("list").items) {
                // Only contacts with a "rect" are counted; the feed has three of them.
                if (((JsonObject) contact).get("rect") != null) {
                    placed.add((JsonObject) contact);
                }
            }
        }
        assertEquals(3, placed.size());
        for (JsonObject contact : placed) {
            // A non-null HashMap means the contact is on the map, and its "cview" entry is the
            // callout whose title is checked.
            HashMap callout = village.locatableObjectForUser(contact);
            assertNotNull(contact.getString("name"), callout);
            assertEquals(contact.getString("name"), ((CalloutView) callout.get("cview")).titleView.getText().toString());
        }

        // The popup opens once a day by itself; its buttons are All, None, then the other tags.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View buttons = popup.getContentView();
        assertEquals("None", ((Button) buttons.findViewById(R.id.cButton1)).getText().toString());
        buttons.findViewById(R.id.cButton1).performClick();

        // The tap stores the tag choice in showContactsTag, and with "None" no contact keeps a
        // callout.
        assertEquals("None", PreferenceStore.getString("showContactsTag"));
        for (JsonObject contact : placed) {
            assertNull(village.locatableObjectForUser(contact));
        }
    }
}
