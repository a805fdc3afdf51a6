/*
 * Exercises TicketManager against TestServer's ticket service: redeeming codes, refreshing saved
 * tickets, the unknown-code error path, and showing a ticket's serial as a QR image in its dialog.
 * Each test counts TicketInfo.UPDATE_ACTION broadcasts in updates and waits on that count, because
 * every query, successful or not, ends with one broadcast. The saved tickets preference and the
 * singleton are cleared first, so each test starts with an empty list.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.welriria.app.TappedApp;

import mapview.TicketInfo;
import app.TestServer;

import org.junit.After;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.apis.TicketDialogFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ticket codes queried against the ticket service of the server stand-in (stubs/feeds). */
@RunWith(RobolectricTestRunner.class)
public class TicketManagerTest {
    private int updates;
    /**
     * The receiver is registered in setUp and removed in tearDown, so one left from a finished
     * test can never raise the next test's count.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updates++;
        }
    };

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The preference is cleared before the singleton is dropped, because the next getInstance
        // reloads its tickets from it, as the end of the first test shows.
        PreferenceStore.remove("tickets");
        TicketManager.instance = null;
        TappedApp.broadcastManager.registerReceiver(updateReceiver, new IntentFilter(TicketInfo.UPDATE_ACTION));
    }

    @After
    public void tearDown() {
        TappedApp.broadcastManager.unregisterReceiver(updateReceiver);
    }

    @Test
    public void codeEnteredIsQueriedStoredAndListed() throws Exception {
        TicketManager manager = TicketManager.getInstance();
        // The code is entered lower-cased, as the ticket dialog passes it.
        manager.redeemTicket2("psk4t7q2m9a");
        // One broadcast marks the end of the first query, so the list is read only after it has
        // been filled.
        await(() -> updates == 1);

        assertEquals(1, manager.tickets.size());
        TicketInfo ticket = manager.tickets.get(0);
        // The entry was lower-case; the stored code is upper-case.
        assertEquals("PSK4T7Q2M9A", ticket.ticketCode);
        assertEquals("01-1614-0452-8837", ticket.mediaSerialNumber);
        assertEquals("Adult 5 Day Lift Pass", ticket.titleCaseVariant());
        assertEquals("Used 2 days of 5", ticket.describeStatus());

        // Entering the same code again refreshes the saved ticket instead of adding a second.
        manager.redeemTicket2("PSK4T7Q2M9A");
        // The count reaches 2 even though the list still holds one ticket.
        await(() -> updates == 2);
        assertEquals(1, manager.tickets.size());

        // The list is saved: a manager made afresh (the next start) lists the same ticket.
        TicketManager.instance = null;
        // With the instance dropped, getInstance builds a new manager, so the owner read here
        // comes from the saved copy and not from the list in memory.
        assertEquals("Sam Skier", TicketManager.getInstance().tickets.get(0).owner);
    }

    @Test
    public void savedTicketsAreRefreshedWithTheirCurrentStatus() throws Exception {
        TicketManager manager = TicketManager.getInstance();
        manager.redeemTicket2("psk2h5w8l0d");
        await(() -> updates == 1);
        // The local status is set to ACTIVE first, so the BLOCKED read after refreshTickets can
        // only have come from the server's reply.
        manager.tickets.get(0).status = "ACTIVE";

        manager.refreshTickets();
        await(() -> updates == 2);
        assertEquals("BLOCKED", manager.tickets.get(0).status);
        assertEquals("This ticket cannot be used. Please see Guest Services.", manager.tickets.get(0).describeStatus());
    }

    @Test
    public void unknownCodeGoesToTheErrorPathAndStoresNothing() throws Exception {
        TicketManager manager = TicketManager.getInstance();
        manager.redeemTicket2("nosuchcode1");
        // The error reply ends the list's refresh like a result does, with nothing added.
        await(() -> updates == 1);
        assertTrue(manager.tickets.isEmpty());
        // null shows that the tickets preference was never written at all, not written with an
        // empty list.
        assertEquals(null, PreferenceStore.getString("tickets"));
    }

    @Test
    public void aStoredTicketShowsItsSerialAsAScannableCode() throws Exception {
        TicketManager.getInstance().redeemTicket2("psk4t7q2m9a");
        await(() -> updates == 1);
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();

        // As the ticket list does for its first row.
        TicketDialogFragment fragment = new TicketDialogFragment();
        Bundle args = new Bundle();
        // ticketID indexes manager.tickets; 0 is the ticket just redeemed.
        args.putInt("ticketID", 0);
        fragment.setArguments(args);
        activity.showDialogFragment(fragment, "showTicket");
        shadowOf(Looper.getMainLooper()).idle();

        ImageView code = fragment.getDialog().findViewById(R.id.codeImage);
        Bitmap image = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills a row-major array of width × height colour ints, the layout that
        // RGBLuminanceSource reads.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        // The scanned QR must yield the media serial number, not the ticket code that was entered.
        assertEquals("01-1614-0452-8837", new QRCodeReader().decode(scanned).getText());
    }
}
