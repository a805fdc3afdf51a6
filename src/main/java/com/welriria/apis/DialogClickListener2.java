/*
 * Handles clicks on a GroupListController's dialogs, with `kind` choosing the action and the
 * clicked button index ignored. Kind 0 opens the system notification settings for this app's
 * package. Kind 2 posts a new user group, named from the group name field, through
 * LeaderboardManager. Every other kind returns without doing anything.
 */
package com.welriria.apis;

import android.content.DialogInterface;
import android.content.Intent;

import com.welriria.app.TappedApp;

import app.lifts.LeaderboardManager;
import model.JsonObject;

public final class DialogClickListener2 implements DialogInterface.OnClickListener
{
  public final int kind;
  public final GroupListController owner;

  public DialogClickListener2(GroupListController controller, int kind)
  {
    this.kind = kind;
    owner = controller;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    int kind = this.kind;
    GroupListController owner = this.owner;

    switch (kind)
    {
      case 0:
      {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", owner.activity.getPackageName());
        owner.activity.startActivity(intent);
        return;
      }

      case 2:
      {
        LeaderboardManager manager = LeaderboardManager.getInstance();

        String groupName = owner.groupNameField.getText().toString();

        manager.getClass();

        // The name goes inside a wrapper, so "Ski Club" becomes {"user_group": {"name": "Ski
        // Club"}}.
        JsonObject object = new JsonObject();
        object.put(groupName, "name");

        JsonObject wrapper = new JsonObject();
        wrapper.put(object, "user_group");

        Object[] arguments = new Object[1];
        arguments[0] = TappedApp.resortState.getContactsId();

        // A contacts id of 42 gives the endpoint "resorts/42/user_groups".
        String endpoint = String.format("resorts/%s/user_groups", arguments);
        String method = "POST";

        manager.sendRequest(wrapper, endpoint, method);

        return;
      }

      default:
        return;
    }
  }
}
