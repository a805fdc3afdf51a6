/*
 * Robolectric tests of AccountManager. Each test clears stored leaderboard and account data, drops
 * both singletons, signs out and records every account broadcast action. It then drives sign-up,
 * sign-in or sign-out through the same listeners the app uses, or through the profile dialog.
 * Network calls go to the local stub server. tearDown waits for OkHttp's dispatcher to drain so
 * late replies cannot reach the next test. The main looper is idled after each step because posted
 * callbacks only run then.
 */
package app.lifts;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.welriria.activity.TabViewController;
import com.welriria.apis.AccountSettingsFragment;
import com.welriria.app.TappedApp;

import java.util.ArrayList;
import java.util.List;

import app.TestServer;
import app.main.ActionClickListener;
import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account's rules, driven as the profile dialog and the account menu drive them: sign-up
 * (NoteBroadcastReceiver 14), sign-in (ActionClickListener 5) and sign-out (DialogClickListener 1);
 * then the profile dialog itself, with the leaderboard on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /** The stand-in keeps accounts for the whole run, so each test signs up its own address. */
    private static int serial;

    /**
     * Actions received, in order. The list is cleared at the end of setUp so broadcasts caused by
     * resetting are not counted.
     */
    private final List<String> notes = new ArrayList<>();
    private final BroadcastReceiver noteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notes.add(intent.getAction());
        }
    };
    private AccountManager accounts;
    private String email;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Removing the stored data and nulling both singletons makes getInstance build fresh
        // managers from empty preferences.
        PreferenceStore.remove("leaderData");
        LeaderboardManager.instance = null;
        PreferenceStore.remove("firebaseID");
        AccountManager.instance = null;
        accounts = AccountManager.getInstance();
        // Signing out first means no user left by an earlier test is current.
        accounts.auth.signOut();
        // The static counter grows across the class, so each test gets a new number in its
        // address.
        email = "skier" + (++serial) + "@example.com";
        IntentFilter filter = new IntentFilter(AccountManager.userSignedInAction);
        filter.addAction(AccountManager.userSignedOutAction);
        filter.addAction(AccountManager.userCreatedAction);
        filter.addAction(AccountManager.actionAuthStateChanged);
        // Registered for the four account actions here and unregistered in tearDown, so receivers
        // never pile up across tests.
        TappedApp.broadcastManager.registerReceiver(noteReceiver, filter);
        // Idling drains broadcasts caused by the sign-out above; clearing notes then discards
        // them.
        idle();
        notes.clear();
    }

    /** Lets the server's answers to this test's requests arrive before the next test signs out. */
    @After
    public void tearDown() throws InterruptedException {
        Dispatcher dispatcher = FeedLoader.httpClient.dispatcher();
        // Polls until OkHttp has no running or queued calls left.
        await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        idle();
        TappedApp.broadcastManager.unregisterReceiver(noteReceiver);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper so posted callbacks complete before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signUp(String address, String password, String displayName) {
        // ProfileUpdateListener gets the create result together with the name, address and
        // password it stores in the profile.
        accounts.auth.createUserWithEmailAndPassword(address, password)
                .addOnCompleteListener(new ProfileUpdateListener(accounts, displayName, address, password));
        idle();
    }

    private void signIn(String address, String password) {
        accounts.auth.signInWithEmailAndPassword(address, password)
                .addOnCompleteListener(new AccountCompletionListener(accounts, password, 0));
        idle();
    }

    private void signOut() {
        // Calls the confirming listener directly with kind 1, the sign-out path, without showing
        // any dialog.
        new DialogClickListener(new ActionClickListener(accounts, null), 1).onClick(null, 0);
        idle();
    }

    @Test
    public void signUpThenSignInStoresTheProfile() {
        signUp(email, "powder1", "Sam Skier");
        assertNotNull(accounts.getCurrentUser());
        // The stored profile_id must equal the signed-in user's id.
        assertEquals(accounts.getUserId(), accounts.profile.getString("profile_id"));
        assertEquals("Sam Skier", accounts.profile.getString("display_name"));
        assertTrue(notes.contains(AccountManager.userCreatedAction));

        // Signing out and back in checks that sign-in brings back the name stored at sign-up.
        signOut();
        signIn(email, "powder1");
        assertEquals(email, accounts.getCurrentUser().getEmail());
        assertEquals("Sam Skier", accounts.profile.getString("display_name"));
        assertTrue(notes.contains(AccountManager.userSignedInAction));
        // The profile is kept: a manager made afresh (the next start) reads the same one.
        AccountManager.instance = null;
        assertEquals(email, AccountManager.getInstance().profile.getString("email_address"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        signUp(email, "powder1", "Sam Skier");
        signOut();
        notes.clear();

        signIn(email, "powder2");
        // A refused sign-in must leave no user, no id and no signed-in broadcast.
        assertNull(accounts.getCurrentUser());
        assertNull(accounts.getUserId());
        assertTrue(!notes.contains(AccountManager.userSignedInAction));
    }

    @Test
    public void malformedEmailIsRefused() {
        // An address without an @ is refused before any profile is stored or any created broadcast
        // is sent.
        signUp("skier.example.com", "powder1", "Sam Skier");
        assertNull(accounts.getCurrentUser());
        assertNull(accounts.profile.getString("profile_id"));
        assertTrue(!notes.contains(AccountManager.userCreatedAction));
    }

    @Test
    public void signOutTellsTheLeaderboardAndTheScreens() {
        signUp(email, "powder1", "Sam Skier");
        notes.clear();

        signOut();
        // The user is gone immediately after idling, because the sign-out completes on the main
        // looper.
        assertNull(accounts.getCurrentUser());
        // AppStateReceiver 16 (the leaderboard) waits for the first, the account screens for the second.
        assertTrue(notes.contains(AccountManager.userSignedOutAction));
        assertTrue(notes.contains(AccountManager.actionAuthStateChanged));
        // The address stays, so the profile dialog opens on "Returning User".
        assertNull(accounts.profile.getString("profile_id"));
        assertEquals(email, accounts.profile.getString("email_address"));
    }

    @Test
    public void returningUserSignsInThroughTheProfileDialog() {
        signUp(email, "powder1", "Sam Skier");
        signOut();
        // The activity is built after the sign-out, so it starts with no current user but with the
        // stored address.
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        idle();
        AccountSettingsFragment dialog = AccountSettingsFragment.newInstance(false);
        activity.showDialogFragment(dialog, "profileDialog");
        idle();
        // The stored address opens the dialog on "Returning User" with the address filled in.
        assertEquals(1, dialog.displayMode);
        assertEquals(email, dialog.emailField.getText().toString());
        dialog.passwordField.setText("powder1");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(email, accounts.getCurrentUser().getEmail());
        assertTrue(notes.contains(AccountManager.userSignedInAction));
        // After success the dialog is either dismissed or no longer showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void newUserSignsUpThroughTheProfileDialog() throws InterruptedException {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        idle();
        AccountSettingsFragment dialog = AccountSettingsFragment.newInstance(false);
        activity.showDialogFragment(dialog, "profileDialog");
        idle();
        // With no stored address the dialog opens in mode 0, the new-user layout with name and
        // repeat fields.
        assertEquals(0, dialog.displayMode);
        // The leaderboard has its app token from the server before the user is done typing.
        await(() -> LeaderboardManager.getInstance().leaderData.getString("appToken") != null);
        // The current user token, possibly null, is kept so the last wait can tell a new token
        // from it.
        String oldToken = LeaderboardManager.getInstance().leaderData.getString("userToken");
        // serial keeps the display name unique, because the leaderboard server checks names before
        // the account is created.
        dialog.nameField.setText("Sam Skier " + serial);
        dialog.emailField.setText(email);
        dialog.passwordField.setText("powder1");
        dialog.passwordRepeatField.setText("powder1");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name is checked with the leaderboard server first; a free name creates the account.
        await(() -> notes.contains(AccountManager.userCreatedAction));
        assertEquals(email, accounts.getCurrentUser().getEmail());
        assertEquals("Sam Skier " + serial, accounts.profile.getString("display_name"));
        assertEquals("powder1", accounts.profile.getString("password"));
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        // The leaderboard (AppStateReceiver 16) creates the server's user and gets its user token.
        await(() -> {
            // Succeeds only once the token is non-null and differs from the earlier one; a null
            // old token counts as different.
            String token = LeaderboardManager.getInstance().leaderData.getString("userToken");
            return token != null && !token.equals(oldToken);
        });
    }
}
