/*
 * Routes local broadcasts to whichever screen owns this receiver, and `kind` picks both the branch
 * and the type that `target` is cast to. The owner must be that type, or the cast throws
 * ClassCastException. Each branch reads the intent action and, where needed, the "noteIndex" int
 * extra and the "noteTag" extra, which is either an IndexPath or a Bundle with "title" and
 * "message". The result is one of three things: a full data refresh, a reload of one row, or a
 * warning dialog. All work happens inside onReceive, and each case returns so control never falls
 * through to the next.
 */
package com.welriria.apis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welriria.app.TappedApp;

import app.lifts.AccountManager;
import app.lifts.ConditionsManager;
import app.lifts.ContactsManager;
import app.lifts.EventManager;
import app.lifts.LeaderboardManager;
import app.lifts.LiftStatusManager;
import app.lifts.LocationTracker;
import app.lifts.ProfileUpdateListener;
import app.lifts.PushManager;
import app.lifts.StravaController;
import app.lifts.TrailStatusManager;
import app.lifts.WebcamManager;
import model.JsonArray;
import mapview.TicketInfo;

public final class NoteBroadcastReceiver extends BroadcastReceiver {

    /**
     * Fixed at construction; values 0 to 18 have their own case, and every other value, negative
     * ones included, goes to the trail-list default.
     */
    public final int kind;
    /**
     * The fragment notified by this receiver. Its real class depends on `kind`, for example
     * LeaderboardFragment for 0 and MapScrollViewController for 1.
     */
    public final Fragment target;

