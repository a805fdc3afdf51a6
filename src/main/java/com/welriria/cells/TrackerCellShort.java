/*
 * Shows a title and up to three tracking stats, taken from today's log or the season totals in
 * TrackManager. The constructor maps prompts and values (swapped when "swapDisplayValues" is set),
 * hides unused rows, styles the text, and loads the title background. It then registers for track
 * log, logging, settings, account and leaderboard broadcasts and calls update(null). update
 * rewrites the greeting only on the initial call or an account or user broadcast. It also retints
 * the icon from the tracking mode and recomputes every stat.
 */
package com.welriria.cells;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.apis.InfoViewController;
import com.welriria.app.TappedApp;

import model.DateValue;
import model.JsonArray;
import model.JsonObject;

import app.lifts.AccountManager;
import app.lifts.AppUtils;
import app.lifts.LeaderboardManager;
import app.lifts.LocationTracker;
import app.lifts.TrackManager;

public class TrackerCellShort extends HomeCell
{
    TextView[] prompts = new TextView[3];
    TextView[] values = new TextView[3];

    JsonArray keys;
    RelativeLayout stack0;
    RelativeLayout stack1;
    RelativeLayout stack2;
    ImageView titleBackground;

    public TrackerCellShort(Context context)
    {
        super(context);
    }

    public TrackerCellShort(Context context, JsonObject pairs)
    {
        super(context, R.layout.cell_tracker_short, pairs);

        filter.addAction(TrackManager.seasonLogsUpdated);
        filter.addAction(LocationTracker.loggingChangedAction);
        filter.addAction(InfoViewController.NOTE_SETTINGSCHANGED);
        filter.addAction(AccountManager.actionAccountUpdated);
        filter.addAction(LeaderboardManager.actionUserUpdated);

        if (dictionary.getBoolean("swapDisplayValues"))
        {
            prompts[0] = (TextView) findViewById(R.id.value0);
            prompts[1] = (TextView) findViewById(R.id.value1);
            prompts[2] = (TextView) findViewById(R.id.value2);
            values[0] = (TextView) findViewById(R.id.prompt0);
            values[1] = (TextView) findViewById(R.id.prompt1);
            values[2] = (TextView) findViewById(R.id.prompt2);
        }
        else
        {
            prompts[0] = (TextView) findViewById(R.id.prompt0);
            prompts[1] = (TextView) findViewById(R.id.prompt1);
            prompts[2] = (TextView) findViewById(R.id.prompt2);
            values[0] = (TextView) findViewById(R.id.value0);
            values[1] = (TextView) findViewById(R.id.value1);
            values[2] = (TextView) findViewById(R.id.value2);
        }

        keys = (JsonArray) dictionary.get("keys");
        stack1 = (RelativeLayout) findViewById(R.id.stack1);
        stack2 = (RelativeLayout) findViewById(R.id.stack2);

        // Rows are hidden from the end: one key hides stack1 and stack2, two keys hide only
        // stack2.
        if (keys.items.size() < 3)
            stack2.setVisibility(View.GONE);
        if (keys.items.size() < 2)
            stack1.setVisibility(View.GONE);

        float promptSize = dictionary.getFloat("promptSize");
        for (int i = 0; i < keys.items.size(); ++i)
        {
            // Values always get standardFace and prompts titleFace, whether or not the views were
            // swapped.
            if (standardFace != null)
                values[i].setTypeface(standardFace);
            if (dictionary.getBoolean("valuesOnly"))
                prompts[i].setVisibility(View.GONE);
            else
            {
                if (titleFace != null)
                    prompts[i].setTypeface(titleFace);
                // A size of zero or less keeps the layout's prompt size.
                if (promptSize > 0)
                    prompts[i].setTextSize(promptSize);
            }
        }

        titleBackground = (ImageView) findViewById(R.id.titleBackground);
        titleBackground.setImageDrawable(TappedApp.getDrawableNamed(pairs.getString("titleBackgroundImage")));
        if (dictionary.fields.containsKey("titleBackgroundColor"))
            titleBackground.setColorFilter(AppUtils.parseColor(pairs.getString("titleBackgroundColor")));

        setImage();
        // setTitle runs before the "titleColor" override below, so that colour wins over whatever
        // setTitle applies.
        setTitle();

        if (dictionary.getString("titleColor") != null)
            title.setTextColor(AppUtils.parseColor(dictionary.getString("titleColor")));

        filter.addAction(TrackManager.seasonLogsUpdated);
        filter.addAction(LocationTracker.loggingChangedAction);
        filter.addAction(InfoViewController.NOTE_SETTINGSCHANGED);
        filter.addAction(AccountManager.actionAccountUpdated);
        filter.addAction(LeaderboardManager.actionUserUpdated);

        TappedApp.broadcastManager.register(receiver, filter);
        // Fills the greeting and stats right away, taking the initial-call branch in update.
        update(null);
    }

