/*
 * Fills a label-and-detail row for one of five tables, choosing the layout by a kind code that
 * each constructor fixes. The codes are 0 for a ContactAdapter, 1 for events, 2 for lifts and 3
 * for a tracking summary; any other value means resort detail fields. bind casts the stored
 * controller back to the concrete type its kind expects, so kind and controller must match. Each
 * branch reads its data through the controller or a shared manager, and most also decide whether
 * the row is enabled.
 */
package com.welriria.apis;

import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.EventManager;
import app.lifts.LiftStatusManager;
import app.lifts.TrackManager;
import app.lifts.TrackStats;
import model.JsonObject;
import model.NumberValue;

public final class ListRowBinder extends SubtitleRowViewHolder {
    public final BaseTableFragment controller;
    public int kind;

    public ListRowBinder(ContactAdapter adapter) {
        super(adapter);
        this.kind = 0;
        this.controller = adapter;
    }

    public ListRowBinder(EventViewController eventController) {
        super(eventController);
        this.kind = 1;
        this.controller = eventController;
    }

    public ListRowBinder(LiftsViewController liftsController) {
        super(liftsController);
        this.kind = 2;
        this.controller = liftsController;
    }

    /**
     * Used for kinds without a dedicated constructor, such as 3. A kind that does not match the
     * controller's class makes the cast in bind fail.
     */
    public ListRowBinder(BaseTableFragment controller, int kind) {
        super(controller);
        this.kind = kind;
        this.controller = controller;
    }

    public ListRowBinder(ResortDetailFragment fragment) {
        super(fragment);
        this.kind = 4;
        this.controller = fragment;
    }

