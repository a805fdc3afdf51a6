/*
 * Each test starts TabViewController, waits until ContactsManager has parsed the contacts feed,
 * then opens the Directory from the More list and works through its rows. Other test classes in
 * the package reuse the static helpers. await polls a condition while running the main looper,
 * settle also waits for the HTTP dispatcher to empty, and tap spaces clicks past the lists'
 * one-second guard. The tests cover grouping by season, the call alert, a contact's map and image,
 * collapsible groups and the emergency alert.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.app.TappedApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.TestServer;
import app.lifts.ContactsManager;
import app.main.ThemedDialogFragment;
import mapview.TouchPointState;
import model.JsonObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Directory entry of the More list: the contacts feed from the server stand-in, a contact's detail, its map and the emergency contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactViewControllerTest {
    private TabViewController activity;
    private ContactsManager manager;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds from now. Each round sleeps 10 ms, which gives background
        // threads time to post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Running the main looper on each round lets replies that were posted to it be
            // handled, and most conditions wait on those.
            idle();
            Thread.sleep(10);
        }
        // The condition is checked once more at the end, so one that turns true exactly at the
        // deadline still passes.
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request is in flight and no reply waits on it. */
    public static void settle() throws InterruptedException {
        // The dispatcher of FeedLoader's OkHttp client counts the calls that are still running or
        // queued.
        okhttp3.Dispatcher dispatcher = app.lifts.FeedLoader.httpClient.dispatcher();
        // Both counts at zero with an idle looper means no response is on the wire and none is
        // waiting to be handled.
        await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Taps come more than a second apart, as the lists ask. */
    static void tap(android.view.View view) {
        // Advancing the clock by 1100 ms puts this click more than a second after the previous
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        idle();
    }

    /** Opens the More list's entry with the title, as a tap on its row does. */
    public static Fragment openFromMore(TabViewController activity, String title) {
        activity.bottomNavigation.setSelectedItemId(-1);
        idle();
        // Rows of explainTextList and tabList share positions, so the index of the matching entry
        // is the row to click.
        for (int row = 0; row < activity.explainTextList.items.size(); row++) {
            if (title.equals(((JsonObject) activity.explainTextList.get(row)).getString("baseTitle"))) {
                // Every entry with the title is clicked. With a unique title, that is a single
                // row.
                activity.tabList.performItemClick(null, row, row);
            }
        }
        idle();
        // Returns whatever is in fragmentContainer after the click, and the caller casts it.
        return activity.fragmentManager.findFragmentById(R.id.fragmentContainer);
    }

    /** The row holder of the list showing the text. */
    static TappableCellHolder rowShowing(BaseTableFragment list, String text) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out. instanceof
        // is false for null, so such rows are skipped, and a row off screen is never found.
        for (int position = 0; position < list.rootAdapter.getItemCount(); position++) {
            TappableCellHolder holder = (TappableCellHolder) list.recyclerView.findViewHolderForAdapterPosition(position);
            // Since && binds tighter than ||, each holder type is compared through its own label
            // field: textLabel for simple rows and labelView for subtitle rows.
            if (holder instanceof SimpleRowViewHolder && text.equals(((SimpleRowViewHolder) holder).textLabel.getText().toString())
                    || holder instanceof SubtitleRowViewHolder && text.equals(((SubtitleRowViewHolder) holder).labelView.getText().toString())) {
                return holder;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The app started and its contacts feed answered, as on any start with the network on. */
    @Before
    public void startWithTheFeed() throws InterruptedException {
        activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        manager = ContactsManager.getInstance();
        // contactsRoot is set once the feed is parsed, and every test below needs it.
        await(() -> manager.contactsRoot != null);
    }

    @Test
    public void directoryListsTheFeedsContactsOfTheSeasonByGroup() {
        ContactViewController directory = (ContactViewController) openFromMore(activity, "Directory");

        // The bundled file's season tag picks the feed's contacts; the winter-only ski school is gone in summer.
        assertEquals(2, directory.numberOfSections());
        assertEquals("Dining", directory.titleForHeaderInSection(0));
        assertEquals(2, directory.numberOfRowsInSection(0));
        // Section 1 has two rows in winter and one in summer, following resortState.summer.
        assertEquals(TappedApp.resortState.summer ? 1 : 2, directory.numberOfRowsInSection(1));
        // The feed's contacts carry the point of the village map their coordinates name.
        TouchPointState point = (TouchPointState) ContactViewController.dictionaryAt(directory, new IndexPath(0, 0)).get("rect");
        // The expected map point is (300, 180), compared with zero tolerance.
        assertEquals(300f, point.point.x, 0f);
        assertEquals(180f, point.point.y, 0f);
        assertNotNull(rowShowing(directory, "Village Bistro"));
    }

    @Test
    public void aRowTapOffersToCallTheContact() {
        ContactViewController directory = (ContactViewController) openFromMore(activity, "Directory");

        // A tap on the whole row brings up CallAlert with the contact's number.
        tap(rowShowing(directory, "Summit Cafe").itemView);

        ThemedDialogFragment alert = (ThemedDialogFragment) activity.fragmentManager.findFragmentByTag("CallAlert");
        TextView message = alert.getDialog().findViewById(android.R.id.message);
        assertEquals("+61 2 0000 0101", message.getText().toString());
    }

    @Test
    public void aContactsDetailOpensTheVillageMapAtItsPosition() {
        ContactViewController directory = (ContactViewController) openFromMore(activity, "Directory");
        // The image accessory on the row, not the row itself, opens the contact's detail page.
        tap(((SimpleRowViewHolder) rowShowing(directory, "Summit Cafe")).cellImageAccessory);
        ContactAdapter detail = (ContactAdapter) activity.fragmentManager.findFragmentById(R.id.fragmentContainer);
        assertEquals("Summit Cafe", detail.titleForHeaderInSection(0));

        // The detail's Map row opens the village map with a single callout for this contact.
        tap(rowShowing(detail, "Map").itemView);

        VillageScrollViewController map = (VillageScrollViewController) activity.fragmentManager.findFragmentById(R.id.fragmentContainer);
        assertEquals(1, map.calloutList.size());
        // Each callout carries the contact's dictionary under uDic.
        assertEquals("Summit Cafe", ((JsonObject) map.calloutList.get(0).get("uDic")).getString("name"));
    }

    /** Drawn as the start draws: the feed's image is fetched, cached and read back from the cache. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aContactsDetailShowsItsServedImage() throws InterruptedException {
        ContactViewController directory = (ContactViewController) openFromMore(activity, "Directory");
        tap(((SimpleRowViewHolder) rowShowing(directory, "Village Bistro")).cellImageAccessory);
        ContactAdapter detail = (ContactAdapter) activity.fragmentManager.findFragmentById(R.id.fragmentContainer);

        // The first row under the contact's name is its image; the served one is blue.
        await(() -> {
            // The image arrives through a fetch, so the test polls. Position 0 holds the header,
            // and position 1 holds the image row.
            BitmapDrawable image = (BitmapDrawable) ((CellViewHolder) detail.recyclerView.findViewHolderForAdapterPosition(1)).imageView.getDrawable();
            return image != null && image.getBitmap().getPixel(0, 0) == 0xff2a5db0;
        });
    }

    @Test
    public void aCollapsibleDirectoryOpensAGroupFromItsHeader() {
        ContactViewController directory = (ContactViewController) openFromMore(activity, "Directory");
        // A directory whose master file asks for "collapsible" starts with its groups closed.
        directory.collapsible = true;
        directory.resetAdapter();
        idle();
        // A closed group reports zero rows, while its header stays at adapter position 0.
        assertEquals(0, directory.numberOfRowsInSection(0));
        ContactHeaderHolder dining = (ContactHeaderHolder) directory.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Dining", dining.titleView.getText().toString());

        // Tapping the header toggles the group: the first tap opens it with both rows, and the
        // second tap closes it again.
        tap(dining.itemView);

        assertEquals(2, directory.numberOfRowsInSection(0));
        assertNotNull(rowShowing(directory, "Village Bistro"));
        tap(dining.itemView);
        assertEquals(0, directory.numberOfRowsInSection(0));
    }

    @Test
    public void theEmergencyAlertCallsTheFeedsEmergencyContact() {
        // The alert is opened directly here, not through the toolbar button.
        activity.showEmergencyAlert();
        idle();

        ThemedDialogFragment alert = (ThemedDialogFragment) activity.fragmentManager.findFragmentByTag("EmergencyAlert");
        TextView message = alert.getDialog().findViewById(android.R.id.message);
        assertEquals("+61 2 0000 0000", message.getText().toString());
        // The alert's number belongs to the contact that findEmergencyContact picks from the feed.
        assertEquals("Ski Patrol", manager.findEmergencyContact().getString("name"));
    }
}
