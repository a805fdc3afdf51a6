/*
 * Applies the answer to prompts such as those raised by StartupChecks. Depending on kind, it opens
 * the store page, switches season, postpones the version check, starts an emergency location fix,
 * or records rating choices in PreferenceStore. Kinds 0, 7 to 10 and 12 do nothing, for buttons
 * that only close the dialog.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welriria.app.TappedApp;

import java.util.Date;

import app.lifts.LocationTracker;
import app.lifts.PreferenceStore;
import app.lifts.AppUtils;

public final class PromptClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final BaseMainActivity activity;

    public PromptClickListener(BaseMainActivity mainActivity, int i)
    {
        kind = i;
        activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        switch (kind) {
            // Reached by kind 13, the Rate button of the review prompt. Recording lastReviewedDate
            // makes StartupChecks skip that prompt from then on.
            default:
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + TappedApp.packageName));
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);
                PreferenceStore.putDate("lastReviewedDate", new Date());
                break;

            case 0:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
                break;

            case 1:
                // Stores "0" while the app is in summer and "1" otherwise, so the stored value
                // always differs from the current season's.
                int season = 0;
                if (!TappedApp.resortState.summer) {
                    season = 1;
                }
                PreferenceStore.prefs.edit().putString("pref_season", Integer.toString(season)).apply();
                // The new value is read back and applied, all app state is cleared, and the
                // activity is recreated.
                TappedApp.resortState.applySeason(PreferenceStore.getStringFlag("pref_season"));
                TappedApp.clearAllState();
                activity.recreate();
                break;

            case 2:
                Date tom = new Date();
                // Moves the next version check to AppUtils.nextDay of now. StartupChecks runs
                // checkForUpdate only while that date is unset or past.
                tom = AppUtils.nextDay(tom);

                PreferenceStore.putDate("versionCheckDate", tom);
                break;

            case 3:
                // Same store page as the default branch, but no review date is recorded.
                Intent play_intent = new Intent(Intent.ACTION_VIEW);
                play_intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + TappedApp.packageName));
                play_intent.setPackage("com.android.vending");
                activity.startActivity(play_intent);
                break;

            case 4:
                // Kinds 4, 5 and 6 set emergency types 4, 2 and 3. They request the fix with the
                // flag true, where the dialer and startup paths pass false.
                activity.emergencyType = 4;
                LocationTracker.getInstance().requestFix(activity, true);
                break;

            case 5:
                activity.emergencyType = 2;
                LocationTracker.getInstance().requestFix(activity, true);
                break;

            case 6:
                activity.emergencyType = 3;
                LocationTracker.getInstance().requestFix(activity, true);
                break;

            case 11:
                // Makes StartupChecks skip the review prompt from now on.
                PreferenceStore.putBoolean("declinedToRate", true);
                break;
        }
    }
}
