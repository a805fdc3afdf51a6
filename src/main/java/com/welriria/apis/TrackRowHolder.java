/*
 * Shows one run from the controller's "logRuns" log, with its start time, a distance or drop, a
 * duration and an enable checkbox. bind reads the run dictionary at the row index.
 * onCheckedChanged writes "trackEnabled" back into the same dictionary, so this holder and the
 * controller share that log as mutable state. The row item itself is disabled, and the checkbox is
 * the only control.
 */
package com.welriria.apis;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import model.DateValue;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

public final class TrackRowHolder extends RowViewHolder implements CompoundButton.OnCheckedChangeListener
{
  public final TrackDetailController owner;
  public final TextView labelView;
  public final TextView detailView;
  public final CheckBox checkBox;

  public TrackRowHolder(TrackDetailController controller)
  {
    this(controller, controller.vInflater.inflate(R.layout.listrow_checkbox_detail, controller.recyclerView, false));
  }

  private TrackRowHolder(TrackDetailController controller, View itemView)
  {
    super(controller, itemView);
    owner = controller;
    labelView = (TextView)itemView.findViewById(R.id.textLabel);
    detailView = (TextView)itemView.findViewById(R.id.textDetail);
    checkBox = (CheckBox)itemView.findViewById(R.id.checkButton);
    // The listener stays attached, so setChecked in bind also reaches onCheckedChanged whenever it
    // changes the box's state.
    checkBox.setOnCheckedChangeListener(this);
    setItemEnabled(false);
  }

  @Override
  public final void bind(IndexPath indexPath)
  {
    TrackDetailController controller = owner;
    JsonObject logRun = (JsonObject)((JsonArray)controller.log.get("logRuns")).get(indexPath.row);

    double runStartTime = ((NumberValue)logRun.get("trackStartTime")).doubleValue;
    String runStartTimeText = controller.timeFormat.format(DateValue.of(runStartTime));

    double distance = ((NumberValue)logRun.get("trackDistance")).doubleValue;
    double drop = ((NumberValue)logRun.get("trackDrop")).doubleValue;
    double duration = ((NumberValue)logRun.get("trackDuration")).doubleValue;

    TextView labelView = this.labelView;

    // In downhill mode, row 0 with a duration of 5400 shows the label "1 (<start>)  <distance>"
    // and the detail "1 hr 30 min".
    if (TappedApp.resortState.loggingDownhill)
    {
      String distanceText = AppUtils.formatAltitude((float)distance, true);
      int index = indexPath.row + 1;
      Object[] parameters = new Object[3];
      parameters[0] = index;
      parameters[1] = runStartTimeText;
      parameters[2] = distanceText;
      labelView.setText(String.format("%d (%s)  %s", parameters));

      Object[] parameters2 = new Object[1];

      long duration2 = (long)duration;
      Object[] parameters3 = new Object[2];
      parameters3[0] = (duration2 / 60L) / 60L;
      parameters3[1] = (duration2 / 60L) % 60L;
      parameters2[0] = String.format("%d hr %d min", parameters3);
      detailView.setText(String.format("%s", parameters2));
    }
    else
    {
      float maxSpeed = (float)((NumberValue)logRun.get("trackMaxSpeed")).doubleValue;

      String maxSpeedText = "——";
      if (maxSpeed > 0.0F)
        maxSpeedText = AppUtils.formatSpeed(maxSpeed * 3600.0F / 1000.0F);

      String speedText = "——";
      // A zero duration with a positive distance gives Infinity, which passes the check, while 0/0
      // gives NaN and shows dashes.
      double avgSpeed = distance / duration;
      if (avgSpeed > 0.0)
        speedText = AppUtils.formatSpeed((float)(avgSpeed * 3600.0 / 1000.0));

      String liftText = "";
      // When the run names a lift, "From <name>" and a line break come before the duration.
      if (logRun.get("tracklift") != null)
      {
        Object liftName = ((JsonObject)logRun.get("tracklift")).get("name");
        liftText = "From " + liftName + "\n";
      }

      String dropText = AppUtils.formatAltitude((float)drop, true);
      int index2 = indexPath.row + 1;
      Object[] parameters4 = new Object[3];
      parameters4[0] = index2;
      parameters4[1] = runStartTimeText;
      parameters4[2] = dropText;
      labelView.setText(String.format("%d (%s)  %s", parameters4));

      // With featureV set, the speeds are left out. A duration of 125 gives "2 min 5 sec".
      if (TappedApp.featureV)
      {
        Object[] parameters5 = new Object[2];
        parameters5[0] = liftText;
        Object[] parameters6 = new Object[2];

        long duration3 = (long)duration;
        parameters6[0] = duration3 / 60L;
        parameters6[1] = duration3 % 60L;
        parameters5[1] = String.format("%d min %d sec", parameters6);
        detailView.setText(String.format("%s%s", parameters5));
      }
      else
      {
        Object[] parameters7 = new Object[4];
        parameters7[0] = liftText;
        Object[] parameters8 = new Object[2];

        long duration4 = (long)duration;
        parameters8[0] = duration4 / 60L;
        parameters8[1] = duration4 % 60L;
        parameters7[1] = String.format("%d min %d sec", parameters8);
        parameters7[2] = speedText;
        parameters7[3] = maxSpeedText;
        detailView.setText(String.format("%s%s, %s (max %s)", parameters7));
      }
    }

    // The box mirrors the run's stored "trackEnabled" value.
    checkBox.setChecked(((NumberValue)logRun.get("trackEnabled")).booleanValue());
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Replaces the run's "trackEnabled" with a new NumberValue at the row this holder currently
    // shows.
    NumberValue value = new NumberValue(isChecked);
    ((JsonObject)((JsonArray)owner.log.get("logRuns")).get(getItem().row)).put(value, "trackEnabled");
  }
}
