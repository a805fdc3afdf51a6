/*
 * Drives leaderboard groups end to end through the real list screens and alerts, with TestServer
 * answering every request the managers send. Each test starts signed out, with a fresh
 * LeaderboardManager and a newly built TabViewController. It then signs users up through
 * ProfileUpdateListener and waits on the manager's fields rather than on fixed delays. Helpers
 * make a group with one POST, show GroupListController in plain or sharing mode, find the group
 * row, and replay a swipe as raw touch events, each followed by a frame. Order matters because the
 * managers are singletons: sign out, drop the instance, then build the activity, or the new
 * manager would start with an earlier test's user and groups.
 */
package com.welriria.apis;

import static com.welriria.apis.ContactViewControllerTest.await;
import static com.welriria.apis.ContactViewControllerTest.idle;
import static com.welriria.apis.ContactViewControllerTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toolbar;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.app.LocationService;
import com.welriria.app.TappedApp;

import app.TestServer;
import app.lifts.AccountManager;
import app.lifts.DialogClickListener;
import app.lifts.FeedLoader;
import app.lifts.LeaderboardManager;
import app.lifts.LocationTracker;
import app.lifts.ProfileUpdateListener;
import app.main.ActionClickListener;
import app.main.ThemedDialogFragment;
import model.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * A leaderboard group's life after it is made, driven from the group list and its alerts against
 * the server stand-in: the owner deletes it, an invited member joins and leaves it, and a member
 * turns its location sharing on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardGroupsTest {
    private TabViewController activity;

    /** This class's first app start builds the app's HTTP client with the server setting on. */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
        FeedLoader.httpClient = null;
    }

    /** A user another test left signed in signs out; this test's app gets its own manager. */
    @Before
    public void startAfresh() {
        // Signing out comes before the manager is dropped and the activity is built, so the new
        // manager never starts from a previous test's signed-in user.
        signOut();
        LeaderboardManager.instance = null;
        activity = Robolectric.buildActivity(TabViewController.class).setup().get();
    }

    private static void signOut() {
        AccountManager accounts = AccountManager.getInstance();
        // The sign-out path runs only when a user id is present. idle() still drains the main
        // looper either way.
        if (accounts.getUserId() != null) {
            new DialogClickListener(new ActionClickListener(accounts, null), 1).onClick(null, 0);
        }
        idle();
    }

    /** Signs up through the profile dialog's path and waits until the user and its groups are in. */
    private static LeaderboardManager signUp(String email, String name) throws InterruptedException {
        LeaderboardManager manager = LeaderboardManager.getInstance();
        // Sign-up waits for the manager's appToken first. The later wait checks the manager, not
        // the account, for the user and its display name.
        await(() -> manager.leaderData.getString("appToken") != null);
        AccountManager accounts = AccountManager.getInstance();
        accounts.auth.createUserWithEmailAndPassword(email, "secret12")
                .addOnCompleteListener(new ProfileUpdateListener(accounts, name, email, "secret12"));
        // The display-name match tells this user from one signed in earlier in the same test,
        // since a sign-out and a second sign-up reuse the same manager.
        await(() -> manager.isSignedIn() && manager.user != null && name.equals(manager.user.getString("display_name")));
        settle();
        return manager;
    }

    /** The signed-in user makes a group, as the New Group alert does, and holds its membership. */
    private static JsonObject createGroup(LeaderboardManager manager, String name) throws InterruptedException {
        JsonObject group = new JsonObject();
        // putString and put take the value first and the key second, so the body sent is
        // {"user_group": {"name": name}}.
        group.putString(name, "name");
        JsonObject body = new JsonObject();
        body.put(group, "user_group");
        // The path is built from the resort's contacts id, and settle() lets the reply land before
        // the membership count is read.
        manager.sendRequest(body, String.format("resorts/%s/user_groups", TappedApp.resortState.getContactsId()), "POST");
        settle();
        // Exactly one membership is required, so this is only called for a user with no group yet.
        // The entry returned is the new group's membership.
        assertEquals(1, manager.leaderEntries.items.size());
        return manager.leaderEntries.getObject(0);
    }

    private GroupListController showGroupList(boolean sharingMode) {
        GroupListController list = new GroupListController();
        list.args.putString("pageTitle", "Location Sharing");
        // In sharing mode the rows carry the shareSwitch that the sharing test clicks. The swipe
        // helper uses the plain mode.
        list.sharingMode = sharingMode;
        activity.showFragment(list);
        idle();
        return list;
    }

    /** The positive button of the alert shown under the tag. */
    private Button positiveButton(String tag) {
        ThemedDialogFragment alert = (ThemedDialogFragment) activity.fragmentManager.findFragmentByTag(tag);
        return ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private LeaderGroupViewHolder groupRow(GroupListController list) {
        // A position that is not laid out gives a null holder and is skipped. The first
        // LeaderGroupViewHolder found is returned, which is the only group row in every test here.
        for (int position = 0; position < list.rootAdapter.getItemCount(); position++) {
            Object holder = list.recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof LeaderGroupViewHolder) {
                return (LeaderGroupViewHolder) holder;
            }
        }
        throw new AssertionError("no group row");
    }

    /** One finger event on the view, then a frame: the looper runs on and the view is drawn. */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant for every event, and metaState 0 means no
        // modifier keys are held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Fifty milliseconds of main-looper time after each event lets posted callbacks and
        // animation steps run before the next event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The bitmap is sized to the view, so the list must already be laid out with a nonzero
        // width and height, or createBitmap throws.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Swipes the only group's row left with a finger, taps the Delete button drawn at the row's
     * right end and confirms with the alert's button (its text tells an owner's delete from a
     * member's leave); the group is gone here and on the server.
     */
    private void swipeAwayTheGroup(LeaderboardManager manager, String button) throws InterruptedException {
        GroupListController list = showGroupList(false);
        View row = groupRow(list).itemView;
        // The finger starts 5 pixels inside the row's right edge, at its vertical middle.
        float right = row.getRight() - 5;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list.recyclerView, MotionEvent.ACTION_DOWN, right, y);
        // Four moves of a quarter width each carry the finger one full row width to the left. For
        // a 480-pixel row whose right edge is at 480, x goes 475, 355, 235, 115, and the finger
        // lifts at -5.
        for (int step = 1; step <= 4; step++) {
            touch(list.recyclerView, MotionEvent.ACTION_MOVE, right - step * row.getWidth() / 4f, y);
        }
        touch(list.recyclerView, MotionEvent.ACTION_UP, right - row.getWidth(), y);
        // The second down and up lands where the swipe began, which is where the row's Delete
        // button is drawn once it has slid left.
        touch(list.recyclerView, MotionEvent.ACTION_DOWN, right, y);
        touch(list.recyclerView, MotionEvent.ACTION_UP, right, y);
        // Half a second of looper time lets the alert show before its button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Button confirm = positiveButton("ManageGroupAlert");
        // The positive button's text is what tells the two cases apart: "Delete" for the owner,
        // "Remove" for a member who joined.
        assertEquals(button, confirm.getText().toString());
        confirm.performClick();
        settle();
        assertEquals(0, manager.leaderEntries.items.size());

        // A fresh sync from the server must also come back empty, which shows the row was removed
        // on the server and not only in the list.
        manager.syncUserGroups();
        settle();
        assertEquals(0, manager.leaderEntries.items.size());
    }

    @Test
    public void anOwnerSwipesAGroupAwayAndItIsDeleted() throws InterruptedException {
        LeaderboardManager manager = signUp("gil@example.com", "Gil");
        createGroup(manager, "Gully Gang");
        // Gil created the group, so the alert offers "Delete".
        swipeAwayTheGroup(manager, "Delete");
    }

    @Test
    public void anInvitedMemberJoinsThenLeavesTheGroup() throws InterruptedException {
        LeaderboardManager manager = signUp("hal@example.com", "Hal");
        createGroup(manager, "Mogul Mob");
        LeaderboardGroupFragment page = new LeaderboardGroupFragment();
        page.args.putString("pageTitle", "Mogul Mob");
        page.args.putString("groupName", "Mogul Mob");
        activity.showFragment(page);
        idle();
        // The invitee is added by email on the group's page, then Hal signs out so the invited
        // address can sign up on the same manager.
        page.addMembersByEmail("ivy@example.com");
        settle();
        signOut();

        // The invited address signs up and is asked to join.
        signUp("ivy@example.com", "Ivy");
        // After Ivy's sign-up the group is her first membership, still waiting for her acceptance.
        assertEquals("PENDING_USER_ACCEPTANCE", manager.leaderEntries.getObject(0).getString("status"));
        // The join alert is already showing after sign-up. Its positive button accepts, and
        // settle() waits for the server's answer.
        positiveButton("JoinGroupAlert").performClick();
        settle();
        JsonObject membership = manager.leaderEntries.getObject(0);
        assertEquals("ACTIVE", membership.getString("status"));
        assertFalse(membership.getBoolean("is_owner"));

        // Ivy joined rather than created the group, so the swipe's alert offers "Remove".
        swipeAwayTheGroup(manager, "Remove");
    }

    /** A selected group that the refreshed memberships lack is checked nowhere in the menu. */
    @Test
    public void aSelectedGroupMissingAfterARefreshIsCheckedNowhereInTheMenu() throws InterruptedException {
        LeaderboardManager manager = signUp("lou@example.com", "Lou");
        // Lou's group id is kept. After Lou signs out and Mo signs up, Mo is not a member of that
        // group.
        int goneId = createGroup(manager, "Cornice Crew").getInt("group_id");
        signOut();
        signUp("mo@example.com", "Mo");
        // createGroup's count check shows Mo's list holds only Slush Squad, so Cornice Crew is
        // truly absent from the refreshed memberships.
        createGroup(manager, "Slush Squad");
        activity.showFragmentWithTitle(new LeaderboardFragment(), "Leaderboard");
        idle();

        // The case under test: the selection is pointed at the absent group, then the memberships
        // are synced and the menu is rebuilt from Mo's groups.
        manager.selectedGroupId = goneId;
        manager.syncUserGroups();
        settle();
        Menu groups = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.leaderGroup).getSubMenu();
        assertEquals(2, groups.size());
        for (int item = 0; item < groups.size(); item++) {
            // Each item's title is the assertion message, so a failing run names the entry that is
            // wrongly checked.
            assertFalse(groups.getItem(item).getTitle().toString(), groups.getItem(item).isChecked());
        }
    }

    /** A GPS fix from Android's LocationManager, to the tracker that the location service registered. */
    private static void fix(ShadowLocationManager gps, double latitude, long time) {
        // Every fix comes from the GPS provider with a fixed longitude and 5 m accuracy. Only the
        // latitude and the time change between calls.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(148.411);
        fix.setAccuracy(5f);
        fix.setTime(time);
        gps.simulateLocation(fix);
        // idle() after simulateLocation lets the listener the tracker registered run on the main
        // looper.
        idle();
    }

    /**
     * The Manage Sharing list's switch starts the tracker's sharing, whose location posts begin at
     * the next fix, and stops it, after which no fix is posted (lastFixTime is the time of the last
     * fix the tracker posted).
     */
    @Test
    public void theSharingSwitchTurnsAGroupsLocationSharingOnAndOff() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the provider enabled before the tracker is built, so it
        // starts with GPS available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Dropping the tracker singleton gives this test a tracker with no state from earlier
        // tests.
        LocationTracker.instance = null;
        LocationTracker tracker = LocationTracker.getInstance();
        LeaderboardManager manager = signUp("jo@example.com", "Jo");
        createGroup(manager, "Powder Hounds");
        GroupListController list = showGroupList(true);

        // One click turns sharing on. After the server answers, the membership's
        // is_sharing_location is true and the switch shows checked.
        groupRow(list).shareSwitch.performClick();
        settle();
        assertTrue(manager.leaderEntries.getObject(0).getBoolean("is_sharing_location"));
        assertTrue(groupRow(list).shareSwitch.isChecked());
        // The bit valued 8 in trackingMode is set while sharing is on, and it is cleared again
        // after the second click.
        assertEquals(8, tracker.trackingMode & 8);
        // The location service is started only after sharing is on. create() and startCommand(0,
        // 1) run its onCreate and onStartCommand.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // The fix's time is kept in now so that lastFixTime can be matched exactly.
        long now = System.currentTimeMillis();
        fix(gps, -36.41, now);
        // Six seconds of looper time lets the tracker post the fix, and settle() waits for the
        // server's reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        assertEquals(now, tracker.lastFixTime);

        groupRow(list).shareSwitch.performClick();
        settle();
        assertFalse(manager.leaderEntries.getObject(0).getBoolean("is_sharing_location"));
        assertFalse(groupRow(list).shareSwitch.isChecked());
        assertEquals(0, tracker.trackingMode & 8);
        // The second fix is 10 seconds later at another latitude. With sharing off, twelve seconds
        // pass and lastFixTime still holds the first fix's time.
        fix(gps, -36.40, now + 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        settle();
        assertEquals(now, tracker.lastFixTime);
        // The service's onDestroy runs before the test returns.
        service.destroy();
    }
}
