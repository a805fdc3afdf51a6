/*
 * Signs a new Firebase user up, fills the AccountManager profile, and waits until
 * LeaderboardManager has an app token and reports being signed in. It then creates a group through
 * sendRequest, syncs the groups again, opens LeaderboardGroupFragment for that group, and submits
 * an address that has no account through the add-member dialog. The result checked is the text of
 * the WarnAlert dialog. settle runs between the steps so that a late reply from sign-in cannot
 * replace the group list.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.app.TappedApp;

import app.TestServer;
import app.lifts.AccountManager;
import app.lifts.LeaderboardManager;
import app.main.ThemedDialogFragment;
import model.JsonObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A group owner adds a member by email from the group page's dialog; an address with no account is invited. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerDialogListenerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void anAddressWithNoAccountAddedToAGroupIsInvitedToSignUp() throws InterruptedException {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // The sign-up call returns without waiting, so the next line polls until AccountManager
        // has a user id.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cy@example.com", "secret12");
        ContactViewControllerTest.await(() -> AccountManager.getInstance().getUserId() != null);
        // putString takes the value first and the key second.
        AccountManager.getInstance().profile.putString("cy@example.com", "email_address");
        AccountManager.getInstance().profile.putString("Cy", "display_name");
        LeaderboardManager manager = LeaderboardManager.getInstance();
        // syncProfile is called only after the app token is present.
        ContactViewControllerTest.await(() -> manager.leaderData.getString("appToken") != null);
        manager.syncProfile(false);
        ContactViewControllerTest.await(manager::isSignedIn);
        // The sign-in's own replies come first, so none of them replaces the list after the group is made.
        ContactViewControllerTest.settle();
        JsonObject group = new JsonObject();
        group.putString("Chair Crew", "name");
        JsonObject body = new JsonObject();
        body.put(group, "user_group");
        // POST to the resort's user_groups path creates the group, with getContactsId filling in
        // the resort part of the path.
        manager.sendRequest(body, String.format("resorts/%s/user_groups", TappedApp.resortState.getContactsId()), "POST");
        ContactViewControllerTest.await(() -> manager.leaderEntries.items.size() == 1);
        // Syncing again and settling afterwards shows that the sync leaves one entry rather than
        // adding a duplicate.
        manager.syncUserGroups();
        ContactViewControllerTest.settle();
        assertEquals(1, manager.leaderEntries.items.size());
        assertEquals("Chair Crew", manager.leaderEntries.getObject(0).getString("group_name"));

        LeaderboardGroupFragment page = new LeaderboardGroupFragment();
        page.args.putString("pageTitle", "Chair Crew");
        page.args.putString("groupName", "Chair Crew");
        activity.showFragment(page);
        ContactViewControllerTest.idle();
        // A RoboMenuItem with the leaderGroupMember id acts as a tap on the page's add-member
        // action.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.leaderGroupMember));
        ContactViewControllerTest.idle();
        AlertDialog dialog = (AlertDialog) ((ThemedDialogFragment) activity.fragmentManager.findFragmentByTag("GroupMemberAlert")).getDialog();
        // The email address goes into phoneField, the field this dialog reads from.
        page.phoneField.setText("dee@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The invite reply arrives asynchronously, so the test waits until WarnAlert is added.
        ContactViewControllerTest.await(() -> activity.fragmentManager.findFragmentByTag("WarnAlert") != null);
        TextView message = ((ThemedDialogFragment) activity.fragmentManager.findFragmentByTag("WarnAlert")).getDialog().findViewById(android.R.id.message);
        assertEquals("New user dee@example.com has been invited to sign up.", message.getText().toString());
    }
}
