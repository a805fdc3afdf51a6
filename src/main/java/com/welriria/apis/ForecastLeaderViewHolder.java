/*
 * Binds one recycled row either as a daily forecast line or as a leaderboard entry, chosen once by
 * which constructor ran and kept in viewType. The forecast path reads the shared conditions
 * singleton by row index. The leaderboard path reads the last leaderboard response, the active
 * order_by parameter and a per-user image cache from the leaderboard singleton. Each slot (label,
 * secondary, icon, summary, min, max) maps to a different widget id per layout, so bind only fills
 * them in the way that matches the row kind. Missing profile images are requested in the
 * background while the row shows initials.
 */
package com.welriria.apis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.ConditionsManager;
import app.lifts.FeedLoader;
import app.lifts.LeaderboardManager;
import app.lifts.ProfileImageCallback;
import model.JsonArray;
import model.JsonObject;
import network.RequestCallback;
import okhttp3.Request;

import java.io.File;
import java.text.NumberFormat;
import java.util.regex.Matcher;

/**
 * A view holder used for forecast rows and leaderboard rows.
 */
public final class ForecastLeaderViewHolder extends TappableCellHolder {

    /** Controller that created this holder. */
    public final BaseTableFragment owner;

    /** Row kind: 0 forecast, 1 leaderboard. */
    public final int viewType;

    /** Day name or leader rank. */
    public final TextView labelView;

    /** Minimum label or user initials. */
    public final TextView secondaryView;

    /** Forecast icon or profile image. */
    public final ImageView iconView;

    /** Forecast summary or user name. */
    public final TextView summaryView;

    /** Minimum temperature or leaderboard metric value. */
    public final TextView minValueView;

    /** Maximum temperature or leaderboard tracks value. */
    public final TextView maxValueView;

    /** Maximum label or leaderboard days value. */
    public final TextView maxLabelView;

    /**
     * Forecast rows inflate the forecast layout without attaching it to the list, since the
     * recycler attaches rows itself, and the row view is disabled.
     */
    public ForecastLeaderViewHolder(ConditionsViewController controller) {
        super(controller, controller.vInflater.inflate(R.layout.listrow_conditions_forecast, controller.recyclerView, false));

        this.viewType = 0;
        this.owner = controller;

        iconView = itemView.findViewById(R.id.forecastIcon);
        labelView = itemView.findViewById(R.id.dayText);
        summaryView = itemView.findViewById(R.id.summaryText);
        secondaryView = itemView.findViewById(R.id.minText);
        minValueView = itemView.findViewById(R.id.minValueText);
        maxLabelView = itemView.findViewById(R.id.maxText);
        maxValueView = itemView.findViewById(R.id.maxValueText);

        itemView.setEnabled(false);
    }

    /**
     * Leaderboard rows reuse the same seven fields for rank, photo, initials, name and the three
     * numbers, and disable themselves through setItemEnabled rather than setEnabled.
     */
    public ForecastLeaderViewHolder(LeaderboardFragment controller) {
        super(controller, controller.vInflater.inflate(R.layout.listrow_leader, controller.recyclerView, false));

        this.viewType = 1;

        this.owner = controller;
        labelView = itemView.findViewById(R.id.rank);
        iconView = itemView.findViewById(R.id.icon);
        secondaryView = itemView.findViewById(R.id.initials);
        summaryView = itemView.findViewById(R.id.name);
        minValueView = itemView.findViewById(R.id.metric);
        maxLabelView = itemView.findViewById(R.id.days);
        maxValueView = itemView.findViewById(R.id.tracks);

        // Clips the profile photo to the outline of its view background.
        iconView.setClipToOutline(true);

        setItemEnabled(false);
    }

