/*
 * Drives the tracking screen as a two-section table. Section 0 shows fixed menu rows chosen in
 * onCreate, and section 1 shows a season picker row followed by one row per track log read from
 * TrackManager. Taps, accessory taps and row buttons turn a log row into a detail, 2-D or 3-D map
 * screen, and swipe-deletes ask for confirmation first. The activeDictionary field holds the log
 * that the latest row action resolved.
 */
package com.welriria.apis;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import notifications.NotificationChannels;
import notifications.NotificationStatus;
import app.lifts.AppUtils;
import app.lifts.LocationTracker;
import app.lifts.PreferenceStore;
import app.lifts.TrackManager;
import app.main.ActionClickListener;
import app.main.BaseMainActivity;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import dialogs.AlertBuilder;
import dialogs.AlertParams;
import util.StringUtil;
import model.JsonArray;
import model.JsonObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Each constant is a view type: viewTypeAt picks one per row and holderForType turns it into a
 * cell holder.
 */
public class TrackViewController extends BaseTableFragment {
	private static final int TC_INFO = 0;
	private static final int TC_SWITCH = 1;
	private static final int TC_TRACK_SEASON = 2;
	private static final int TC_TRACKDETAIL = 3;
    private static final int TC_IMAGE = 4;

    /**
     * Row names for section 0, filled once in onCreate, so rows can be matched by name rather than
     * position.
     */
    final ArrayList<String> menuItems = new ArrayList<String>();
    private final FragmentResultListener resultListener = new ResultDispatcher(this, 3);
    private final BroadcastReceiver receiver = new NoteBroadcastReceiver(this, 18);
    JsonObject activeDictionary;
    boolean has2Dmap;

    public static TrackViewController newInstance(JsonObject args) {
        return new TrackViewController();
    }