    @Override
    public final void bind(IndexPath indexPath) {
        TextView detailText = this.detailView;
        TextView labelText = this.labelView;
        int kind = this.kind;
        BaseTableFragment controller = this.controller;
        switch (kind) {
            case 0:
                ContactAdapter adapter = (ContactAdapter) controller;
                JsonObject jsonObject = (JsonObject) adapter.sectionSource.get(indexPath.section);
                // rowKey names which field of the section's entry this row shows. A key matching
                // none of the branches leaves the label and detail text as they were, though the
                // enabled state is still set below.
                String rowKey = adapter.rowKey(indexPath);
                if (rowKey.equals("number")) {
                    labelText.setText("Phone.");
                    detailText.setText(jsonObject.getString(rowKey) + ".  Tap to place a call");
                } else if (rowKey.equals("sms")) {
                    labelText.setText("Text Message");
                    detailText.setText(jsonObject.getString(rowKey) + ".  Tap to send message");
                } else if (rowKey.equals("mailto")) {
                    labelText.setText("Email");
                    detailText.setText(jsonObject.getString(rowKey));
                } else if (rowKey.equals("url")) {
                    labelText.setText("Web");
                    detailText.setText("Go to web page");
                } else if (rowKey.equals("online_ordering")) {
                    labelText.setText("Order Online");
                    detailText.setText("Place Your Order");
                } else if (rowKey.equals("rect")) {
                    labelText.setText("Map");
                    detailText.setText("See location on base area map");
                } else if (rowKey.equals("z_reservations")) {
                    labelText.setText("Reservations");
                    detailText.setText("Make a reservation");
                } else if (rowKey.equals("menu")) {
                    labelText.setText(jsonObject.getString("title"));
                    // Reading the TextView's text back covers both a missing and an empty title,
                    // since a null title leaves the view empty; either falls back to the localized
                    // menu string.
                    if (labelText.getText().length() == 0) {
                        labelText.setText(adapter.getString(R.string.menu));
                    }
                    detailText.setText(null);
                } else if (rowKey.equals("placeId")) {
                    labelText.setText("Google Maps");
                    detailText.setText("Get directions from your current location");
                }
                // On tablets, phone and SMS rows are disabled; on other devices every contact row
                // stays enabled.
                setItemEnabled(!TappedApp.isTablet || (!rowKey.equals("number") && !rowKey.equals("sms")));
                return;
            case 1:
                JsonObject event = ((EventViewController) controller).dictionaryForSectionRow(indexPath);
                // When titleFirst is true, the title goes in the label and the date in the detail;
                // otherwise the order is reversed.
                if (EventManager.getInstance().data.getBoolean("titleFirst")) {
                    labelText.setText(event.getString("eventTitle"));
                    detailText.setText(event.getString("eventDisplayDate"));
                    return;
                }
                labelText.setText(event.getString("eventDisplayDate"));
                detailText.setText(event.getString("eventTitle"));
                return;
            case 2:
                LiftsViewController liftsViewController = (LiftsViewController) controller;
                JsonObject lift = liftsViewController.dictionaryForSectionRow(indexPath);
                NumberValue liftImage = (NumberValue) lift.get("liftImage");
                NumberValue status = (NumberValue) lift.get("status");
                // status must be present, because its integer value indexes both
                // LiftStatusManager.iconColors and statusNames below.
                int statusIndex = (int) status.value;
                ImageView imageView = this.accessoryView;
                // Rows without liftImage clear the accessory image, so no earlier icon remains on
                // the view.
                if (liftImage != null) {
                    imageView.setImageResource((int) liftImage.value);
                    imageView.setColorFilter(LiftStatusManager.iconColors[statusIndex]);
                    imageView.setPadding(10, 10, 20, 10);
                } else {
                    imageView.setImageBitmap(null);
                }
                labelText.setText(AppUtils.stripPipePrefix(((String) lift.getString("name"))));
                StringBuilder sb = new StringBuilder();
                // When present, difficulty replaces the status name at the start of the detail
                // line.
                if (lift.get("difficulty") != null) {
                    sb.append(lift.getString("difficulty"));
                } else {
                    sb.append(LiftStatusManager.statusNames[statusIndex]);
                }
                // liftHours is preferred; times is read only when liftHours is absent.
                String hours = lift.getString(lift.get("liftHours") == null ? "times" : "liftHours");
                if (hours != null && hours.length() > 0) {
                    // Status 1 appends the hours and, when waitTime is non-empty, the wait in
                    // minutes. Statuses 0 and 5 show the hours in parentheses, and other statuses
                    // add none. Example: difficulty "Easy", status 1, hours "9-4", waitTime "5"
                    // and liftMessage "Windy" give "Easy 9-4 [5 min wait]. Windy".
                    if (statusIndex == 1) {
                        sb.append(String.format(" %s", hours));
                        String waitTime = lift.getString("waitTime");
                        if (waitTime != null && waitTime.length() > 0) {
                            // The emptiness test uses the string form, then the value is read
                            // again as an int to fill %d.
                            sb.append(String.format(" [%d min wait]", Integer.valueOf(lift.getInt("waitTime"))));
                        }
                    } else if (statusIndex == 0 || statusIndex == 5) {
                        sb.append(String.format(" (Hours %s)", hours));
                    }
                }
                if (lift.get("liftMessage") != null) {
                    String message = lift.getString("liftMessage");
                    if (message.length() > 0) {
                        sb.append(String.format(". %s", message));
                    }
                }
                // Only lifts with coordinates or a url are enabled.
                setItemEnabled(lift.get("coordinates") != null || lift.get("url") != null);
                detailText.setText(sb);
                return;
            case 3:
                // Only row 0 of this kind is filled; other rows are left unchanged.
                if (indexPath.row == 0) {
                    TrackStats trackStats = TrackManager.instance.stats;
                    JsonObject seasonParams = TrackManager.seasonParams;
                    String state = seasonParams.getString("state");
                    String stateTitle = seasonParams.getObject("values").getString(state);
                    String format = "%s (%d day total)";
                    // Example: a count of 1 gives "X (1 day total)" and 3 gives "X (3 days
                    // total)". A state with no title in values shows "No Logs" as X.
                    if (trackStats.count != 1) {
                        format = "%s (%d days total)";
                    }
                    Object[] args = new Object[2];
                    if (stateTitle == null) {
                        stateTitle = "No Logs";
                    }
                    args[0] = stateTitle;
                    args[1] = Integer.valueOf(trackStats.count);
                    labelText.setText(String.format(format, args));
                    labelText.setTextColor(-16776961);
                    // When loggingDownhill is set, vertical is left out. The distance is divided
                    // by 1000 before formatting, so 12500 is passed as 12.5.
                    if (TappedApp.resortState.loggingDownhill) {
                        Object[] distanceArgs = new Object[2];
                        distanceArgs[0] = AppUtils.formatDistance(trackStats.distance / 1000.0f, true);
                        distanceArgs[1] = Integer.valueOf(trackStats.treks);
                        detailText.setText(String.format("Distance: %s, Treks: %d", distanceArgs));
                        return;
                    }
                    Object[] summaryArgs = new Object[3];
                    summaryArgs[0] = AppUtils.formatAltitude(trackStats.vertical, true);
                    summaryArgs[1] = AppUtils.formatDistance(trackStats.distance / 1000.0f, true);
                    summaryArgs[2] = Integer.valueOf(trackStats.treks);
                    detailText.setText(String.format("Vertical: %s, Distance: %s, Lifts/Runs: %d", summaryArgs));
                    return;
                }
                return;
            default:
                ResortDetailFragment fragment = (ResortDetailFragment) controller;
                // visibleKeys maps row positions to resort field keys, and the field's value
                // becomes the detail text. Only hf_slope gets its label replaced here, with
                // "Gradient".
                String resortKey = (String) fragment.visibleKeys.get(indexPath.row);
                if (resortKey.equals("hf_slope")) {
                    labelText.setText("Gradient");
                }
                detailText.setText(fragment.resort.getString(resortKey));
                // Resort detail rows are display only, so this branch always disables them.
                setItemEnabled(false);
                return;
        }
    }
}
