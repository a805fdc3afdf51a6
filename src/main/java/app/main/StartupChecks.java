/*
 * Runs the checks made when the main screen appears, or hides a fragment's bars for any other
 * kind. For kind 0 it may first request a location fix. Then, only on the home screen, it offers
 * the address form and walks a chain of prompts, each gated by a date in PreferenceStore:
 * notification permission, privacy notice, background location, season switch and review. Each of
 * these prompts stores its next due date and ends the run. checkForUpdate runs only when
 * versionCheckDate is unset or past.
 */
package app.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welriria.PERISHER.R;
import com.welriria.apis.AddressDialogFragment;
import com.welriria.apis.HomeViewController;
import com.welriria.apis.PopupDialog;
import com.welriria.app.TappedApp;

import java.util.Date;

import app.common.BarsVisibilityListener;
import app.lifts.LeaderboardManager;
import app.lifts.LocationTracker;
import app.lifts.PreferenceStore;
import app.lifts.AppUtils;

import model.JsonObject;

/**
 * Runnable run on startup or resume; kind 0 shows the address form while it is due and at most one
 * other due prompt, any other kind hides the bars.
 */
public final class StartupChecks implements Runnable {
    public final int kind;
    public final BaseMainActivity activity;

    @Override
    public final void run()
    {
        switch (kind) {
            case 0:
                Date lastCheck;
                BaseMainActivity mainActivity = activity;
                // When the resort has seasons and AppUtils.isSameDay does not match runTrackCheck,
                // sets emergency type 5 and requests a fix with the flag false.
                if (TappedApp.hasSeasons && !AppUtils.isSameDay(null, PreferenceStore.getDate("runTrackCheck")))
                {
                    mainActivity.emergencyType = 5;
                    LocationTracker.getInstance().requestFix(mainActivity, false);
                }
                Fragment visibleFrag = mainActivity.getVisibleFragment();
                // Every prompt below appears only over HomeViewController. On any other screen the
                // run ends here.
                if (!(visibleFrag instanceof HomeViewController)) {
                    break;
                }
                // The address form shows beside the other prompts until an address or the key is
                // given; in e-mail mode not again the day it was shown (emailCheckDate, in seconds)
                // and skipped.
                JsonObject addressDictionary = (JsonObject) TappedApp.resortState.config.get("addressCollectionDictionary");
                // The 1000L keeps the seconds-to-milliseconds product in long. An int of
                // 1,700,000,000 multiplied by int 1000 would overflow.
                if (addressDictionary != null && !PreferenceStore.getBoolean("providedEmail")
                        && (!"email".equals(addressDictionary.getString("accessMode"))
                        || !AppUtils.isSameDay(null, new Date(PreferenceStore.getInt("emailCheckDate") * 1000L))))
                {
                    AddressDialogFragment addressDialog = new AddressDialogFragment();
                    Bundle addressArgs = new Bundle();
                    addressArgs.putString("pageTitle", TappedApp.resortState.getDisplayName());
                    addressDialog.setArguments(addressArgs);
                    mainActivity.showDialogFragment(addressDialog, "AddressDialog");
                }
                int notificationStatus = PreferenceStore.getInt("notificationStatus");
                // Status 0 skips this prompt. A missing check date counts as due.
                if (notificationStatus != 0)
                {
                    lastCheck = PreferenceStore.getDate("notificationCheckDate");
                    if (lastCheck == null || lastCheck.before(new Date()))
                    {
                        mainActivity.requestPermissionIfNeeded("android.permission.POST_NOTIFICATIONS");
                        // The next ask comes after 1 day, or after 14 when the status is -1; for
                        // example, -1 stores now plus 14 times dayMillis. Returning skips every
                        // later prompt and the update check.
                        long delay = (1);
                        if (notificationStatus == -1)
                            delay = (14);
                        lastCheck = new Date(((System.currentTimeMillis()) + delay * TappedApp.dayMillis));
                        PreferenceStore.putDate("notificationCheckDate", lastCheck);
                        return;
                    }
                }
                lastCheck = PreferenceStore.getDate("versionCheckDate");
                // Only a versionCheckDate still in the future leads to the prompts below. An unset
                // or past date goes straight to checkForUpdate.
                if (lastCheck != null && !lastCheck.before(new Date()))
                {
                    lastCheck = PreferenceStore.getDate("privacyNoticeDate");
                    // A notice never shown (no date yet) is due as well.
                    if (lastCheck == null || lastCheck.getTime() < System.currentTimeMillis())
                    {
                        // Stores AppUtils.minDate as the notice date, then shows the
                        // Privacy_Update page set in a non-rotatable PopupDialog and syncs the
                        // profile.
                        PreferenceStore.putDate("privacyNoticeDate", AppUtils.minDate);
                        JsonObject plist = (JsonObject) AppUtils.readPlist(null, "Privacy_Update");
                        PopupDialog fragment = new PopupDialog();
                        Bundle args = new Bundle();
                        args.putBoolean("rotatable", false);
                        args.putString("pageSet", plist.serialize());
                        fragment.setArguments(args);
                        mainActivity.showDialogFragment(fragment, "obvc");
                        LeaderboardManager.getInstance().syncProfile(true);
                        break;
                    }
                    else
                    {
                        // Re-reads notificationStatus. Only status 0, with the background-location
                        // permission check returning non-zero, goes on to this prompt.
                        int checkBgLoc = PreferenceStore.getInt("notificationStatus");
                        if (checkBgLoc == 0 && b0.h_2.checkSelfPermission(mainActivity, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0)
                        {
                            lastCheck = PreferenceStore.getDate("backGroundLocCheckDate");
                            // Unlike the other dates, an unset backGroundLocCheckDate never
                            // prompts. After asking, the next ask is 10 days later.
                            if (lastCheck != null && lastCheck.before(new Date()))
                            {
                                mainActivity.requestPermissionIfNeeded("android.permission.ACCESS_BACKGROUND_LOCATION");
                                lastCheck = new Date((System.currentTimeMillis() + 10*TappedApp.dayMillis));
                                PreferenceStore.putDate("backGroundLocCheckDate", lastCheck);
                                break;
                            }
                        }
                        long delay = 0;
                        // The loop body runs at most once. It breaks when the saved season matches
                        // isSummerNow and otherwise returns, so only a mismatch reaches the
                        // prompt.
                        while (true) {
                            if (TappedApp.resortState.summer == TappedApp.resortState.isSummerNow())
                            {
                                break;
                            }
                            Date check = PreferenceStore.getDate("seasonCheckDate");
                            // An unset or future seasonCheckDate ends the run with neither a
                            // prompt nor an update check.
                            if (check == null || !check.before(new Date()))
                            {
                                return;
                            }
                            g.k_2 builder = new g.k_2(mainActivity, R.style.DialogTheme);

                            String title = "Switch to Winter Season?";
                            String msg = "%s is set for the Summer season. Would you like it set for the Winter season?";
                            if (!TappedApp.resortState.summer) {
                                title = "Switch to Summer Season?";
                                msg = "%s is set for the Winter season. Would you like it set for the Summer season?";
                            }
                            builder.a.c = R.drawable.ic_dialog_alert;
                            builder = builder.setTitle(title);
                            msg = String.format(msg, TappedApp.resortState.getDisplayName());
                            builder.a.g = msg;
                            builder.a.c = R.mipmap.ic_launcher;
                            // Yes leads to PromptClickListener kind 1, which switches the season;
                            // No leads to kind 0, which does nothing. The prompt comes back after
                            // 7 days.
                            builder.b("Yes", new PromptClickListener(mainActivity, 1));
                            builder.a("No", new PromptClickListener(mainActivity, 0));
                            mainActivity.showAlert(builder.create(), "SeasonAlert", false, true);
                            delay =  (7);
                            lastCheck = new Date((System.currentTimeMillis() + delay*TappedApp.dayMillis));
                            PreferenceStore.putDate("seasonCheckDate", lastCheck);

                            return;
                        }
                        // A No Thanks answer or a recorded review stops this prompt for good.
                        if (PreferenceStore.getBoolean("declinedToRate") || PreferenceStore.getDate("lastReviewedDate") != null) {
                            break;
                        }
                        lastCheck = PreferenceStore.getDate("reviewCheckDate");
                        // An unset reviewCheckDate skips the prompt, as does a date still ahead.
                        if (lastCheck == null || !lastCheck.before(new Date()))
                        {
                            break;
                        }
                        g.k_2 builder = new g.k_2(mainActivity, R.style.DialogTheme);
                        builder.a.c = R.drawable.ic_dialog_alert;
                        builder = builder.setTitle(String.format("Rate %s?", TappedApp.resortState.getDisplayName()));
                        builder.a.g = "Please consider reviewing the app.";
                        builder.a.c = R.mipmap.ic_launcher;
                        // Rate is kind 13, handled by PromptClickListener's default branch. Later
                        // is kind 12 and No Thanks kind 11. The next prompt is due 7 days later.
                        builder.b("Rate", new PromptClickListener(mainActivity, 13));
                        builder.a.l = "Later";
                        builder.a.m = new PromptClickListener(mainActivity, 12);
                        builder.a("No Thanks", new PromptClickListener(mainActivity, 11));
                        mainActivity.showAlert(builder.create(), "ReviewAlert", false, true);
                        delay =  (7);
                        lastCheck = new Date((System.currentTimeMillis() + delay*TappedApp.dayMillis));
                        PreferenceStore.putDate("reviewCheckDate", lastCheck);
                        break;
                    }
                }
                // Reached only when versionCheckDate is unset or past and the notification prompt
                // did not end the run.
                mainActivity.checkForUpdate(false);
                break;

            default:
                // For any other kind: when the fragment returned for fragmentContainer implements
                // BarsVisibilityListener, calls appUpdateManager.hide and then showBars(false) on
                // the fragment.
                Fragment visibleFragment = activity.fragmentManager.A(R.id.fragmentContainer);
                if(visibleFragment instanceof BarsVisibilityListener)
                {
                    activity.appUpdateManager.hide();
                    ((BarsVisibilityListener)visibleFragment).showBars(false);
                }
        }
    }

    public StartupChecks(BaseMainActivity mainActivity, int i)
    {
        kind = i;
        activity = mainActivity;
    }
}
