/*
 * When the date popup closes, saves both picker dates as the custom leaderboard range, calls
 * updateSpan(0, 0) on the fragment, then asks the leaderboard manager for fresh data.
 */
package com.welriria.apis;

import android.widget.PopupWindow;

import app.lifts.AppUtils;
import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;

/**
 * Updates leaderboard state and fetches new data upon dismissal.
 */
public final class DialogDismissListener implements PopupWindow.OnDismissListener {
    public final LeaderboardFragment dialog;

    public DialogDismissListener(LeaderboardFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss() {
        // DatePicker months run 0 to 11, hence the +1 before building the date.
        PreferenceStore.putDate("leadCustomStartDate", AppUtils.makeDate(dialog.startPicker.getDayOfMonth(), dialog.startPicker.getMonth() + 1, dialog.startPicker.getYear()));
        PreferenceStore.putDate("leadCustomEndDate", AppUtils.makeDate(dialog.endPicker.getDayOfMonth(), dialog.endPicker.getMonth() + 1, dialog.endPicker.getYear()));
        dialog.updateSpan(0, 0);
        LeaderboardManager.getInstance().fetchLeaderboard();
    }
}
