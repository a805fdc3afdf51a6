/*
 * Fills a detail-style table row for one of several controllers, chosen by `type`. The typed
 * constructors set 0 for GroupListController, 1 for LeaderboardGroupFragment, 4 for
 * ResortDetailFragment and 5 for WebListViewController. Types 2 and 3, read as
 * TrackDetailController and TrackViewController, come only through the generic constructor. bind
 * casts `controller` to the class matching `type` and fills the label, detail and image views from
 * that controller's data. The default branch serves type 5 and any other value.
 */
package com.welriria.apis;

import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AccountManager;
import app.lifts.AppUtils;
import app.lifts.LeaderboardManager;
import app.lifts.PreferenceStore;
import util.StringUtil;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

public final class ListRowHolder3 extends DetailCellHolder
{
  // Selects the row layout for the kind of controller that created this holder.
  public int type;
  public final BaseTableFragment controller;

  public ListRowHolder3(GroupListController controller)
  {
    this(controller, 0);
  }

  public ListRowHolder3(LeaderboardGroupFragment controller)
  {
    this(controller, 1);
  }

  /**
   * `type` must match the controller's class, because bind casts by type and a mismatch throws
   * ClassCastException.
   */
  public ListRowHolder3(BaseTableFragment controller, int type)
  {
    super(controller);
    this.type = type;
    this.controller = controller;
  }

  public ListRowHolder3(ResortDetailFragment controller)
  {
    this(controller, 4);
  }

  public ListRowHolder3(WebListViewController controller)
  {
    this(controller, 5);
  }