    @Override
    public final void bind(IndexPath item) {
        // Any viewType other than 0 is bound as a leaderboard row by the default branch.
        switch (viewType) {
            default: {
                String selectedMetric = LeaderboardManager.getInstance().leaderboardParams.getString("order_by");
                LeaderboardFragment controller = (LeaderboardFragment) owner;

                String name;
                JsonObject leader;

                JsonObject leaderboard = LeaderboardManager.getInstance().lastLocation;
                // The user's own entry sits apart from the ranked list, so its section index
                // selects the "user" object instead of leaderboard[row].
                if (item.section == controller.userSectionIndex) {
                    leader = (JsonObject) leaderboard.get("user");
                } else {
                    JsonArray leaderArray = (JsonArray) leaderboard.get("leaderboard");
                    leader = (JsonObject) leaderArray.get(item.row);
                }
                if (item.section == controller.userSectionIndex) {
                    name = "Me";
                } else {
                    name = leader.getString("display_name");

                    // Masking of private or hidden names applies only when no group is selected
                    // (id 0); inside a group the display name is shown unchanged.
                    if (LeaderboardManager.getInstance().selectedGroupId == 0) {
                        if (leader.getBoolean("is_private")) {
                            name = "Anonymous";
                        } else if (leader.getBoolean("force_hide_display_name")) {
                            name = "Name Hidden";
                        }
                    }
                }

                // The response's "total" field holds whatever order_by ranks on, so when ranking
                // by days or tracks the shown metric comes from the first additional property and
                // "total" moves into the days or tracks column. Example: order_by total_tracks
                // gives tracksKey "total", daysKey "total_days_skied", and a value read under
                // additionalProperties[0].
                float value;
                String daysKey = "total";
                String tracksKey = "total_tracks";
                if (selectedMetric.equals("total_days_skied")) {
                    selectedMetric = LeaderboardManager.getInstance().additionalProperties.get(0).toString();
                    value = leader.getFloat(selectedMetric);
                } else {
                    if (selectedMetric.equals("total_tracks")) {
                        selectedMetric = LeaderboardManager.getInstance().additionalProperties.get(0).toString();
                        value = leader.getFloat(selectedMetric);
                        tracksKey = "total";
                    } else {
                        value = leader.getFloat("total");
                    }
                    daysKey = "total_days_skied";
                }

                String ranking = leader.getString("rank");

                LeaderboardManager manager = LeaderboardManager.getInstance();
                IndexPath pendingItem = new IndexPath(item);
                Bitmap bitmap = null;
                if (leader.getBoolean("profile_image")) {
                    String externalId = leader.getString("external_id");
                    // Cached images are stored under the user's external_id in the manager's image
                    // directory; a file counts as fresh while it is younger than five dayMillis
                    // periods.
                    File file = new File(manager.imageDir, externalId);
                    // use the cached image while it is recent enough, otherwise download it
                    if (file.exists() && System.currentTimeMillis() < TappedApp.dayMillis * 5L + file.lastModified()) {
                        bitmap = BitmapFactory.decodeFile(file.getPath());
                    } else {
                        // A stale or missing file triggers an authenticated download. bitmap stays
                        // null, so this bind shows initials, and the callback gets the target file
                        // and a copy of the row position.
                        String path = String.format("users/%s/profile_image", externalId);
                        Request.Builder builder = new Request.Builder();
                        builder.url(LeaderboardManager.apiBaseUrl + path);
                        builder.header("Authorization", String.format("Bearer %s", manager.leaderData.getString("appToken")));
                        Request profileRequest = builder.build();
                        ProfileImageCallback callback = new ProfileImageCallback(file, pendingItem);
                        FeedLoader loader = TappedApp.networkClient;
                        FeedLoader.enqueue(profileRequest, new RequestCallback(loader, callback, profileRequest, 1));
                    }
                }

                if (bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                    secondaryView.setText(null);
                } else {
                    iconView.setImageBitmap(null);

                    String initials = "";
                    if (name != null) {

                        // Initials come from the spaced-words pattern groups, then from the
                        // upper-case pattern, and otherwise fall back to the first character; an
                        // empty name leaves them blank.
                        Matcher lastWord = AppUtils.spacedWordsPattern.matcher(name);

                        if (lastWord.find()) {
                            for (int r = 1; r <= lastWord.groupCount(); r++) {
                                initials = new StringBuilder().append(initials).append(lastWord.group(r)).toString();
                            }
                        } else {
                            lastWord = AppUtils.upperCasePattern.matcher(name);
                            // find(0) resets the matcher and scans from the start; it runs only
                            // when the spaced-words pattern found nothing.
                            if (lastWord.find(0)) {
                                for (int r = 1; r <= lastWord.groupCount(); r++) {
                                    initials = new StringBuilder().append(initials).append(lastWord.group(r)).toString();
                                }
                            } else if (!name.isEmpty()) {
                                // Last resort is the first character of a non-empty name, e.g.
                                // "bob" gives "B" after the upper-casing below.
                                initials = name.substring(0, 1);
                            }
                        }
                    }

                    secondaryView.setText(initials.toUpperCase());
                }

                labelView.setText(ranking);
                summaryView.setText(name);

                // selectedMetric is now either order_by itself or the additional property name, so
                // the unit conversion matches the value that was actually read.
                if (selectedMetric.equals("total_distance_vertical")) {

                    if (!AppUtils.useMetric) {
                        // Metres to feet; e.g. 1000 becomes 3280.84 and shows as "3,280" after
                        // truncation to long with locale grouping.
                        value *= 3.28084f;
                    }

                    minValueView.setText(NumberFormat.getInstance().format((long) value));

                } else if (selectedMetric.equals("total_distance_surface")) {

                    // Metres to kilometres, then to miles when imperial; e.g. 16093.44 shows as
                    // "16.1" metric or "10.0" imperial.
                    value /= 1000.0f;
                    if (!AppUtils.useMetric) {
                        value /= 1.609344f;
                    }

                    minValueView.setText(String.format("%.1f", value));

                } else if (selectedMetric.equals("speed_average") || selectedMetric.equals("speed_max")) {

                    // Multiplying by 3600/1000 turns metres per second into km/h; e.g. 10 gives
                    // 36.0, or 22.4 mph after dividing by 1.609344.
                    double speed = value * 3600.0f / 1000.0f;

                    if (!AppUtils.useMetric) {
                        speed /= 1.609344;
                    }

                    minValueView.setText(String.format("%.1f", speed));
                } else {
                    // unsupported metric
                    minValueView.setText("??");
                }

                // totals
                maxLabelView.setText(leader.getString(daysKey));
                // These columns come from daysKey and tracksKey as swapped above, not from the
                // ranked value.
                maxValueView.setText(leader.getString(tracksKey));

                return;
            }
            case 0: {
                // the forecast list may be shorter than the row index
                if (ConditionsManager.getInstance().forecasts.list.size() > item.row) {

                    JsonObject obj = ConditionsManager.getInstance().forecasts.getObject(item.row);
                    // Icons use the same row index as forecasts and are applied only when the
                    // array exists and that slot holds a drawable.
                    if (ConditionsManager.getInstance().forecastIcons != null) {
                        Drawable image = ConditionsManager.getInstance().forecastIcons[item.row];
                        if (image != null) {
                            iconView.setImageDrawable(image);
                        }
                    }

                    // The Min/Max captions are set even when the forecast object is null.
                    secondaryView.setText("Min:");
                    maxLabelView.setText("Max:");
                    if (obj != null) {
                        labelView.setText(obj.getString("dayName"));
                        summaryView.setText(obj.getString("summary"));

                        // Decimals are shown unless the conditions config sets
                        // hideForecastDecimal.
                        boolean isDecimal = !ConditionsManager.getInstance().conditionsConfig.getBoolean("hideForecastDecimal");

                        minValueView.setText(ConditionsManager.getInstance().formatTemp(obj.getString("min"), isDecimal));
                        maxValueView.setText(ConditionsManager.getInstance().formatTemp(obj.getString("max"), isDecimal));
                    }
                }

            }
        }
    }
}
