/*
 * Confirms a group action from a dialog button, whatever button was pressed. Mode 0 leaves the
 * group described by the item, using its id. Any other mode activates a membership, using the
 * item's group id together with its id.
 */
package app.lifts;

import android.content.DialogInterface;

import model.JsonObject;

public final class TagClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final LeaderboardManager manager;
    public final JsonObject item;

    public TagClickListener(LeaderboardManager eventSource, JsonObject data, int requestMode) {
        mode = requestMode;
        manager = eventSource;
        item = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 : {
                manager.leaveGroup(item, item.getString("id"));
                break;
            }
            default : {
                manager.activateMembership(item.getString("group_id"), item.getString("id"));
            }
        }
    }
}
