/*
 * Reacts to taps on the leaderboard screen's tab rows, choosing its behaviour from the mode fixed
 * at construction. Mode 0 handles the time-span tabs. Any other mode handles the sort-order tabs.
 * Each selection updates the shared LeaderboardManager parameters and saves the choice in
 * PreferenceStore. It then asks for a new fetch, but only once the screen reports it is
 * initialized.
 */
package com.welriria.apis;

import app.lifts.AppUtils;
import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;
import model.JsonArray;
import model.StringValue;
import tabs.TabEvent;
import tabs.TabListener;

/**
 * Holds the owning screen, whose tabs and flags it reads, and a mode that picks the branch in
 * onTabSelected.
 */
public final class LeadSortCallback implements TabListener {
    public final int mode;
    public final LeaderboardFragment screen;

    @Override
    public final void onTabUnselected() {

    }

    @Override
    public final void onTabSelected(TabEvent tab) {
        int orderMode;
        int index;
        // The span falls back to 4 when the interval row has at most one tab, so a single-tab row
        // never uses position 0.
        int n = 4;
        switch (mode) {
            case 0:
                if (screen.intervalTabs.getTabCount() > 1) {
                    n = tab.position;
                }
                screen.updateSpan(n, PreferenceStore.getInt("leadSeasonOffset"));
                PreferenceStore.putInt(n, "leadSpanMode");
                // Skipping the fetch before initialization avoids a network call while the tabs
                // are still being set up.
                if (screen.initialized) {
                    LeaderboardManager.getInstance().fetchLeaderboard();
                }
                break;
            default:
                // The saved order mode indexes statKeys, so it must stay within that array's
                // bounds.
                orderMode = PreferenceStore.getInt("leadOrderMode");
                index = tab.position;
                // Position 1 orders by days skied and position 2 by tracks; additionalProperties
                // then lists the two stats not used for ordering.
                if (index == 1) {
                    LeaderboardManager.getInstance().leaderboardParams.put("total_days_skied", "order_by");
                    LeaderboardManager.getInstance().additionalProperties = new JsonArray(new StringValue(LeaderboardFragment.statKeys[orderMode]), new StringValue("total_tracks"));
                } else if (index == 2) {
                    LeaderboardManager.getInstance().leaderboardParams.put("total_tracks", "order_by");
                    LeaderboardManager.getInstance().additionalProperties = new JsonArray(new StringValue(LeaderboardFragment.statKeys[orderMode]), new StringValue("total_days_skied"));
                } else {
                    // The label array follows the unit setting, so tab 0 shows the chosen stat in
                    // metric or imperial wording.
                    String[] orderTexts = AppUtils.useMetric? LeaderboardFragment.metricLabels : LeaderboardFragment.imperialLabels;
                    int n2 = PreferenceStore.getInt("leadOrderMode");
                    screen.leaderTabs.getTabAt(0).setText(orderTexts[n2]);
                    LeaderboardManager.getInstance().leaderboardParams.put(LeaderboardFragment.statKeys[n2], "order_by");
                    LeaderboardManager.getInstance().additionalProperties = new JsonArray(new StringValue("total_days_skied"), new StringValue("total_tracks"));
                }
                PreferenceStore.putInt(index, "leadSelectedOrder");
                if (screen.initialized) {
                    LeaderboardManager.getInstance().fetchLeaderboard();
                }
                break;
        }
    }

    @Override
    public final void onTabReselected(TabEvent tab) {

        // Both branches re-run the selection logic, so tapping the current tab again refreshes the
        // leaderboard.
        switch (mode) {
            case 0:
                onTabSelected(tab);
                break;
            default:
                onTabSelected(tab);
                break;
        }
    }

    public LeadSortCallback(LeaderboardFragment screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }
}