    public NoteBroadcastReceiver(Fragment owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:                
                // This group of actions all refresh the leaderboard data. After every branch,
                // including an action that matches none of them, updateInfoLabel still runs.
                if (LeaderboardManager.actionLeaderSummary.equals(intent.getAction()) || LeaderboardManager.actionLeaderUserInfoUpdated.equals(intent.getAction()) || AccountManager.actionAuthStateChanged.equals(intent.getAction()) || InfoViewController.NOTE_SETTINGSCHANGED.equals(intent.getAction()) || LeaderboardManager.actionLeaderGroupsUpdated.equals(intent.getAction())) {
                    // When groups change, the options menu is invalidated before dataUpdated runs.
                    if (LeaderboardManager.actionLeaderGroupsUpdated.equals(intent.getAction()))
                        ((LeaderboardFragment)target).getActivity().invalidateOptionsMenu();
                    ((LeaderboardFragment) target).dataUpdated();

                } else if (LeaderboardManager.actionUserUpdated.equals(intent.getAction()) || LeaderboardManager.actionLogPosted.equals(intent.getAction())) {
                    // A user update or a posted log does not refresh locally; it starts a new
                    // leaderboard fetch, and the results come back later as a separate broadcast.
                    LeaderboardManager.getInstance().fetchLeaderboard();
                } else if (LeaderboardManager.actionLeaderImageLoaded.equals(intent.getAction())) {
                    // The row to reload travels in "noteTag"; a missing tag skips the reload but
                    // not the info label update below.
                    IndexPath indexPath = (IndexPath) intent.getSerializableExtra("noteTag");
                    if (indexPath != null)
                        ((LeaderboardFragment) target).reloadRow(indexPath);
                } else if (LeaderboardManager.actionTokenRenewed.equals(intent.getAction())) {
                    LeaderboardManager.getInstance().fetchLeaderboard();
                } else if (LeaderboardManager.actionLeaderError.equals(intent.getAction())) {
                    // Error details arrive as a Bundle holding the dialog's "title" and "message".
                    Bundle info = (Bundle)intent.getParcelableExtra("noteTag");
                    TappedApp.showWarningDialog(info.getString("title"), info.getString("message"));
                }
                ((LeaderboardFragment) target).updateInfoLabel();
                return;
            case 1:
                // Trail and lift updates trigger the same full refresh of the map data.
                if (TrailStatusManager.TRAILS_UPDATED_ACTION.equals(intent.getAction()) || LiftStatusManager.liftsUpdatedAction.equals(intent.getAction())) {
                    ((MapScrollViewController) target).dataUpdated();

                } else if (".appToForeground".equals(intent.getAction())) {
                    // The literal ".appToForeground" and ".appToBackground" actions are passed to
                    // static helpers that take the controller as an argument.
                    MapScrollViewController.appToForeground((MapScrollViewController) target);

                } else if (".appToBackground".equals(intent.getAction())) {
                    MapScrollViewController.appToBackground((MapScrollViewController) target);

                } else if (LeaderboardManager.actionGroupMemberStatusChanged.equals(intent.getAction())) {
                    ((MapScrollViewController) target).updateFollowingState();

                } else if (LeaderboardManager.actionLeaderGroupsUpdated.equals(intent.getAction())) {
                    ((MapScrollViewController) target).host.invalidateOptionsMenu();
                }
                return;
            case 2:
                // Error and success results from the track detail screen's posting: a fixed
                // leaderboard error text, a Strava error with its own Bundle text, or a short
                // toast once the log is posted.
                if (LeaderboardManager.actionLeaderError.equals(intent.getAction())) {
                    TappedApp.showWarningDialog("Leaderboard Error", "Unable to post statistics");

                } else if (StravaController.actionStravaError.equals(intent.getAction())) {
                    Bundle info = (Bundle)intent.getParcelableExtra("noteTag");
                    TappedApp.showWarningDialog(info.getString("title"), info.getString("message"));

                } else if (LeaderboardManager.actionLogPosted.equals(intent.getAction())) {
                    Toast.makeText(((TrackDetailController)target).getActivity(), "Statistics Posted to Leaderboard", Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                if (WebcamManager.camsUpdatedAction.equals(intent.getAction())) {
                    ((CamViewController) target).dataUpdated();
                } else if (".networkOn".equals(intent.getAction())) {
                    ((CamViewController) target).updateViews();
                } else if (WebcamManager.camUpdatedAction.equals(intent.getAction())) {
                    // A missing "noteIndex" defaults to 0 here, so such an update reloads the row
                    // built from 0.
                    int row = intent.getIntExtra("noteIndex", 0);
                    // A reload happens only when bits 0x100 and 0x200 are both clear; for example
                    // 5 reloads, while 0x105 and 0x200 are ignored.
                    if ((row & 0x300) == 0) {
                        IndexPath indexPath = new IndexPath(row, 0);
                        ((CamViewController) target).reloadRow(indexPath);
                    }
                }
                return;
            case 4:
                if (ConditionsManager.ACTION_FORECAST_UPDATED.equals(intent.getAction())) {
                    // With no index extra, idx is -1 and nothing is reloaded. Any action other
                    // than the forecast update falls through to a full refresh.
                    int idx = intent.getIntExtra("noteIndex", -1);
                    if (idx >= 0) {
                        ConditionsViewController view = (ConditionsViewController) target;
                        // The forecast section is looked up on the controller; a negative result
                        // means there is no such section, so the update is dropped.
                        int section = ConditionsViewController.findForecastSection(view);
                        if (section >= 0) {
                            IndexPath indexPath = new IndexPath(section, idx);
                            view.reloadRow(indexPath);
                        }
                    }
                } else {
                    ((ConditionsViewController) target).dataUpdated();
                }
               return;
            case 5:
                // Only noteIndex 1 triggers a reload here; a missing extra reads as -1 and is
                // ignored.
                if (intent.getIntExtra("noteIndex", -1) == 1) {
                    IndexPath indexPath = (IndexPath) intent.getSerializableExtra("noteTag");
                    if (indexPath != null)
                        ((ContactAdapter) target).reloadRow(indexPath);
                }
                return;
            case 6:
                String action = intent.getAction();
                // On a contacts update, the master dictionary's "tags" array is filtered by the
                // controller's required keys.
                if (ContactsManager.contactsUpdatedAction.equals(action)) {
                    ContactsManager contacts = ContactsManager.getInstance();
                    JsonArray tags = contacts.filterGroups((JsonArray) ContactViewController.getMasterDictionary((ContactViewController) target).get("tags"),
                            ContactViewController.getRequiredKeys((ContactViewController) target));
                    // A null filter result leaves both "contactGroups" and the list as they were.
                    // Otherwise the filtered array is stored before dataUpdated, so the refresh
                    // sees it.
                    if (tags != null) {
                        ContactViewController.getMasterDictionary((ContactViewController) target).setObject(tags, "contactGroups");
                        ((ContactViewController) target).dataUpdated();
                    }
                } else if (ContactsManager.contactImageAction.equals(action)) {
                    // Contact image broadcasts reload a row only when noteIndex is 0 and an
                    // IndexPath tag is present.
                    if (intent.getIntExtra("noteIndex", -1) == 0) {
                        IndexPath indexPath = (IndexPath) intent.getSerializableExtra("noteTag");
                        if (indexPath != null)
                            ((ContactViewController) target).reloadRow(indexPath);
                    }
                }
                return;
            case 7:
                // Same rule as case 5: only noteIndex 1 with a non-null IndexPath reloads a row.
                if (intent.getIntExtra("noteIndex", -1) == 1) {
                    IndexPath indexPath = (IndexPath) intent.getSerializableExtra("noteTag");
                    if (indexPath != null)
                        ((EventCellAdapter) target).reloadRow(indexPath);
                }
                return;
            case 8:
                if (EventManager.eventsUpdatedAction.equals(intent.getAction())) {
                    ((EventViewController) target).dataUpdated();
                } else if (EventManager.eventImageLoadedAction.equals(intent.getAction())) {
                    // Event images, like contact images, use noteIndex 0 to mark a reload for this
                    // list.
                    if (intent.getIntExtra("noteIndex", -1) == 0) {
                        IndexPath indexPath = (IndexPath) intent.getSerializableExtra("noteTag");
                        if (indexPath != null)
                            ((EventViewController) target).reloadRow(indexPath);
                    }
                }
                return;
            case 9:
                action = intent.getAction();
                // When the tile message changes, the home screen's views are rebuilt from its main
                // view. When the popup message changes, only the popup notice is refreshed.
                if (".tileMessageUpdated".equals(action)) {
                    HomeViewController home = ((HomeViewController) target);
                    home.setViews(HomeViewController.getMainView(home));
                } else if (".popupMessageUpdated".equals(action)) {
                    HomeViewController.refreshPopupNotice(((HomeViewController) target));
                }
                return;
            case 10:
                // Every broadcast this receiver gets refreshes the account title, whatever its
                // action.
                InfoViewController.refreshAccountTitle((InfoViewController) target);
                return;
            case 11:
                action = intent.getAction();
                // Any of these account or group actions refreshes the list and then ends the
                // pull-to-refresh state.
                if (LeaderboardManager.actionLeaderGroupsUpdated.equals(action) || AccountManager.actionAuthStateChanged.equals(action) || AccountManager.userSignedOutAction.equals(action) || LeaderboardManager.actionLeaderGroupMembersUpdated.equals(action) || LeaderboardManager.actionGroupMemberStatusChanged.equals(action) ||
                        AccountManager.actionAccountUpdated.equals(action) || LeaderboardManager.actionLeaderUserInfoUpdated.equals(action)) {
                    ((GroupListController) target).dataUpdated();
                    ((GroupListController) target).endRefresh();
                } else if (LeaderboardManager.actionLeaderError.equals(intent.getAction())) {
                    Bundle info = (Bundle)intent.getParcelableExtra("noteTag");
                    TappedApp.showWarningDialog(info.getString("title"), info.getString("message"));
                }
                return;
            case 12:
                action = intent.getAction();
                // Only a member update refreshes this group screen and stops its refresh
                // indicator; other actions are ignored.
                if (LeaderboardManager.actionLeaderGroupMembersUpdated.equals(action)) {
                    ((LeaderboardGroupFragment) target).dataUpdated();
                    ((LeaderboardGroupFragment) target).endRefresh();
                }
                return;
            case 13:
                // Lift updates refresh the rows first and then rebuild the title from the new
                // data.
                if (LiftStatusManager.liftsUpdatedAction.equals(intent.getAction())) {
                    ((LiftsViewController) target).dataUpdated();
                    ((LiftsViewController) target).buildTitle();
                }
               return;
            case 14:
                if (AccountManager.actionAuthStateChanged.equals(intent.getAction())) {
                    // After an auth change, the dialog closes only when a user is now signed in
                    // and keepSignedIn is set.
                    if (AccountManager.getInstance().getCurrentUser() != null) {
                        if (((AccountSettingsFragment)target).keepSignedIn)
                            ((AccountSettingsFragment) target).dismissAllowingStateLoss();
                    }
                } else if (AccountManager.actionProfileSaved.equals(intent.getAction())) {
                    if (AccountManager.getInstance().getCurrentUser() != null) {
                        // The pre-decrement changes the fragment's pendingRequest counter itself.
                        // The dialog closes only when it reaches exactly 0; for example, 2 pending
                        // saves need two broadcasts. The decrement happens only while a user is
                        // signed in.
                        if (--((AccountSettingsFragment)target).pendingRequest == 0)
                            ((AccountSettingsFragment) target).dismissAllowingStateLoss();
                    }
                } else if (LeaderboardManager.actionLeaderNameCheck.equals(intent.getAction())) {
                    // noteIndex 0 means the display name is free, and a missing extra also counts
                    // as 0. Any other value shows the "name in use" dialog instead.
                    if (intent.getIntExtra("noteIndex", 0) == 0) {
                        if (((AccountSettingsFragment)target).keepSignedIn) {
                            AccountManager accounts = AccountManager.getInstance();
                            // The account is created with lastMessage as the email and draftName
                            // as the password. draftEmail is passed to ProfileUpdateListener as
                            // the display name, which that listener applies once creation
                            // completes.
                            String email = ((AccountSettingsFragment)target).lastMessage;
                            String password = ((AccountSettingsFragment)target).draftName;
                            String displayName = ((AccountSettingsFragment)target).draftEmail;
                            accounts.auth.createUserWithEmailAndPassword(email, password)
                                    .addOnCompleteListener(new ProfileUpdateListener(accounts, displayName, email, password));
                        } else if (((AccountSettingsFragment)target).profile != null)
                            AccountManager.getInstance().updateProfile(((AccountSettingsFragment)target).profile);
                    } else {
                        TappedApp.showWarningDialog("Display Name In Use", "Please choose another name");
                    }
                }
                return;
            case 15:
                if (PushManager.historyAction.equals(intent.getAction())) {
                    // The spinner call with null runs before both outcomes.
                    TappedApp.showSpinner(null);
                    // A negative noteIndex, including a missing extra, means the history loaded;
                    // zero or above shows the failure dialog.
                    if (intent.getIntExtra("noteIndex", -1) < 0)
                        ((PushViewController) target).dataUpdated();
                    else
                        TappedApp.showWarningDialog("Notifications", "Unable to retrieve notifications.");
                }
                return;
            case 16:
                if (StravaController.actionStravaError.equals(intent.getAction())) {
                    Bundle info = (Bundle)intent.getParcelableExtra("noteTag");
                    TappedApp.showWarningDialog(info.getString("title"), info.getString("message"));
                } else if (StravaController.actionStravaConnected.equals(intent.getAction())) {
                    // A successful Strava connection only shows guidance text; no view is
                    // refreshed.
                    TappedApp.showWarningDialog("Connected with Strava", "After you have finished each day's activity, go to the Tracking Detail screen to post the activity to Strava.");
                }
                return;
            case 17:
                action = intent.getAction();
                // A ticket update refreshes the list and ends its refresh indicator.
                if (TicketInfo.UPDATE_ACTION.equals(action)) {
                    ((TicketListController) target).dataUpdated();
                    ((TicketListController) target).endRefresh();
                }
                return;
            case 18:
                if (LocationTracker.loggingChangedAction.equals(intent.getAction())) {
                    // A logging change reloads only the "track" menu row in section 0; any other
                    // action refreshes the whole track screen.
                    int row = ((TrackViewController) target).menuItems.indexOf("track");
                    IndexPath indexPath = new IndexPath(0, row);
                    ((TrackViewController) target).reloadRow(indexPath);
                } else {
                    ((TrackViewController) target).dataUpdated();
                }
                return;
            // Any kind without its own case is treated as the trail list and reacts only to trail
            // updates, taking the manager's current trailGroups.
            default:
                if (TrailStatusManager.TRAILS_UPDATED_ACTION.equals(intent.getAction()))
                    ((TrailViewController) target).setTrailGroups(TrailStatusManager.getInstance().trailGroups);
        }
    }
}
