/*
 * Detail table for one cached track log. Section 0 holds action rows whose kinds onCreate picks by
 * season and features, and section 1 has one row per run. Tapping an action row opens the log as
 * KML in Google Earth, shares it as a KML or GPX attachment, queues it for the leaderboard, or
 * uploads it to Strava. The last two ask for sign-in or consent first when needed. onCreate also
 * sets lFilter and lReceiver for log-posted, leaderboard error and, when its row exists, Strava
 * error notifications.
 */
package com.welriria.apis;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.IsoDates;
import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;
import app.lifts.StravaController;
import app.lifts.TrackManager;
import mapview.GeoPosition;
import model.BinaryData;
import model.DateValue;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TrackDetailController extends BaseTableFragment {

	/**
	 * Row kinds kept in rowTypes for tappedAt. View types are separate and equal the section
	 * number, so holderForType's check for 0 matches all of section 0.
	 */
	private static final int TYPE_DETAIL = 0;
	private static final int TYPE_LIFTS = 1;
	private static final int TYPE_STATS = 2;
	private static final int TYPE_LEADER = 3;
	private static final int TYPE_STRAVA = 4;
	
	/**
	 * Number of filled rowTypes slots: 3, 4 or 5 of the 10.
	 */
	public int rowCount;
	public final int[] rowTypes = new int[10];
	/**
	 * Cached log named by the logName argument; section 1's row count and every export read it.
	 */
	public JsonObject log;
	public final NoteBroadcastReceiver trackReceiver = new NoteBroadcastReceiver(this, 2);
	public DateFormat timeFormat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isGrouped = true;
		log = TrackManager.instance.getCachedLog(args.getString("logName"));
		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		
		// Handler for notifications
		lFilter = new IntentFilter();
		lFilter.addAction(LeaderboardManager.actionLogPosted);
		lFilter.addAction(LeaderboardManager.actionLeaderError);
		lReceiver = trackReceiver;

		// Table rows
		rowTypes[rowCount++] = TYPE_DETAIL;
		rowTypes[rowCount++] = TYPE_LIFTS;
		rowTypes[rowCount++] = TYPE_STATS;
		// Leaderboard and Strava rows only appear in winter, and Strava also needs extended
		// features; its error action is only listened for when its row exists.
		if (!TappedApp.resortState.summer) {
			rowTypes[rowCount++] = TYPE_LEADER;
			if (TappedApp.hasExtendedFeatures) {
				rowTypes[rowCount++] = TYPE_STRAVA;
				lFilter.addAction(StravaController.actionStravaError);
			}
		}

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		TappedApp.logScreenView("Activity", "Tracks: Detail View");
	}

	@Override
	public int numberOfSections() {
		return 2;
	}

	@Override
	public int numberOfRowsInSection(int section) {
		// Section 1 counts every run, including those buildGpx skips as not enabled.
		if (section == 0)
			return rowCount;
		else
			return ((JsonArray)log.get("logRuns")).items.size();
	}

	@Override
	public String titleForHeaderInSection(int section) {
		// Only section 1 has a heading, and section 0's null makes the adapter use an empty header
		// row. The distance is divided by 1000 first, so 2500 is formatted from 2.5.
		if (section == 1) {
			if (TappedApp.resortState.loggingDownhill)
				return "Distance";
			else
				return String.format("Vertical: %s; Surface: %s",
						AppUtils.formatAltitude(log.getFloat("logDrop"), true),
						AppUtils.formatDistance(log.getFloat("logDistance") / 1000f, true));
		}
		return null;
	}

	@Override
	public TappableCellHolder holderForType(int viewType) {
		if (viewType == TYPE_DETAIL)
			return new ListRowHolder3(this, 2);
		else
			return new TrackRowHolder(this);
	}
	
	@Override
	public int viewTypeAt(IndexPath indexPath) {
		// Section 0 yields type 0, so every row in it gets a ListRowHolder3; section 1 yields 1
		// and gets a TrackRowHolder.
		return indexPath.section;
	}

	@Override
	public void onPause() {
		getParentFragmentManager().V(null, "TrackDetailController");
		super.onPause();
	}

	@Override
	public void tappedAccessoryAt(IndexPath indexPath) {
		// The dialog lists the Strava activity types for the current season; the tapped row is not
		// used.
		JsonObject stravaType = (JsonObject)PreferenceStore.getPlist(
				TappedApp.resortState.summer ? "stravaSummerType" : "stravaWinterType");
		ListDialogFragment dialog = new ListDialogFragment(stravaType, null);
		activity.showDialogFragment(dialog, "dialog");
	}

	/**
	 * The log's enabled runs as GPX, one track per run named by its lift, in the format of the
	 * bundled GPX templates: the day's export and its Strava upload.
	 */
	public static String buildGpx(JsonObject log) {
		// Each run's trackStartPoint and trackEndPoint index into logPoints, with both ends
		// included.
		JsonArray runs = (JsonArray)log.get("logRuns");
		GeoPosition pos = new GeoPosition();
		ArrayList<BinaryData> points = (ArrayList<BinaryData>)((JsonArray)log.get("logPoints")).items;
		StringBuilder content2 = new StringBuilder(AppUtils.readAssetAsString("gpx_prefix.txt"));
		String pointFormat = AppUtils.readAssetAsString("gpx_trackpoint.txt");
		// Counts only enabled runs, so track numbers run 0, 1, 2 and so on without gaps.
		int trackNum = 0;
		
		for (JsonObject run: (ArrayList<JsonObject>)runs.items) {
			if (!run.getBoolean("trackEnabled"))
				continue;
			int sp = (int)((NumberValue)run.get("trackStartPoint")).value;
			int ep = (int)((NumberValue)run.get("trackEndPoint")).value;
			// Reserves about 100 characters per point; points 10 to 14 reserve 400 for five
			// points.
			StringBuilder trackPoints = new StringBuilder((ep - sp) * 100);
			JsonObject tl = (JsonObject)run.get("tracklift");
			
			trackPoints.append(String.format("<trk><name>%s</name><number>%d</number><trkseg>\n",
					tl != null ? tl.getString("name") : "Unknown Lift", trackNum++));
			for (int i = sp; i <= ep; i++) {
				pos.loadFrom(points.get(i));
				// The point template must hold five placeholders, filled with latitude, longitude,
				// accuracy, ISO time and scaled speed in that order.
				trackPoints.append(String.format(pointFormat,
						pos.location.latitude,
						pos.location.longitude,
						pos.accuracy,
						IsoDates.formatDate(DateValue.toDate(pos.timestamp)),
						pos.speed / 32.0));
			}
			content2.append(trackPoints);
			content2.append("</trkseg></trk>\n");
		}
		// The closing tag is added here, while the opening part comes from the prefix asset.
		content2.append("</gpx>");
		return content2.toString();
	}

	@Override
	public void tappedAt(IndexPath indexPath) {
		if (indexPath.section == 0) {
			int type = rowTypes[indexPath.row];
			if (type == TYPE_DETAIL) {
				// getApplicationInfo throws when Google Earth is absent. The catch turns that, or
				// any exception while building or writing the file, into the install warning.
				try {
					activity.getPackageManager().getApplicationInfo("com.google.earth", 0);
				
					String content = TrackManager.buildKml(log);
					Uri contentUri = AppUtils.writeToCacheUri("ge_file.kml", content);
					// A null Uri leaves the tap with no visible effect.
					if (contentUri != null) {
						Intent earthIntent = new Intent(Intent.ACTION_VIEW);
						earthIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						earthIntent.setDataAndType(contentUri, "application/vnd.google-earth.kml+xml");
						earthIntent.putExtra("com.google.earth.EXTRA.tour_feature_id","my_tracks");
						startActivity(earthIntent);
						TappedApp.logScreenView("Activity","Tracks: Google Earth");
					}
				} catch (Exception e) {
					TappedApp.showWarningDialog("Unable to Display Tracks","To use this feature you must have Google Earth installed.");
				}
				
			} else if (type == TYPE_LIFTS || type == TYPE_STATS) {
				String mimeType = "application/vnd.google-earth.kml+xml";
				String extension = ".kml";
				// File names are the abbreviated month, day and year, then "-Tracks" and the
				// extension.
				DateFormat dateFormat = new SimpleDateFormat("MMM-d-yyy-'Tracks'");
				String content = null;

				// Row 1 always holds TYPE_LIFTS and row 2 TYPE_STATS, so the lifts row shares KML
				// and the stats row GPX.
				if (indexPath.row == 1) {
					content = TrackManager.buildKml(log);
					
				} else {
					// GPX is built only when the log has entries; otherwise null content goes to
					// writeToCacheUri.
					if (log.entries.size() > 0)
						content = buildGpx(log);
					mimeType = "application/gpx+xml";
					extension = ".gpx";
				}

				Uri contentUri = AppUtils.writeToCacheUri(
						dateFormat.format(((DateValue)log.get("logDate")).date) + extension,
						content);

				// ACTION_SEND through a chooser lets the user pick the receiving app, and the read
				// grant lets that app open the cached Uri.
				if (contentUri != null) {
					Intent earthIntent = new Intent(Intent.ACTION_SEND);
					earthIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					earthIntent.putExtra(Intent.EXTRA_SUBJECT, TappedApp.appName + " Log");
					earthIntent.putExtra(Intent.EXTRA_TEXT, "The attached file contains tracks from " + TappedApp.resortState.getResortName() + ".");
					earthIntent.setType(mimeType);
					earthIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
					startActivity(Intent.createChooser(earthIntent, "Tracks from " + TappedApp.appName));
					TappedApp.logScreenView("Activity","Tracks: Email");
				} else
					TappedApp.showToast(0, "Unable to Create Attachment");

			} else if (type == TYPE_LEADER) {
				// Without sign-in, a dialog offers Sign In or Cancel, handled by
				// ConsentClickListener with codes 1 and 0.
				if (LeaderboardManager.getInstance().isSignedIn())
					LeaderboardManager.getInstance().queueLog(log, true);
				else {
					g.k_2 builder = new g.k_2(activity, R.style.DialogTheme);
					builder.setTitle("Leaderboard Error");
					builder.a.g = "You must be signed in to post data to the Leaderboard. Please sign in then try again.";
					builder.b("Sign In", new ConsentClickListener(this, 1));
					builder.a("Cancel", new ConsentClickListener(this, 0));
					activity.showAlert(builder.create(), "LeaderAlert", false, false);
				}

			} else if (type == TYPE_STRAVA) {
				// The upload goes ahead only once the consent preference is set. Until then a
				// dialog shows season-dependent consent text, with OK and Cancel using codes 3 and
				// 2.
				if (PreferenceStore.getBoolean("stravaConsentShown"))
					StravaController.getInstance().upload(log);
				else {
					g.k_2 builder = new g.k_2(activity, R.style.DialogTheme);
					builder.setTitle("Strava");
					int msgId = TappedApp.resortState.summer ? R.string.stravaConsentSummer : R.string.stravaConsent;
					g.g_2 params = builder.a;
					params.g = params.a.getText(msgId);
					builder.b("OK", new ConsentClickListener(this, 3));
					builder.a("Cancel", new ConsentClickListener(this, 2));
					activity.showAlert(builder.create(), "StravaAlert", false, false);
				}
			}
		}
	}

}
