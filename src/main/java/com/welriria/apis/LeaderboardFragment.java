/*
 * Drives the leaderboard screen: it builds a grouped table from LeaderboardManager's latest
 * result, with an optional single user row ahead of the ranked list. It lets the user pick a
 * ranking tab, a time span, a season and a group. Span and tab choices persist in PreferenceStore
 * and become start and end dates that updateSpan writes into the manager's leaderboardParams.
 * Season bounds from updateSeasonBounds must exist before the date pickers are bounded, and
 * updateIntervalTabs must run before selectIntervalTab, since the number of interval tabs depends
 * on the chosen season. On resume, group sync and leaderboard fetch run only when their last
 * timestamps are stale.
 */
package com.welriria.apis;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import dialog.AlertBuilder;
import app.lifts.AccountManager;
import app.lifts.AppUtils;
import app.lifts.IsoDates;
import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;
import app.main.BaseMainActivity;
import model.JsonArray;
import model.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LeaderboardFragment extends BaseTableFragment {



    /**
     * Set true only at the end of onCreateView, once every view field here has been looked up.
     */
    public boolean initialized;
    /**
     * Section holding the single user row: 0 when the last result has a user entry, -1 when there
     * is none; numberOfSections sets it, so it must run before numberOfRowsInSection reads it.
     */
    public int userSectionIndex;

    /**
     * Index-aligned with metricLabels and statKeys, so entry 1 of each names the surface distance
     * statistic.
     */
    public static final String[] imperialLabels = { "Vertical ft", "Surface mi", "Avg mph", "Max mph" };
    public static final String[] metricLabels = { "Vertical m", "Surface km", "Avg km/h", "Max km/h" };
    public static final String[] statKeys = { "total_distance_vertical", "total_distance_surface", "speed_average", "speed_max" };


    /**
     * Season bounds written by updateSeasonBounds, from the first day of the start month to the
     * end of the end month; both are null until that method runs.
     */
    public Date minDate;
    public Date maxDate;
    public View datePopupView;
    public DatePicker startPicker;
    public DatePicker endPicker;

    /**
     * Range of the active span, set by updateSpan and sent as start_date and end_date.
     */
    public Date startDate;
    public Date endDate;
    /**
     * Season label built in updateSpan, such as 2023 or, for a season that crosses a new year,
     * 2023-24; selectIntervalTab adds it to the Season tab for past seasons.
     */
    public String rangeLabel;

    public TabLayout leaderTabs;
    public TabLayout intervalTabs;

    public TextView groupNameText;

    public TextView spanText;

    public TextView infoLabel;
    public TextView infoDetail;


    //region Constants

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat monthNameFormat = new SimpleDateFormat("LLLL");
    /**
     * The standalone full month name above gives a month title; this format gives a date like
     * January 5, and the short one gives Jan 5 for span ranges.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMM d");
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat shortMonthDayFormat = new SimpleDateFormat("MMM d");

    /**
     * Scratch calendar shared by onCreateView and updateSpan; each use sets its time before
     * reading fields, so no earlier value carries over.
     */
    public final GregorianCalendar calendar = new GregorianCalendar();
    /**
     * Installed as lReceiver in onCreate, paired with the actions collected in lFilter.
     */
    public final NoteBroadcastReceiver refreshReceiver = new NoteBroadcastReceiver(this, 0);
    /**
     * Registered in onCreate for fragment results sent under the key LeaderDetailController.
     */
    public final ResultDispatcher resultListener = new ResultDispatcher(this, 2);

    //endregion


    //region Configuration

    @Override
    public final void tappedAt(IndexPath item) { }

    /**
     * Configures the table before any views exist: its layout, grouped sections with footers, the
     * broadcast actions that should refresh it, and the result listener.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resID = R.layout.fragview_leader;
        isGrouped = true;
        footersEnabled(true);

        // Settings changes, sign-in changes and every leaderboard manager event share one filter
        // and one receiver.
        lFilter = new IntentFilter(InfoViewController.NOTE_SETTINGSCHANGED);
        lFilter.addAction(AccountManager.actionAuthStateChanged);
        lFilter.addAction(LeaderboardManager.actionLogPosted);
        lFilter.addAction(LeaderboardManager.actionUserUpdated);
        lFilter.addAction(LeaderboardManager.actionTokenRenewed);
        lFilter.addAction(LeaderboardManager.actionLeaderError);
        lFilter.addAction(LeaderboardManager.actionLeaderGroupsUpdated);
        lFilter.addAction(LeaderboardManager.actionLeaderUserInfoUpdated);
        lFilter.addAction(LeaderboardManager.actionLeaderImageLoaded);
        lFilter.addAction(LeaderboardManager.actionLeaderSummary);
        lReceiver = refreshReceiver;

        getParentFragmentManager().setFragmentResultListener("LeaderDetailController", this, resultListener);
    }

    /**
     * Builds the tab bars and date pickers, then restores the saved ranking tab, span mode and
     * group from preferences; initialized is set only after all of that succeeds.
     */
    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

// Initialize members with findViewById and set up event listeners here.

        RelativeLayout postStateButton = result.findViewById(R.id.poststate);
        postStateButton.setOnClickListener(new ShareMenuListener(this, 0));

        // interval segmented control
        intervalTabs = result.findViewById(R.id.intervalType);

        // Only the Season tab is created here; updateIntervalTabs inserts Custom, Day, Week and
        // Month ahead of it when the current season is shown.
        TabLayout.Tab tab = intervalTabs.i();
        tab.b("Season");
        intervalTabs.b(tab);

        // Tab positions 0, 1 and 2 (Vert, Days, Runs) are the values saved as leadSelectedOrder.
        leaderTabs = result.findViewById(R.id.leaderType);
        tab = leaderTabs.i();
        tab.b("Vert");
        leaderTabs.b(tab);

        tab = leaderTabs.i();
        tab.b("Days");
        leaderTabs.b(tab);

        tab = leaderTabs.i();
        tab.b("Runs");
        leaderTabs.b(tab);

        // The TabLayout's first child is its tab strip and that strip's first child is the Vert
        // tab, so wrap-content width with zero weight makes only that tab size to its text instead
        // of taking an equal share.
        leaderTabs.a(leaderTabListener);
        LinearLayout tabLayout = (LinearLayout)leaderTabs.getChildAt(0);
        LinearLayout tabLayout0 = (LinearLayout)tabLayout.getChildAt(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)  tabLayout0.getLayoutParams();
        layoutParams.width= LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.weight=0f;
        tabLayout0.setLayoutParams(layoutParams);

        spanText = result.findViewById(R.id.intervalSpan);
        spanText.setOnClickListener(new ShareMenuListener(this, 1));

        groupNameText = result.findViewById(R.id.groupName);
        infoLabel  = result.findViewById(R.id.textLabel);
        infoDetail  = result.findViewById(R.id.textDetail);

        // The date popup is inflated with no parent and kept for later use; its caption is hidden.
        datePopupView = inflater.inflate(R.layout.popup_dates, null);
        TextView captionText = datePopupView.findViewById(R.id.caption);
        captionText.setVisibility(View.GONE);
        startPicker = datePopupView.findViewById(R.id.startPicker);
        endPicker = datePopupView.findViewById(R.id.endPicker);
        // Bounds come from the current season, ignoring any saved season offset, and must be set
        // before the setMinDate and setMaxDate calls below, which read minDate and maxDate.
        updateSeasonBounds(TappedApp.resortState.currentYear);

        startPicker.setMinDate(minDate.getTime());
        startPicker.setMaxDate(maxDate.getTime());

        endPicker.setMinDate(minDate.getTime());
        endPicker.setMaxDate(maxDate.getTime());

// set start/end date from pref after adjusting min/max to correct season; until a custom span
// is saved (the first opening) the pickers start at today
        GregorianCalendar cal = calendar;
        Date date = PreferenceStore.getDate("leadCustomStartDate");
        cal.setTime(date != null ? date : new Date());
        startPicker.updateDate(cal.get(GregorianCalendar.YEAR), cal.get(GregorianCalendar.MONTH), cal.get(GregorianCalendar.DAY_OF_MONTH));
        date = PreferenceStore.getDate("leadCustomEndDate");
        cal.setTime(date != null ? date : new Date());
        endPicker.updateDate(cal.get(GregorianCalendar.YEAR), cal.get(GregorianCalendar.MONTH), cal.get(GregorianCalendar.DAY_OF_MONTH));

        startPicker.setOnDateChangedListener(new MinDateUpdater(this));

//        update dependent values
        updateInfoLabel();
        // leadSelectedOrder is a tab position from 0 to 2 in leaderTabs.
        TabLayout.Tab leadTab = leaderTabs.getTabAt(PreferenceStore.getInt("leadSelectedOrder"));
        leadTab.a();
        // updateIntervalTabs must come first: positions 0 to 3 exist only when leadSeasonOffset is
        // 0, while span mode 4 always picks the last tab.
        updateIntervalTabs();
        selectIntervalTab(PreferenceStore.getInt("leadSpanMode"));

        // A selectedGroupId with no matching group, such as 0 for everyone, leaves the group name
        // blank.
        JsonObject selectedGroup = LeaderboardManager.getInstance().findGroupById(LeaderboardManager.getInstance().selectedGroupId);
        groupNameText.setText(selectedGroup != null ? selectedGroup.getString("group_name") : null);

        initialized = true;
        return result;
    }

    @Override
    public final void onStart() {
        super.onStart();

        TappedApp.logScreenView("Activity", "Leaderboard");

    }

    //endregion

    //region Drawing

    @Override public final void onResume() {
        // Each resume repeats the consent check and refreshes data only when it is stale.
        super.onResume();
        showPrivacyConsent();
        LeaderboardManager manager = LeaderboardManager.getInstance();
        // Groups are resynced when no log date is recorded or it is over one hour old: 3600 * 1000
        // is 3,600,000 ms.
        if (manager.lastLogDate == null || System.currentTimeMillis() > manager.lastLogDate.getTime() + (3600 * 1000)) {
            manager.syncUserGroups();
        }
        // The leaderboard is refetched after two hours, 7,200,000 ms, or when it has never been
        // synced.
        if (LeaderboardManager.getInstance().lastSyncDate == null ||
                System.currentTimeMillis() > LeaderboardManager.getInstance().lastSyncDate.getTime() + (2*3600 * 1000)) {
            LeaderboardManager.getInstance().fetchLeaderboard();
        }
    }

    @Override
    public final int numberOfSections () {
        // With a user entry in the last result the table has two sections, the user row in section
        // 0 and the ranked list in section 1; otherwise only the list section exists.
        if (LeaderboardManager.getInstance().lastLocation != null &&
                LeaderboardManager.getInstance().lastLocation.map.containsKey(("user"))) {
            userSectionIndex = 0;
            return 2;
        }
        userSectionIndex = -1;
        return 1;
    }

    @Override
    public final int numberOfRowsInSection (int section) {
        if (section == userSectionIndex) {
            return 1;
        } else {
            // Rows come from the leaderboard array of the last result, or 0 before any result
            // arrives. Example: with a user entry and 25 ranked entries, section 0 has 1 row and
            // section 1 has 25.
            return (LeaderboardManager.getInstance().lastLocation != null ?
                    ((JsonArray) LeaderboardManager.getInstance().lastLocation.get("leaderboard")).list.size() : 0);
        }
    }


    @Override
    public final String titleForFooterInSection (int section) {
        return section == 0 ? " " : null;
    }



    @SuppressLint("InflateParams")
    @Override
    public final TappableCellHolder holderForType (int type) {
        // Every row uses the same holder whatever the type argument is.
        return new ForecastLeaderViewHolder(this);
    }

    //region Preferences

    public final void updateSpan(int span, int seasonOffset) {
        // Span codes follow the interval tab positions: 0 Custom, 1 Day, 2 Week, 3 Month and 4
        // Season. seasonOffset counts seasons back from the current one.
        int seasonYear = updateSeasonBounds(TappedApp.resortState.currentYear - seasonOffset);
        rangeLabel = String.format("%d", seasonYear);
        // For a season crossing a new year the second year is appended as seasonYear - 1999; for
        // 2023 that is 24, giving 2023-24.
        if (TappedApp.resortState.endMonth < TappedApp.resortState.startMonth) {
            rangeLabel += String.format("-%d", seasonYear - 1999);
        }
        if (span == 4) {
            startDate = minDate;
            endDate = maxDate;
            // Past seasons leave this text empty, since the Season tab label then carries the
            // range.
            spanText.setText(seasonOffset == 0 ? rangeLabel : "");
        } else {
            Calendar cal = calendar;
            cal.setTime(new Date()); // set now
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int weekDay = cal.get(Calendar.DAY_OF_WEEK);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            switch(span) {
                case 0: {
                    // Custom reads both pickers; the +1 turns the picker's 0-based month into the
                    // 1-based month the other makeDate calls here pass.
                    startDate = AppUtils.makeDate(startPicker.getDayOfMonth(), startPicker.getMonth() + 1, startPicker.getYear());
                    endDate = AppUtils.makeDate(endPicker.getDayOfMonth(), endPicker.getMonth() + 1, endPicker.getYear());
                    spanText.setText(String.format(" %s-%s ", shortMonthDayFormat.format(startDate), shortMonthDayFormat.format(endDate)));
                    break;
                }
                case 2: {
                    // DAY_OF_WEEK counts Sunday as 1. Example: Wednesday the 10th has weekDay 4,
                    // so day becomes 7 and the week runs from the 7th to the 13th.
                    day -= (weekDay-1); // go back to sunday
                    startDate = AppUtils.makeDate(day, month+1, year);
                    endDate = AppUtils.makeDate(day+6, month+1, year);
                    spanText.setText(String.format("%s-%s", shortMonthDayFormat.format(startDate), shortMonthDayFormat.format(endDate)));
                    break;
                }
                case 1: {
                    // A day span starts and ends on the same date.
                    startDate = AppUtils.makeDate(day, month+1, year);
                    endDate = startDate;
                    spanText.setText(monthDayFormat.format(startDate));
                    break;
                }
                case 3: {
                    startDate = AppUtils.makeDate(1, month+1, year);
                    // The month ends one endDateOffset before the first day of the next month.
                    endDate =  new Date(AppUtils.makeDate(1, month+2, year).getTime()-TappedApp.endDateOffset);
                    spanText.setText(monthNameFormat.format(startDate));
                    break;
                }
            }
        }
        // Only the custom span gets the value color and rounded background; other spans reset to
        // black with no background.
        if(span==0) {
            spanText.setTextColor(ContextCompat.getColor(TappedApp.appContext, R.color.valueColor));
            spanText.setBackground(ContextCompat.getDrawable(TappedApp.appContext, R.drawable.roundedbackground5));
        } else {
            spanText.setTextColor(Color.BLACK);
            spanText.setBackground(null);

        }
        // Only the request parameters change here; updateSpan itself does not fetch.
        LeaderboardManager.getInstance().leaderboardParams.put(IsoDates.formatDate(startDate), "start_date");
        LeaderboardManager.getInstance().leaderboardParams.put(IsoDates.formatDate(endDate), "end_date");
    }

    /**
     * Shows one of three states: signed in to the leaderboard with the profile display name, an
     * account user the leaderboard cannot use, or no account user at all.
     */
    public final void updateInfoLabel() {
        infoLabel.setText("Info & Settings");
        if (LeaderboardManager.getInstance().isSignedIn()) {
            infoDetail.setText(String.format("signed in as “%s”", AccountManager.getInstance().profile.getString("display_name")));
        } else if (AccountManager.getInstance().getCurrentUser() != null) {
            infoDetail.setText("can't access your data");
        } else {
            infoDetail.setText("not signed in");
        }

    }


    public final void showPrivacyConsent() {
        // The notice reappears on each resume while leaderConsentOK is false and an account user
        // exists.
        if (!PreferenceStore.getBoolean("leaderConsentOK") && AccountManager.getInstance().getCurrentUser() != null) {
            AlertBuilder builder = new AlertBuilder(activity, R.style.DialogTheme).setTitle("Your Privacy");
            builder.params.message = "You have allowed the app to post your tracking statistics to the leaderboard. It will identify you by the Display Name you provided in your account, along with any picture you have provided.";
            builder.setPositiveButton("OK", new SettingsDialogListener(this, 2));
            activity.showAlert(builder.create(), "ConsentAlert", false, false);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.leaderboard, menu);

        // The season submenu appears only when the current year is past the configured base year.
        // Example: current year 2024 and base 2021 give years 2024 down to 2021, added as item ids
        // 0 to 3, which are the season offsets.
        if (TappedApp.resortState.currentYear > TappedApp.resortState.config.getInt("leaderboardBaseYear")) {
            SubMenu submenu = menu.findItem(R.id.leaderYear).getSubMenu();
            int thisYear = TappedApp.resortState.currentYear;
            int baseYear = TappedApp.resortState.config.getInt("leaderboardBaseYear");

            ArrayList<Integer> yearNumbers = new ArrayList<>(10);
            for (int year = thisYear; year >= baseYear; year--) {
                yearNumbers.add(year);
            }

            JsonObject yearStrings = TappedApp.resortState.buildSeasonOptions(yearNumbers, false);
            // Labels are read under the keys 0, 1, 2 and so on, one per map entry.
            for (int yearOffset = 0; yearOffset < yearStrings.map.size(); yearOffset++) {
                submenu.add(R.id.leaderYearList, yearOffset, 0, yearStrings.getString(String.format("%d", yearOffset)));
            }
            submenu.setGroupCheckable(R.id.leaderYearList, true, true);
            int seasonOffset = PreferenceStore.getInt("leadSeasonOffset");
            // Item ids equal season offsets, so the saved offset finds its item directly.
            MenuItem current = submenu.findItem(seasonOffset);
            current.setChecked(true);
        } else {
            menu.removeItem(R.id.leaderYear);
        }

        // The group submenu starts with Everyone as id 0, then one item per group keyed by
        // group_id; onOptionsItemSelected treats an id above 0 as a group and anything else as
        // everyone.
        if (LeaderboardManager.getInstance().leaderEntries.list.size() > 0) {
            SubMenu submenu = menu.findItem(R.id.leaderGroup).getSubMenu();
            submenu.add(R.id.leaderGroupList, 0, 0, "Everyone");
            for (int groupIndex = 0; groupIndex < LeaderboardManager.getInstance().leaderEntries.list.size(); groupIndex++) {
                JsonObject group = ((JsonObject) LeaderboardManager.getInstance().leaderEntries.get(groupIndex));
                submenu.add(R.id.leaderGroupList, group.getInt("group_id"), 0, group.getString("group_name"));
            }
            submenu.setGroupCheckable(R.id.leaderGroupList, true, true);
            // If the selected id has no matching item, findItem returns null and no item is
            // checked.
            MenuItem current = submenu.findItem(LeaderboardManager.getInstance().selectedGroupId);
            if (current != null) {
                current.setChecked(true);
            }
        } else {
            menu.removeItem(R.id.leaderGroup);
        }

        // The two speed orders are removed and the remaining item is checked by its position,
        // leadOrderMode; onOptionsItemSelected saves item.getOrder(), so order and position must
        // match.
        SubMenu submenu = menu.findItem(R.id.leaderMode).getSubMenu();
        submenu.removeItem(R.id.leaderModeAvgSpeed);
        submenu.removeItem(R.id.leaderModeMaxSpeed);
        submenu.setGroupCheckable(R.id.leaderModeList, true, true);
        int orderMode = PreferenceStore.getInt("leadOrderMode");
        MenuItem current = submenu.getItem(orderMode);
        current.setChecked(true);

        int[] skipIDs = new int[] { };
        BaseMainActivity.tintMenuIcons(menu, skipIDs);
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId(); // id == 0 for items without IDs
        int groupID = item.getGroupId();

        // Saving a new order mode selects the Vert tab again.
        if (groupID == R.id.leaderModeList) {
            PreferenceStore.putInt(item.getOrder(), "leadOrderMode");
            TabLayout.Tab orderTab = leaderTabs.getTabAt(0);
            orderTab.a();
            item.setChecked(true);
            return true;
        }

        // Changing group updates selectedGroupId and the shown name, then fetches the leaderboard
        // for the new group.
        if (groupID == R.id.leaderGroupList) {
            if (id > 0) {
                JsonObject group = LeaderboardManager.getInstance().findGroupById(id);
                LeaderboardManager.getInstance().selectedGroupId = id;
                groupNameText.setText(group != null ? group.getString("group_name") : null);
            } else {
                LeaderboardManager.getInstance().selectedGroupId = 0;
                groupNameText.setText(null);
            }
            LeaderboardManager.getInstance().fetchLeaderboard();
            item.setChecked(true);
            return true;
        }

        // Item ids are season offsets: the offset is saved first so updateIntervalTabs can
        // collapse or restore the tabs, then the Season tab is selected and its span computed.
        if (groupID == R.id.leaderYearList) {
            PreferenceStore.putInt(id, "leadSeasonOffset");
            updateIntervalTabs();
            selectIntervalTab(4);
            updateSpan(4, id);
            item.setChecked(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Clamps the year to leaderboardBaseYear, takes the summer or winter entry of seasonDates,
     * sets minDate and maxDate, and returns the year used.
     */
    public final int updateSeasonBounds(int currentYear) {
        if (currentYear < TappedApp.resortState.config.getInt("leaderboardBaseYear")) {
            currentYear = TappedApp.resortState.config.getInt("leaderboardBaseYear");
        }
        JsonArray dates = (JsonArray) TappedApp.resortState.config.get("seasonDates");
        JsonObject seasonInfo = (JsonObject) dates.get(TappedApp.resortState.summer ? 1 : 0);
        int startMonth = seasonInfo.getInt("startMonth");
        int endMonth = seasonInfo.getInt("endMonth");
        // Example: startMonth 11, endMonth 4 and year 2023 give minDate Nov 1 2023 and endYear
        // 2024.
        int endYear = endMonth < startMonth ? currentYear + 1 : currentYear; // season ends in the following year
        this.minDate = AppUtils.makeDate(1, startMonth, currentYear);
        // Day 0 of the month after endMonth; in the example, day 0 of May 2024.
        this.maxDate = AppUtils.makeDate(0, endMonth+1, endYear);
        return currentYear;
    }

    public final void updateIntervalTabs() {
        // The interval listener is detached while tabs are removed and inserted, and re-attached
        // at the end.
        intervalTabs.h0.remove(intervalTabListener);
        if (PreferenceStore.getInt("leadSeasonOffset") != 0) {
            // Past seasons keep only the Season tab; acting only at exactly 5 or 1 tabs means
            // repeated calls leave the tabs unchanged.
            if (intervalTabs.getTabCount() == 5) {
                intervalTabs.k();
                intervalTabs.k();
                intervalTabs.k();
                intervalTabs.k();
                intervalTabs.setSelectedTabIndicatorColor(Color.parseColor("#00FFFFFF")); // transparent
                intervalTabs.setEnabled(false);
            }
        } else {
            if (intervalTabs.getTabCount() == 1) {
                TabLayout.Tab tab = intervalTabs.i();
                tab.b("Custom");
                // Tabs go in at positions 0 to 3 ahead of Season, matching the span codes used by
                // updateSpan.
                intervalTabs.addTab(tab, 0, intervalTabs.b.isEmpty());
                tab = intervalTabs.i();
                tab.b("Day");
                intervalTabs.addTab(tab, 1, intervalTabs.b.isEmpty());
                tab = intervalTabs.i();
                tab.b("Week");
                intervalTabs.addTab(tab, 2, intervalTabs.b.isEmpty());
                tab = intervalTabs.i();
                tab.b("Month");
                intervalTabs.addTab(tab, 3, intervalTabs.b.isEmpty());
                intervalTabs.setSelectedTabIndicatorColor(ContextCompat.getColor(TappedApp.appContext, R.color.themeColor));
                intervalTabs.setEnabled(true);
            }
        }
        intervalTabs.a(intervalTabListener);
    }

    /**
     * A value of 4 always means the last tab, so it works whether 1 or 5 tabs exist; other values
     * are tab positions.
     */
    public final void selectIntervalTab(int value) {
        if (value == 4) {
            TabLayout.Tab seasonTab = intervalTabs.getTabAt(intervalTabs.getTabCount() - 1);
            seasonTab.a();
            seasonTab.b(PreferenceStore.getInt("leadSeasonOffset") == 0 ? "Season" : rangeLabel + " Season");
        } else {
            TabLayout.Tab intervalTab = intervalTabs.getTabAt(value);
            intervalTab.a();
        }
    }

//endregion

//region SegmentedControl Support

    public final LeadSortCallback intervalTabListener = new LeadSortCallback(this, 0);

    /**
     * Both callbacks are field initializers, ready before onCreateView attaches leaderTabListener
     * and updateIntervalTabs attaches intervalTabListener.
     */
    public final LeadSortCallback leaderTabListener = new LeadSortCallback(this, 1);

}