    @Override
    public void unregister()
    {
        TappedApp.broadcastManager.unregister(receiver);
    }

    @Override
    public void update(Intent intent)
    {
        // Account data is read only on the initial call or an account or user change; other
        // broadcasts leave the title as it is.
        if (intent == null || AccountManager.actionAccountUpdated.equals(intent.getAction()) ||
                LeaderboardManager.actionUserUpdated.equals(intent.getAction()))
        {
            // Called once or every time account info changes.
            if (AccountManager.getInstance().getUserId() != null)
                title.setText(String.format("Welcome Back %s", AccountManager.getInstance().profile.getString("display_name")));
            else
                title.setText(dictionary.getString("shortName"));
        }

        // When the bit with value 4 is set in trackingMode, the icon gets a fixed green tint.
        // Otherwise it gets tintColor, or colour 0, which is fully transparent and leaves no
        // visible tint, when "keepIconColor" is set.
        if ((LocationTracker.getInstance().trackingMode & 4) != 0)
            imageView.setColorFilter(0xff00ff00);
        else
            imageView.setColorFilter(dictionary.getBoolean("keepIconColor") ? 0 : tintColor);

        int count = keys.items.size();
        for (int i = 0; i < count; ++i)
        {
            JsonObject entry = (JsonObject) keys.get(i);
            prompts[i].setText(entry.getString("prompt"));

            TrackManager manager = TrackManager.instance;
            String type = entry.getString("type");
            String valueText = null;

            // Only the newest log counts for the day stats, and only if it is from today.
            JsonObject todayLog = null;
            if (manager.getLogs().items.size() > 0)
            {
                todayLog = (JsonObject) manager.getLogs().get(0);
                if (!AppUtils.isSameDay(null, ((DateValue) todayLog.get("logDate")).date))
                    todayLog = null;
            }

            // Stays 0 when there is no log from today, so day stats show zero. Day and season
            // distances are divided by 1000 before formatting; for example, 12500 becomes 12.5.
            // Both "dayRuns" and "dayLifts" count the entries of "logRuns", and "hideSuffix" drops
            // the trailing word, so four entries read "4 tracks" or just "4".
            float amount = 0;
            if (type.equals("dayVertical"))
            {
                if (todayLog != null)
                    amount = todayLog.getFloat("logDrop");
                valueText = AppUtils.formatAltitude(amount, true);
            }
            else if (type.equals("dayDistance"))
            {
                if (todayLog != null)
                    amount = todayLog.getFloat("logDistance") / 1000;
                valueText = AppUtils.formatDistance(amount, true);
            }
            else if (type.equals("dayRuns"))
                valueText = String.format(entry.getBoolean("hideSuffix") ? "%d" : "%d tracks",
                        todayLog != null ? ((JsonArray) todayLog.get("logRuns")).items.size() : 0);
            else if (type.equals("dayLifts"))
                valueText = String.format(entry.getBoolean("hideSuffix") ? "%d" : "%d lifts",
                        todayLog != null ? ((JsonArray) todayLog.get("logRuns")).items.size() : 0);
            else if (type.equals("seasonVertical"))
                valueText = AppUtils.formatAltitude(manager.secondaryStats.vertical, true);
            else if (type.equals("seasonDistance"))
                valueText = AppUtils.formatDistance(manager.secondaryStats.distance / 1000, true);
            else if (type.equals("seasonDays"))
                valueText = String.format(entry.getBoolean("hideSuffix") ? "%d" : "%d days", manager.secondaryStats.count);

            // A type matching none of the branches leaves valueText null, which clears the slot.
            values[i].setText(valueText);
        }
    }
}
