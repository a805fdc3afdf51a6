/*
 * Checks two profile paths against the leaderboard, with TestServer answering every request. In
 * one, a display-name change must be approved by the server; in the other, a sign-up with a photo
 * must bring that image back on the user's leaderboard row. Every test signs out any leftover
 * account, makes a new LeaderboardManager and activity, and waits for the manager's appToken
 * before acting. After each test the pending replies settle and the activity is destroyed. Waits
 * poll the manager's user fields through ContactViewControllerTest.await, and alerts and dialogs
 * are found by tag in the activity's fragment manager. The image test reuses
 * LeaderboardScreenTest's tap and postSeasonDay to reach a ranked Season list.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.TextView;

import com.welriria.activity.TabViewController;
import com.welriria.app.TappedApp;

import java.io.File;
import java.io.FileOutputStream;

import app.TestServer;
import app.lifts.AccountManager;
import app.lifts.DialogClickListener;
import app.lifts.FeedLoader;
import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;
import app.lifts.ProfileUpdateListener;
import app.main.ActionClickListener;
import app.main.ThemedDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * The profile as the leaderboard meets it: a display name checked with the server before it is
 * taken, and a profile image sent with the user and fetched again for the user's leaderboard row.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardProfileTest {
    private ActivityController<TabViewController> started;
    private TabViewController activity;
    private AccountManager accounts;
    private LeaderboardManager manager;

    /** This class's first app start builds the app's HTTP client with the server setting on. */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
        FeedLoader.httpClient = null;
    }

    @Before
    public void signedOutStart() throws InterruptedException {
        accounts = AccountManager.getInstance();
        // A user left signed in is signed out before the manager singleton is dropped, so the new
        // manager starts without a user.
        if (accounts.getUserId() != null) {
            new DialogClickListener(new ActionClickListener(accounts, null), 1).onClick(null, 0);
        }
        LeaderboardManager.instance = null;
        started = Robolectric.buildActivity(TabViewController.class).setup();
        activity = started.get();
        manager = LeaderboardManager.getInstance();
        // The appToken wait must finish before any sign-up, because each test checks its sign-ups
        // against this manager's user.
        ContactViewControllerTest.await(() -> manager.leaderData.getString("appToken") != null);
    }

    /** The replies still on their way arrive; the screen closes, so a later test recreates none of it. */
    @After
    public void close() throws InterruptedException {
        ContactViewControllerTest.settle();
        started.destroy();
    }

    /** Signs up as the app's sign-up completes, and waits until the leaderboard has the user. */
    private void signUp(String email, String name) throws InterruptedException {
        accounts.auth.createUserWithEmailAndPassword(email, "secret12")
                .addOnCompleteListener(new ProfileUpdateListener(accounts, name, email, "secret12"));
        // The email match tells this user from one signed up earlier in the same test.
        ContactViewControllerTest.await(() -> manager.isSignedIn() && manager.user != null
                && email.equals(manager.user.getString("email_address")));
        ContactViewControllerTest.settle();
    }

    private static void done(AccountSettingsFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String warning() {
        ThemedDialogFragment alert = (ThemedDialogFragment) activity.fragmentManager.findFragmentByTag("WarnAlert");
        // Returns null until both the WarnAlert fragment and its dialog exist, so it works as an
        // await condition. Otherwise it returns the dialog's message text.
        return alert == null || alert.getDialog() == null ? null
                : ((TextView) alert.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aDisplayNameInUseIsRefusedAndAFreeOneIsSaved() throws InterruptedException {
        String taken = "Ann Lee";
        signUp("ann@example.com", taken);
        // Ann signs out so Bo can sign up as a second user on the same manager, while Ann's name
        // stays in use on the server.
        new DialogClickListener(new ActionClickListener(accounts, null), 1).onClick(null, 0);
        signUp("bo@example.com", "Bo");

        // The account menu's first entry opens the profile for editing.
        new ActionClickListener(accounts, activity).onClick(null, 0);
        ContactViewControllerTest.idle();
        AccountSettingsFragment dialog = (AccountSettingsFragment) activity.fragmentManager.findFragmentByTag("profileDialog");
        // Bo asks for Ann's name, which the server must refuse.
        dialog.nameField.setText(taken);
        done(dialog);
        ContactViewControllerTest.await(() -> warning() != null);
        assertEquals("Please choose another name", warning());
        // A refused name leaves the account profile unchanged and the dialog open for another try.
        assertEquals("Bo", accounts.profile.getString("display_name"));
        assertTrue(dialog.getDialog().isShowing());

        // A free name is saved to the account, then sent to the leaderboard's user.
        dialog.nameField.setText("Bob");
        done(dialog);
        // The wait is on the leaderboard's user. The account profile is checked only once that
        // user shows the new name.
        ContactViewControllerTest.await(() -> "Bob".equals(manager.user.getString("display_name")));
        assertEquals("Bob", accounts.profile.getString("display_name"));
        // After the accepted name, the dialog is either gone or no longer showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void theProfileImageShowsInTheUsersLeaderboardRow() throws Exception {
        // The leaderboard is a winter one.
        PreferenceStore.putString("pref_season", "0");
        TappedApp.broadcast(InfoViewController.NOTE_SETTINGSCHANGED);
        // The broadcast makes the app re-read the season preference. The wait ends once the resort
        // state is no longer summer, and the activity is then read afresh from
        // TappedApp.currentActivity.
        ContactViewControllerTest.await(() -> !TappedApp.resortState.summer);
        ContactViewControllerTest.idle();
        activity = (TabViewController) TappedApp.currentActivity;

        // Images decode only from image data, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A new user picks a photo in the profile dialog and signs up with it.
        File photo = new File(TappedApp.appContext.getCacheDir(), "photo.png");
        // A 200x200 bitmap filled with blue is saved as PNG at quality 100, so the same colour can
        // be looked for on the row later.
        Bitmap picked = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountSettingsFragment dialog = AccountSettingsFragment.newInstance(false);
        activity.showDialogFragment(dialog, "profileDialog");
        ContactViewControllerTest.idle();
        // The dialog's first tab is selected before the fields are filled. The photo's file Uri is
        // handed to onActivityResult with request code 1 and RESULT_OK.
        dialog.modeTabs.getTabAt(0).select();
        dialog.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String name = "Di Moss";
        String email = "di@example.com";
        dialog.nameField.setText(name);
        dialog.emailField.setText(email);
        dialog.passwordField.setText("secret12");
        dialog.passwordRepeatField.setText("secret12");
        done(dialog);
        ContactViewControllerTest.await(() -> manager.isSignedIn() && manager.user != null
                && email.equals(manager.user.getString("email_address")) && manager.lastLogDate != null);
        // The server's user record must mark that it has a profile image.
        assertTrue(manager.user.getBoolean("profile_image"));

        // Bottom navigation item 3 is selected, then the row labelled Leaderboard is tapped.
        activity.bottomNavigation.setSelectedItemId(3);
        ContactViewControllerTest.idle();
        LeaderboardScreenTest.tap(activity.getWindow().getDecorView(), "Leaderboard");
        ContactViewControllerTest.await(() -> activity.getVisibleFragment() instanceof LeaderboardFragment);
        LeaderboardFragment screen = (LeaderboardFragment) activity.getVisibleFragment();

        // Posting a season day puts this user on the Season list, so a row with the name exists.
        LeaderboardScreenTest.postSeasonDay(manager, screen);
        LeaderboardScreenTest.tap(activity.getWindow().getDecorView(), "Season");

        // The row's image comes from the server, is kept in the leaderboard's image folder and shown.
        File saved = new File(manager.imageDir, accounts.getUserId());
        // The wait needs both the image file saved under the user's id in manager.imageDir and a
        // bitmap on the named row.
        ContactViewControllerTest.await(() -> saved.exists() && rowImage(screen, name) != null);
        // Pixel (16, 16) must be the picked photo's blue, which shows the row draws the uploaded
        // image's data.
        assertEquals(Color.BLUE, rowImage(screen, name).getPixel(16, 16));
    }

    /** The image the leaderboard row with the name shows, if any. */
    private static Bitmap rowImage(LeaderboardFragment screen, String name) {
        // Only positions that are laid out give a holder. The row is matched by its summaryView
        // text equalling the name, and a drawable that is not a BitmapDrawable gives null.
        for (int position = 0; position < screen.rootAdapter.getItemCount(); position++) {
            Object holder = screen.recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof ForecastLeaderViewHolder && name.equals(((ForecastLeaderViewHolder) holder).summaryView.getText().toString())) {
                Object image = ((ForecastLeaderViewHolder) holder).iconView.getDrawable();
                return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
            }
        }
        return null;
    }
}