    /**
     * Returns false only when it shows the notification prompt. It shows the prompt when
     * notifications are off or the tracking channel is muted, and the stored date is missing or
     * already past. When notifications are blocked but the date is still in the future, it returns
     * true without prompting.
     */
    boolean notificationsOKOnSwitch(final SwitchCompat switchCompat) {
        NotificationChannel channel = NotificationChannels.getChannel(TappedApp.notificationHelper.context, ".tracking");

        // A null channel does not count as muted, so only the app-wide setting decides in that
        // case.
        if (!NotificationStatus.areEnabled(TappedApp.notificationHelper.context) || (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE)) {
            Date date = PreferenceStore.getDate("showTrackingNotifications");

            if (date == null || date.before(new Date())) {
                AlertBuilder builder = new AlertBuilder(activity, R.style.DialogTheme);
                AlertParams p = builder.params;
                p.iconId = R.drawable.ic_dialog_alert;
                builder.setTitle("Tracking Notifications");
                p.message = "To be notified if tracking stops when the app is in the background, allow it to show notifications (recommended).";
                p.iconId = R.mipmap.ic_launcher;
                builder.setPositiveButton("Configure…", new SettingsDialogListener(this, 0));
                builder.setNegativeButton("Not Now", new ActionClickListener(5, this, switchCompat));
                activity.showAlert(builder.create(), "TrackNoteAlert", false, true);
                // Ask again after two days
                PreferenceStore.putDate("showTrackingNotifications", new Date(System.currentTimeMillis() + 2L * TappedApp.dayMillis));
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean canEditItemAt(IndexPath indexPath) {
        // Row 0 of section 1 counts as editable too, and removing it deletes the whole season.
        // Needing more than one row means at least one log must exist before any row can be
        // swiped.
        return indexPath.section == 1 && numberOfRowsInSection(1) > 1;
    }

    @Override
    public TappableCellHolder holderForType(int type) {
        if (type == TC_IMAGE)
            return new CellViewHolder(this);
        if (type == TC_INFO)
            return new ListRowHolder3(this, 3);
        if (type == TC_SWITCH)
            return new TrackingSwitchHolder(this);
        if (type == TC_TRACK_SEASON)
            return new ListRowBinder(this, 3);

        // TC_TRACKDETAIL has no case of its own and lands here, as would any unknown type.
        return new ListRowHolder2(this);
    }

    @Override
    public int numberOfRowsInSection(int number) {
        if (number == 0)
            return menuItems.size();

        // The extra row is the season picker at row 0, so log i sits at row i + 1. For example,
        // three logs give four rows.
        return TrackManager.instance.getLogs().items.size() + 1;
    }

    @Override
    public int numberOfSections() {
    	return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // One receiver listens for three actions: settings changes, logging start or stop, and log
        // list updates.
        IntentFilter filter = new IntentFilter(InfoViewController.NOTE_SETTINGSCHANGED);
        // lFilter and lReceiver are inherited fields; the filter and receiver are stored there
        // rather than registered here.
        lFilter = filter;
        filter.addAction(LocationTracker.loggingChangedAction);
        lFilter.addAction(TrackManager.logsUpdated);
        lReceiver = receiver;

        menuItems.add("decoration");
        menuItems.add("tips");
        menuItems.add("track");
        // The leaderboard row is added only outside summer, so section 0 has three rows in summer
        // and four otherwise.
        if (!TappedApp.resortState.summer) {
            menuItems.add("leader");
        }

        // Results from both the choice list and the track detail screen go to the same listener,
        // keyed by request name.
        getParentFragmentManager().setFragmentResultListener("ChoiceListController", this, resultListener);
        getParentFragmentManager().setFragmentResultListener("TrackDetailController", this, resultListener);

        // Sets has2Dmap as soon as any season map carries a gridXOrigin key. The early return is
        // harmless because this loop is the last step of onCreate.
        Iterator it = TappedApp.resortState.getSeasonMaps().items.iterator();
        while (it.hasNext()) {
            if (((JsonObject)it.next()).map.containsKey("gridXOrigin")) {
                has2Dmap = true;
                return;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        BaseMainActivity baseMainActivity = activity;
        baseMainActivity.getClass();
        // Clears any inherited items, so this screen shows no options menu entries.
        menu.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Picks the data source from the saved preference only if none has been chosen yet.
        if (TappedApp.dataSource == null)
            TappedApp.setUseCloud(PreferenceStore.getIntString("pref_useCloud"));

        TappedApp.logScreenView("Activity", "Tracks");
    }

    @Override
    public void removeItemAt(IndexPath indexPath) {
        String message;

        // Row 0 is the season row, so its message names the selected season instead of a single
        // log.
        if (indexPath.row == 0) {
            TrackManager trackManager = TrackManager.instance;
            trackManager.getClass();

            JsonObject jList = TrackManager.seasonParams;

            // The "state" value is a key into "values", which maps it to the display label. If no
            // label is found, the message reads "No Logs".
            String season = jList.getString("state");
            JsonObject values = jList.getObject("values");
            season = values.getString(season);
            if (season == null)
                season = "No Logs";

            message = String.format("Really delete all tracks for %s?", season);
        } else {
            TrackManager trackManager = TrackManager.instance;
            // Row minus one turns the table row into an index in the log list.
            activeDictionary = (JsonObject)trackManager.getLogs().get((indexPath.row - 1));
            String date = TrackManager.formatLogDate(activeDictionary);
            message = "Really delete tracks for " + date + "?";
        }

        AlertBuilder builder = new AlertBuilder(activity, R.style.DialogTheme);
        builder.setTitle(message);
        builder.params.message = "You cannot restore deleted tracks.";
        builder.params.iconId = R.drawable.ic_dialog_alert;
        // Both buttons get the same index path, and the last argument tells the listener whether
        // to delete or cancel.
        builder.setPositiveButton("Delete", new TrackDialogListener(this, indexPath, 1));
        builder.setNegativeButton("Cancel", new TrackDialogListener(this, indexPath, 0));
        activity.showAlert(builder.create(), "DeleteTracksAlert", false, false);
    }

    @Override
    public void tappedAccessoryAt(IndexPath indexPath) {
        TrackManager trackManager = TrackManager.instance;
        activeDictionary = (JsonObject)trackManager.getLogs().get(indexPath.row - 1);
        // The detail screen finds its log by a file name derived from the log's date rather than
        // by the JSON object itself.
        String fileName = TrackManager.fileNameFor(activeDictionary.getDate("logDate"));

        BaseTableFragment baseListController = new TrackDetailController();
        baseListController.args.putString("logName", fileName);
        String date = TrackManager.formatLogDate(activeDictionary);
        activity.showFragmentWithTitle(baseListController, date);
    }

    @Override
    public void tappedAt(IndexPath indexPath) {
        if (indexPath.section == 0) {
            String str = menuItems.get(indexPath.row);
            str.getClass();
            // Only "leader" and "tips" respond to taps; the decoration and tracking switch rows do
            // nothing here.
            if (!str.equals("leader")) {
                if (str.equals("tips")) {
                    // The help page name is built from its parts. For example, winter with AR
                    // support becomes "Logging_lb_3d", which is then combined with "_strava" when
                    // extended features are on.
                    if (TappedApp.resortState.summer) {
                        str = "Logging_summer";
                    } else {
                        str = "Logging_lb";
                    }
                    if (TappedApp.arSupported) {
                        str = str.concat("_3d");
                    }
                    if (TappedApp.hasExtendedFeatures)
                        str = StringUtil.combine(str, "_strava");
                    activity.showFragment(WebViewController.newInstance("file:///android_asset/help/" + str + ".html", "Tracking Tips"));
                }
            } else {
                activity.showFragmentWithTitle(new LeaderboardFragment(), "Leaderboard");
            }
        } else {
            // In section 1, only the season row reacts to a plain tap. Log rows open through
            // tappedAccessoryAt and tappedButtonAt.
            if (indexPath.row == 0) {
                JsonObject jList = TrackManager.seasonParams;
                String season = this.getString(R.string.season);
                ListDialogFragment listDialogFragment = new ListDialogFragment(jList, season);
                activity.showDialogFragment(listDialogFragment, "dialog");
            }
        }
    }

    @Override
    public void tappedButtonAt(IndexPath indexPath, String buttonId) {
        TrackManager trackManager = TrackManager.instance;
        activeDictionary = (JsonObject)trackManager.getLogs().get(indexPath.row - 1);
        Date date = activeDictionary.getDate("logDate");
        String title;

        // The title has three forms: today's tracks, a long date for logs dated before the season
        // range bound b, and a short date for the rest.
        if (AppUtils.isSameDay(null, date)) {
            title = "Today's Tracks";
        } else if (date.before((Date)TappedApp.resortState.seasonRange.b)) {
            title = String.format("Tracks for %s", TrackManager.longDateFormat.format(date));
        } else {
            title = String.format("Tracks for %s", TrackManager.shortDateFormat.format(date));
        }

        // Any button id other than "3d" opens the 2-D map screen.
        if ("3d".equals(buttonId)) {
            String logName = TrackManager.fileNameFor(activeDictionary.getDate("logDate"));
            BaseMainActivity activity = this.activity;

            // Copy the bundled glTF map assets into the files directory once
            if (!TrackMap3DFragment.hasCachedMap) {
                // Only the first entry of the glTFMaps config array is used.
                JsonObject mapData = (JsonObject) ((JsonArray) TappedApp.resortState.config.get("glTFMaps")).get(0);
                String basePath = mapData.getString("baseName");
                TrackMap3DFragment.cacheDir = new File(TappedApp.filesDir.getPath(), "glTF");
                // The old cache is deleted first so stale files are not mixed with new ones.
                // Copying then happens only if the directory is absent afterwards and mkdir
                // succeeds.
                AppUtils.deleteCacheFile("glTF");
                if (!TrackMap3DFragment.cacheDir.exists() && TrackMap3DFragment.cacheDir.mkdir()) {
                    String str = StringUtil.combine("gltf/", basePath);
                    File file = TrackMap3DFragment.cacheDir;
                    AssetManager assetManager = TappedApp.appContext.getAssets();
                    try {
                        for (String file2 : assetManager.list(str)) {
                            // Adds a slash only when the asset folder path does not already end
                            // with one.
                            InputStream inputStream = assetManager.open(str + (str.endsWith("/") ? "" : "/") + file2);
                            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(new File(file, file2)));
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            byte[] arr = new byte[1024];
                            while (true) {
                                int len = inputStream.read(arr);
                                if (len == -1) {
                                    break;
                                }
                                outputStream.write(arr, 0, len);
                            }
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                TrackMap3DFragment.hasCachedMap = true;
            }

            Fragment mapFragment = new TrackMap3DFragment();
            mapFragment.setArguments(new Bundle());
            mapFragment.getArguments().putBoolean("rotatable", true);
            mapFragment.getArguments().putString("logName", logName);
            activity.showFragmentWithTitle(mapFragment, title);
        } else {
            activity.showFragmentWithTitle(MapScrollViewController.newInstance(activeDictionary, 3), title);
        }
    }

    @Override
    public String titleForHeaderInSection(int number) {
        // Only the log section has a header; section 0 shows none.
        if (number == 1)
            return "View and Share Logs";

        return null;
    }

    @Override
    public int viewTypeAt(IndexPath indexPath) {
        // Section 0 maps rows by name: decoration becomes an image, track becomes the switch, and
        // tips and leader become info rows.
        if (indexPath.section == 0) {
            if (menuItems.get(indexPath.row).equals("decoration")) {
                return TC_IMAGE;
            }

            if (menuItems.get(indexPath.row).equals("track")) {
                return TC_SWITCH;
            }

			return TC_INFO;
        }
		if (indexPath.row == 0) {
			return TC_TRACK_SEASON;
		}
		return TC_TRACKDETAIL;
    }

    /** The rows of section 0 by name ("decoration", "tips", "leader", "track"...). */
    public static ArrayList<String> getMenuItems(TrackViewController controller) {
        return controller.menuItems;
    }

    /** Whether the resort has a 2-D trail map to show a log on. */
    public static boolean getHas2Dmap(TrackViewController controller) {
        return controller.has2Dmap;
    }
}
