/*
 * Shows the user's leaderboard or location-sharing groups as a grouped table with two sections.
 * Section 0 holds a help row, an account row and, outside sharing mode, a name-display row;
 * section 1 lists the entries in LeaderboardManager.leaderEntries. onCreate builds a filter for
 * group, member, account and error broadcasts and pairs it with groupChangeReceiver;
 * pull-to-refresh and the refresh menu item both ask the manager to sync groups. Swiping a group
 * row opens a delete or leave confirmation, the accessory opens the group's own screen, and
 * onDestroy in sharing mode may offer notification settings, at most once per waiting period.
 */
package com.welriria.apis;

import android.app.NotificationChannel;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import app.lifts.AccountManager;
import app.lifts.AppUtils;
import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;
import app.main.ActionClickListener;
import app.main.BaseMainActivity;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.util.Date;

public class GroupListController extends BaseTableFragment {
    /**
     * onCreate hands this receiver to the base class as lReceiver, together with the filter it
     * builds.
     */
    public final NoteBroadcastReceiver groupChangeReceiver = new NoteBroadcastReceiver(this, 11);
    /**
     * Holds the name field of the most recent New Group dialog, replaced each time that dialog is
     * built.
     */
    public EditText groupNameField;
    /**
     * Changes the help page, screen name, footer text and the row count of section 0, and enables
     * the notification prompt in onDestroy.
     */
    public boolean sharingMode;
    /**
     * Passed with the key "ChoiceListController" to the parent fragment manager in onCreate.
     */
    public final ResultDispatcher resultListener = new ResultDispatcher(this, 1);
    /** The name-display setting the choice dialog changes; kept when its result comes back. */
    public model.JsonObject hideNameSettings;

    @Override
    public final boolean canEditItemAt(IndexPath indexPath) {
        // Only group rows can be swiped, which removeItemAt needs because it indexes leaderEntries
        // by row alone.
        return indexPath.section == 1;
    }