  @Override
  public final void bind(IndexPath indexPath)
  {
    ImageView imageView = this.imageView;

    TextView detailView = this.detailView;
    TextView labelView = this.labelView;

    int type = this.type;
    BaseTableFragment controller = this.controller;

    switch (type)
    {
      case 0:
      {
        // Only section 0 is filled; rows in other sections are left untouched.
        if (indexPath.section == 0)
        {
          int row = indexPath.row;

          if (row == 0)
          {
            GroupListController groupController = (GroupListController)controller;
            String title = groupController.sharingMode ? "Location Sharing Guide" : "Leaderboard Tips";
            labelView.setText(title);
          }
          else if (row == 1)
          {
            labelView.setText("Status");

            // The checks run in order: a signed-in leaderboard user shows a display name, and a
            // current account without leaderboard access shows an error. With neither, the text
            // prompts to sign in for sharing or for scores, depending on the controller's mode.
            if (LeaderboardManager.getInstance().isSignedIn())
            {
              Object[] args = new Object[1];
              args[0] = AccountManager.getInstance().profile.getString("display_name");
              String message = String.format("signed in as “%s”", args);
              detailView.setText(message);
            }
            else if (AccountManager.getInstance().getCurrentUser() != null)
            {
              detailView.setText("unable to access your data");
            }
            else if (((GroupListController)controller).sharingMode)
            {
              detailView.setText("sign in to manage sharing");
            }
            else
            {
              detailView.setText("sign in to post scores");
            }
          }
          else
          {
            // Row 2 and later show the "leaderboardHideName" preference. Its numeric state becomes
            // a lookup key into "values": type 0 uses the int, 1 the double and 2 the boolean, so
            // a true boolean looks up "true". Any other type throws.
            JsonObject visibility = (JsonObject)PreferenceStore.getPlist("leaderboardHideName");
            labelView.setText(visibility.getString("name"));

            JsonObject options = (JsonObject)visibility.get("values");
            NumberValue state = (NumberValue)visibility.get("state");

            String key;
            int stateType = state.type;
            switch (stateType) {
              case 0:
                key = String.valueOf(state.intValue);
                break;
              case 1:
                key = String.valueOf(state.doubleValue);
                break;
              case 2:
                key = String.valueOf(state.booleanValue());
                break;
              default:
                throw new IllegalStateException(StringUtil.combine("The NSNumber instance has an invalid type: ", stateType));
            }

            detailView.setText(options.getString(key));
          }
        }
        break;
      }

      case 1:
      {
        LeaderboardGroupFragment groupController = (LeaderboardGroupFragment)controller;
        JsonObject member = (JsonObject)((JsonArray)groupController.group.get("leadGroupMembers")).get(indexPath.row);

        // Member rows are display-only.
        setItemEnabled(false);
        StringBuilder builder = new StringBuilder();
        builder.append(member.getString("display_name"));

        String status = null;

        // The member is tagged "me" when the group's "id" equals the member's "id".
        if (groupController.group.getString("id").equals(member.getString("id")))
          status = "me";

        String role = null;
        if (member.getBoolean("is_owner"))
          role = "manager";

        // Both tags give " (me, manager)", a single tag gives for example " (manager)", and no tag
        // adds no parentheses.
        if (status != null || role != null)
        {
          builder.append(" (");

          if (role == null)
            builder.append(status);
          else if (status == null)
            builder.append(role);
          else
          {
            Object[] args = new Object[2];
            args[0] = status;
            args[1] = role;
            builder.append(String.format("%s, %s", args));
          }

          builder.append(")");
        }

        labelView.setText(builder.toString());

        // A pending invitation shows "invited"; otherwise the row shows "sharing" or "active".
        if (member.getString("status").equals("PENDING_USER_ACCEPTANCE"))
          detailView.setText("invited");
        else
        {
          String label = "active";
          if (member.getBoolean("is_sharing_location"))
            label = "sharing";

          detailView.setText(label);
        }

        break;
      }

      case 2:
      {
        TrackDetailController trackController = (TrackDetailController)controller;

        // rowTypes maps each row to an action from 0 to 4, and any other value leaves the views
        // unchanged. Only the Strava row wires the accessory button to this holder and shows the
        // controller's moreImage.
        int rowType = trackController.rowTypes[indexPath.row];
        if (rowType == 0)
        {
          labelView.setText("View in Google Earth");
          imageView.setImageResource(R.drawable.kmldoc);
        }
        else if (rowType == 1)
        {
          labelView.setText("Email as KML Document");
          imageView.setImageResource(R.drawable.kmldoc);
        }
        else if (rowType == 2)
        {
          labelView.setText("Email as GPX Document");
          imageView.setImageResource(R.drawable.map);
        }
        else if (rowType == 3)
        {
          labelView.setText("Post Log to Leaderboard");
          imageView.setImageResource(R.drawable.leaderboard_small);
        }
        else if (rowType == 4)
        {
          labelView.setText("Post to Strava as Activity");
          imageView.setImageResource(R.drawable.strava);
          accessoryView.setOnClickListener(this);
          accessoryView.setImageBitmap(((TrackDetailController)controller).moreImage);
        }

        break;
      }

      case 3:
      {
        String itemType = (String)((TrackViewController)controller).menuItems.get(indexPath.row);
        // A menu item other than "tips" or "leader" leaves the label unchanged.
        switch (itemType)
        {
          case "tips":
            labelView.setText("Important Tips on Tracking");
            break;
          case "leader":
            labelView.setText("Leaderboard");
            break;
        }

        break;
      }

      case 4:
      {
        ResortDetailFragment detailController = (ResortDetailFragment)controller;
        String key = (String)detailController.visibleKeys.get(indexPath.row);

        // The "hasPath" row shows "Map" with no detail, and it is the only row this case enables.
        if (key.equals("hasPath"))
        {
          labelView.setText("Map");
          detailView.setText(null);
        }
        else
        {
          JsonObject resort = detailController.resort;
          // The controller's `initialized` flag is what gets passed as the metric argument to the
          // altitude and distance formatters.
          boolean metric = detailController.initialized;

          if (key.equals("ha_elevation"))
          {
            labelView.setText("Elevation");
            detailView.setText(AppUtils.formatAltitude(resort.getFloat(key), metric));
          }
          else if (key.equals("hb_verticalRise"))
          {
            labelView.setText("Rise/Fall");
            detailView.setText(AppUtils.formatAltitude(resort.getFloat(key), metric));
          }
          else if (key.equals("hc_miles"))
          {
            labelView.setText("Distance");
            detailView.setText(AppUtils.formatDistanceRange(resort.getString(key), metric));
          }
          else if (key.equals("he_difficulty"))
          {
            labelView.setText("Difficulty");
            detailView.setText(resort.getString(key));
          }
          else if (key.equals("hd_minutes"))
          {
            labelView.setText("Duration");
            String durationText = resort.getString(key);

            String label = "";
            if (durationText != null)
            {
              // The first parsed value is the duration and an optional second is its maximum; both
              // are scaled by a unit chosen from the first. A parse of [90, 120] gives 1.5 and 2
              // hours, shown as "1.5-2.0 hours". Exactly 1440 still counts as hours, giving "24
              // hours". An empty parse or a first value of 0 or below leaves the label empty.
              float[] durationValues = AppUtils.parseFloats(durationText);

              if (durationValues.length > 0 && durationValues[0] > 0.0F)
              {
                float minutes = durationValues[0];
                float maxMinutes = 0.0F;

                if (durationValues.length > 1)
                  maxMinutes = durationValues[1];

                String unitLabel = "minutes";

                if (minutes > 1440.0F)
                {
                  minutes /= 1440.0F;
                  maxMinutes /= 1440.0F;
                  unitLabel = "days";
                }
                else if (minutes >= 60.0F)
                {
                  minutes /= 60.0F;
                  maxMinutes /= 60.0F;
                  unitLabel = "hours";
                }

                if (maxMinutes > 0.0F)
                {
                  Object[] args = new Object[3];
                  args[0] = minutes;
                  args[1] = maxMinutes;
                  args[2] = unitLabel;
                  label = String.format("%.2g-%.2g %s", args);
                }
                else
                {
                  Object[] args = new Object[2];
                  args[0] = minutes;
                  args[1] = unitLabel;
                  label = String.format("%.2g %s", args);
                }
              }
            }

            detailView.setText(label);
          }
        }

        setItemEnabled(key.equals("hasPath"));
        break;
      }

      default:
      {
        WebListViewController listController = (WebListViewController)controller;
        // Reads the row's dictionary by section and row; "name" is the label and "image" names a
        // drawable. Without an image name the bitmap is cleared.
        JsonObject dictionary = (JsonObject)listController.dictionaryForSectionRow(indexPath);

        labelView.setText(dictionary.getString("name"));
        String imageName = dictionary.getString("image");

        // With template icons on, the image is tinted with the theme color.
        if (WebListViewController.templateIconsOf(listController))
          imageView.setColorFilter(b0.h_2.getColor(TappedApp.appContext, R.color.themeColor));

        if (imageName != null)
          imageView.setImageResource(TappedApp.getResourceIdByName(imageName));
        else
          imageView.setImageBitmap(null);
      }
    }
  }
}
