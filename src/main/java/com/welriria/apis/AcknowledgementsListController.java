package com.welriria.apis;

import android.os.Bundle;

import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.EventManager;
import model.JsonArray;
import model.JsonObject;

public class AcknowledgementsListController extends BaseTableFragment
{
  public JsonArray acknowledgements;

  @Override
  public final TappableCellHolder holderForType(int type)
  {
    return new InfoCellHolder(this);
  }

  @Override
  public final int numberOfRowsInSection(int section)
  {
    return acknowledgements.items.size();
  }

  @Override
  public final int numberOfSections()
  {
    return 1;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    int index;
    acknowledgements = (JsonArray)AppUtils.readPlist(null, "Acknowledgements");

    // Drop the ical4k entry when no ICS event type is configured.
    for (index = acknowledgements.items.size(); --index >= 0; ) {
      // The loop counts down, so removing an entry never shifts an entry that is still to be
      // visited. Any exception from an entry, such as one that is not a JsonObject, is swallowed
      // and that entry is kept.
      try {
        if (((JsonObject)acknowledgements.get(index)).getString("name").equals("ical4k") &&
                EventManager.getInstance().data.getString("eventTypeICS") == null) {
          acknowledgements.remove(index);
        }
      } catch (Exception ignored) {}
    }
  }

  @Override
  public final void onStart()
  {
    super.onStart();
    // Logs the screen under "Action", using the page title from the fragment arguments.
    TappedApp.logScreenView("Action", args.getString("pageTitle"));
  }

  @Override
  public final void tappedAccessoryAt(IndexPath indexPath)
  {
    JsonObject dictionary = (JsonObject)acknowledgements.get(indexPath.row);

    // A licenseType of "bsd" would read the asset "license/bsd.txt".
    String resourceName = "license/" + dictionary.get("licenseType") + ".txt";
    String licenseText = AppUtils.readAssetAsString(resourceName);

    String body = dictionary.get("copyright") + licenseText + "<p>" + dictionary.get("url");
    WebViewController controller = WebViewController.newInstanceWithString(body, dictionary.getString("name"));

    activity.showFragment(controller);
  }

  @Override
  public final void tappedAt(IndexPath indexPath)
  {
  }
}