    @Override
    public final TappableCellHolder holderForType(int i) {
        // viewTypeAt returns the section, so section 0 rows get ListRowHolder3 and group rows get
        // LeaderGroupViewHolder.
        if (i != 0) {
            return new LeaderGroupViewHolder(this);
        }
        return new ListRowHolder3(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Covers group lists, members, member status, user info and errors from the leaderboard,
        // plus sign-in, sign-out and account updates.
        this.lFilter = new IntentFilter(LeaderboardManager.actionLeaderGroupsUpdated);
        this.lFilter.addAction(LeaderboardManager.actionLeaderGroupMembersUpdated);
        this.lFilter.addAction(LeaderboardManager.actionGroupMemberStatusChanged);
        this.lFilter.addAction(AccountManager.actionAuthStateChanged);
        this.lFilter.addAction(AccountManager.userSignedOutAction);
        this.lFilter.addAction(AccountManager.actionAccountUpdated);
        this.lFilter.addAction(LeaderboardManager.actionLeaderUserInfoUpdated);
        this.lFilter.addAction(LeaderboardManager.actionLeaderError);
        this.lReceiver = this.groupChangeReceiver;

        this.isGrouped = true;
        footersEnabled(true);
        refreshEnabled(true);
        AppUtils.parseColor("#3bb440");
        AppUtils.parseColor("#e54027");
        getParentFragmentManager().W("ChoiceListController", this, this.resultListener);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        this.activity.getClass();
        menu.clear();
        menuInflater.inflate(R.menu.leaderboard_group, menu);
        BaseMainActivity baseMainActivity = this.activity;
        int[] iArr = new int[0];
        baseMainActivity.getClass();
        BaseMainActivity.tintMenuIcons(menu, iArr);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NotificationChannel i = a0.k0_2.i(TappedApp.notificationHelper.manager, ".tracking");
        // The prompt is considered only in sharing mode and only when at least one group exists.
        if (this.sharingMode && LeaderboardManager.getInstance().leaderEntries != null
                && LeaderboardManager.getInstance().leaderEntries.items.size() > 0) {
            // Offer the notification settings when sharing alerts cannot be shown
            if ( !a0.j0_2.a(TappedApp.notificationHelper.manager) || (i != null && i.getImportance() == 0) ) {
                Date date = PreferenceStore.getDate("showSharingNotifications");
                // No stored date or a past one allows the prompt; after it is shown the date moves
                // 2 * dayMillis ahead, so onDestroy calls before then skip it.
                if (date == null || date.before(new Date())) {
                    BaseMainActivity baseMainActivity = this.activity;
                    g.k_2 builder = new g.k_2( baseMainActivity, R.style.DialogTheme);
                    builder.a.c = R.drawable.ic_dialog_alert;
                    g.k_2 title = builder.setTitle("Sharing Notifications");
                    g.g_2 alertParams = title.a;
                    alertParams.g = "To be alerted when the first share starts for a group, allow the app to show notifications (recommended).";
                    alertParams.c = R.mipmap.ic_launcher;
                    title.b("Configure…", new DialogClickListener2(this, 0));
                    title.a("Not Now", new DialogClickListener2(this, 3));
                    baseMainActivity.showAlert(builder.create(), "ShareNoteAlert", false, true);
                    // Written once the alert is shown, whichever button the user later picks.
                    PreferenceStore.putDate("showSharingNotifications", new Date(System.currentTimeMillis() + (TappedApp.dayMillis * 2L)));
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Creating a group needs a signed-in user; otherwise only a warning appears.
        if (itemId == R.id.leaderGroup) {
            if (AccountManager.getInstance().getCurrentUser() != null) {
                View inflate = this.activity.getLayoutInflater().inflate(R.layout.alert_nameview, null);
                g.k_2 builder = new g.k_2(this.activity, R.style.DialogTheme);
                g.k_2 view = builder.setView(inflate);
                view.a.g = "Enter the name of the group";
                g.k_2 title = view.setTitle("New Group");
                title.b("Create", new DialogClickListener2(this, 2));
                title.a("Cancel", new DialogClickListener2(this, 1));
                g.l_2 create = builder.create();
                EditText editText = (EditText)inflate.findViewById(R.id.groupName);
                this.groupNameField = editText;
                editText.setHint("minimum 6 characters");
                this.groupNameField.setInputType(16384);
                create.setOnShowListener(new DialogShowListener(this, 1));
                this.activity.showAlert(create, "GroupNameAlert", false, true);
            } else {
                TappedApp.showWarningDialog("Cannot Create Group", "You must be signed-in to create a group.");
            }
            return true;
        } else if (itemId == R.id.menu_generalrefresh) {
            // Same call as startRefresh, so the menu and pull-to-refresh behave alike.
            LeaderboardManager.getInstance().syncUserGroups();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final int numberOfRowsInSection(int i) {
        if (i == 0) {
            // In sharing mode section 0 has rows 0 (help) and 1 (account); otherwise row 2, the
            // name display setting, is added.
            return this.sharingMode ? 2 : 3;
        }
        // No loaded entries gives an empty group section rather than an error.
        if (LeaderboardManager.getInstance().leaderEntries != null) {
            return LeaderboardManager.getInstance().leaderEntries.items.size();
        }
        return 0;
    }

    @Override
    public final int numberOfSections() {
        return 2;
    }

    @Override
    public final void onPause() {
        getParentFragmentManager().V(null, "LeaderDetailController");
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        TappedApp.logScreenView("Activity", this.sharingMode ? "Manage groups (sharing)" : "Manage groups (leaderboard)");
    }

    @Override
    public final void removeItemAt(IndexPath indexPath) {
        // The row indexes leaderEntries directly, matching numberOfRowsInSection, which sizes
        // section 1 from the same list.
        model.JsonObject jSONObject = (model.JsonObject) LeaderboardManager.getInstance().leaderEntries.get(indexPath.row);
        String str;
        String str2;
        String str3;
        // Owners are asked to delete the group, others to leave it; for an owned group named
        // Alpine the title reads "Really delete group Alpine?" with a Delete button.
        if (jSONObject.getBoolean("is_owner")) {
            str = String.format("Really delete group %s?", jSONObject.getString("group_name"));
            str3 = "All members will be removed from the group.";
            str2 = "Delete";
        } else {
            str = String.format("Really remove yourself from group %s?", jSONObject.getString("group_name"));
            str3 = "To rejoin you must be invited.";
            str2 = "Remove";
        }
        g.k_2 builder = new g.k_2(this.activity, R.style.DialogTheme);
        g.k_2 title = builder.setTitle(str);
        g.g_2 alertParams = title.a;
        alertParams.g = str3;
        alertParams.c = R.drawable.ic_dialog_alert;
        // The confirm button's listener gets the group object, while Cancel's gets the index path.
        title.b(str2, new ActionClickListener(2, this, jSONObject));
        title.a("Cancel", new ActionClickListener(1, this, indexPath));
        this.activity.showAlert(builder.create(), "ManageGroupAlert", false, false);
    }

    @Override
    public final void startRefresh() {
        LeaderboardManager.getInstance().syncUserGroups();
    }

    @Override
    public final void tappedAccessoryAt(IndexPath indexPath) {
        // Only group rows react; the group name serves both as the page title and as the group key
        // for the new fragment.
        if (indexPath.section != 1) {
            return;
        }
        String B = ((model.JsonObject) LeaderboardManager.getInstance().leaderEntries.get(indexPath.row)).getString("group_name");
        LeaderboardGroupFragment leaderboardGroupFragment = new LeaderboardGroupFragment();
        leaderboardGroupFragment.args.putString("pageTitle", B);
        leaderboardGroupFragment.args.putString("groupName", B);
        this.activity.showFragment(leaderboardGroupFragment);
    }

    @Override
    public final void tappedAt(IndexPath indexPath) {
        if (indexPath.section != 0) {
            return;
        }
        int i = indexPath.row;
        // Row 0 opens the help page that matches the mode.
        if (i == 0) {
            if (this.sharingMode) {
                this.activity.showFragment(WebViewController.newInstance("file:///android_asset/help/Sharing.html", "Location Sharing"));
                return;
            } else {
                this.activity.showFragment(WebViewController.newInstance("file:///android_asset/help/Leaderboard.html", "Leaderboard"));
                return;
            }
        } else if (i == 1) {
            // Signed-out users get the account settings dialog; signed-in users go to account
            // management.
            if (AccountManager.getInstance().getCurrentUser() == null) {
                AccountSettingsFragment newInstance = AccountSettingsFragment.newInstance(false);
                this.activity.showDialogFragment(newInstance, "profileDialog");
                return;
            }
            AccountManager.getInstance().manageAccount(this.activity, false);
        } else if (i == 2) {
            if (AccountManager.getInstance().getCurrentUser() != null) {
                // The stored "leaderboardHideName" plist feeds the choice dialog, and the same
                // object is kept in hideNameSettings.
                model.JsonObject jSONObject = (model.JsonObject) PreferenceStore.getPlist("leaderboardHideName");
                ListDialogFragment listDialogFragment = new ListDialogFragment(jSONObject, null );
                this.hideNameSettings = jSONObject;
                this.activity.showDialogFragment(listDialogFragment, "dialog");
                return;
            }
            TappedApp.showWarningDialog("Leaderboard Display", "You must be signed in to change display properties.");
        }
    }

    @Override
    public final String titleForFooterInSection(int section) {
        String str;
        String str2;
        if (section != 1) {
            return null;
        }
        // The sharing-mode prefix is added only to the text for signed-in users who have groups;
        // str2 is shown to signed-out users.
        if (this.sharingMode) {
            str = "To turn group sharing on or off, tap the group's menu item on the Trail Map screen.\n\n";
            str2 = "Sign in to view or manage location-sharing groups.";
        } else {
            str = "";
            str2 = "Sign in to view or manage leaderboard groups.";
        }
        if (AccountManager.getInstance().getCurrentUser() != null) {
            // Signed in with no entries, the footer invites creating a group; with entries it
            // explains management, e.g. in sharing mode the toggle hint followed by the swipe
            // instructions.
            if (LeaderboardManager.getInstance().leaderEntries == null || LeaderboardManager.getInstance().leaderEntries.items.size() <= 0) {
                return this.sharingMode ? "Tap + to create a group for sharing locations." : "Tap + to create a leaderboard group.";
            }
            return str + "To view and manage group membership, tap … .\n\nSwipe to delete a group you own (●), or to remove yourself from a group owned by someone else (○).";
        }
        return str2;
    }

    @Override
    public final String titleForHeaderInSection(int section) {
        if (section != 1) {
            return null;
        }
        return "Groups I Belong to";
    }

    @Override
    public final int viewTypeAt(IndexPath indexPath) {
        // Each section has its own view type, which holderForType depends on.
        return indexPath.section;
    }
}
