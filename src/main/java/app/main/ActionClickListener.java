/*
 * Dispatches dialog button clicks for several screens through one OnClickListener. The kind fixed
 * at construction picks a branch, thisObj is the owner cast to that branch's type, and value is
 * the payload. Branches open the account dialog or a sign-out or delete confirmation, start an
 * activity, send a leaderboard location-share push notification, cancel a pending row delete,
 * re-check a switch, or delete or leave a group. The confirmations built here give their own
 * buttons DialogClickListener instances with this listener as owner, so the answer to a
 * confirmation is handled there.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.welriria.PERISHER.R;
import com.welriria.apis.IndexPath;
import com.welriria.apis.GroupListController;
import com.welriria.apis.LeaderboardGroupFragment;
import com.welriria.apis.AccountSettingsFragment;
import com.welriria.app.TappedApp;

import app.lifts.LeaderboardManager;
import app.lifts.PushManager;
import app.lifts.LocationTracker;
import app.lifts.AppUtils;
import app.lifts.DialogClickListener;
import app.lifts.FeedLoader;
import app.lifts.AccountManager;

import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class ActionClickListener implements DialogInterface.OnClickListener
{
    /**
     * Owner of the click: a BaseMainActivity, LeaderboardManager, LeaderboardGroupFragment or
     * GroupListController, depending on kind. A mismatched kind and owner fails with
     * ClassCastException when the cast runs.
     */
    public final Object thisObj;
    /**
     * Payload whose type also depends on kind: an Intent, a JsonArray of devices, an IndexPath, a
     * SwitchCompat or a group JsonObject.
     */
    public final Object value;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Kind 7 and any unlisted kind fall to default, where i is the chosen item: 0 opens
        // account settings, 1 asks to sign out and 2 asks to delete the account.
        switch (kind) {
            default:
                if (i == 0) {
                    AccountSettingsFragment profileDialog = AccountSettingsFragment.newInstance(true);
                    ((BaseMainActivity) thisObj).showDialogFragment(profileDialog, "profileDialog");
                }
                else {
                    BaseMainActivity activity;
                    // The activity is assigned inside the constructor call, so the getString and
                    // showAlert calls below use the same cast object.
                    g.k_2 builder = new g.k_2(activity=((BaseMainActivity) thisObj), R.style.DialogTheme);
                    String message;
                    if (i == 1) {
                        g.k_2 alert = builder.setTitle(AccountManager.profileActionTitles[1]);
                        // TappedApp.featureY swaps in the leader wording of the sign-out message;
                        // the delete prompt below switches the same way.
                        message = activity.getString(TappedApp.featureY ? R.string.profileSignOutLeader : R.string.profileSignOut);
                        alert.a.g = message;
                        alert.a.c = R.drawable.ic_dialog_alert;
                        // Sign Out carries DialogClickListener kind 1 and Cancel carries kind 0.
                        // The delete prompt below uses kinds 3 and 2.
                        builder.b("Sign Out", new DialogClickListener(this, 1));
                        builder.a("Cancel", new DialogClickListener(this, 0));
                    } else if (i == 2) {
                        g.k_2 alert = builder.setTitle(AccountManager.profileActionTitles[2]);
                        message = activity.getString(TappedApp.featureY ? R.string.profileDeleteLeader : R.string.profileDelete);
                        alert.a.g = message;
                        alert.a.c = R.drawable.ic_dialog_alert;
                        builder.b("Delete Account", new DialogClickListener(this, 3));
                        builder.a("Cancel", new DialogClickListener(this, 2));
                    }
                    activity.showAlert(builder.create(), "ProfileActionAlert", false, false);
                }
                break;

            case 0:
                ((BaseMainActivity) thisObj).startActivity((Intent) value);
                break;

            case 6: {
                String user_name = AccountManager.getInstance().profile.getString("display_name");
                String message = String.format("%s has invited you to share your location at %s with group \u201c%s\u201d", user_name, TappedApp.resortState.getDisplayName(), ((LeaderboardManager) thisObj).currentGroup.getString("group_name"));
                String url = String.format("%s://leaderboard/?sharedGroup=%s", TappedApp.appContext.getString(R.string.app_urlScheme), ((LeaderboardManager) thisObj).currentGroup.getString("group_id"));

                JsonArray jsonArray = (JsonArray) value;
                PushManager pm = PushManager.getInstance();
                // No request is sent when the device list is empty.
                if (jsonArray.items.size() > 0) {
                    JsonObject content = new JsonObject();
                    JsonObject params = new JsonObject();
                    JsonArray platforms = new JsonArray(2);
                    // JsonObject put and putString take the value first and the key second, so
                    // this stores the message under "en".
                    content.putString(message, "en");
                    platforms.add(new NumberValue(1));
                    platforms.add(new NumberValue(3));

                    // The notification is sent now, ignoring the user's time zone, to the listed
                    // devices on the two platform codes added above.
                    params.putString("now", "send_date");
                    params.putString("true", "ignore_user_timezone");
                    params.put(content, "content");
                    params.put(jsonArray, "devices");
                    params.put(new NumberValue(0), "android_priority");
                    params.put(platforms, "platforms");
                    params.putString("Share Your Location", "ios_title");
                    params.putString("Share Your Location", "android_header");
                    if (url != null) {
                        params.putString(url, "link");
                    }
                    JsonArray jsonArray2 = new JsonArray(1);
                    jsonArray2.add(params);

                    // The body nests as request, then auth, application and notifications. The
                    // application code comes from the resort config's pushCode.productionCode, and
                    // PushManager.signingKey goes under auth.
                    JsonObject auth = new JsonObject();
                    auth.putString(pm.signingKey, "auth");
                    auth.putString(((JsonObject) TappedApp.resortState.config.get("pushCode")).getString("productionCode"), "application");
                    auth.put(jsonArray2, "notifications");

                    JsonObject request = new JsonObject();
                    request.put(auth, "request");

                    // The JSON is POSTed to the push service's createMessage endpoint and queued
                    // through FeedLoader.enqueue with the callback object built below.
                    String url_str = "https://api.pushwoosh.com/json/1.3/createMessage";
                    String str = AppUtils.toJsonString(request);
                    MediaType media_type = MediaType.get("application/json; charset=UTF-8");

                    Request.Builder nw_builder = new Request.Builder();
                    nw_builder.url(url_str);
                    nw_builder.method("POST", RequestBody.create(str, media_type));
                    Request nw_request = nw_builder.build();

                    d5.c_2 d5_c = new d5.c_2(pm, url_str, 21);
                    FeedLoader.enqueue(nw_request, d5_c);
                }
                break;
            }

            // Passes the row's IndexPath to cancelDelete on the group fragment. Kind 1 does the
            // same on GroupListController.
            case 3:
                ((LeaderboardGroupFragment)thisObj).cancelDelete((IndexPath) value);
                break;

            case 1:
                ((GroupListController) thisObj).cancelDelete((IndexPath) value);
                break;

            // Sets the switch back to checked.
            case 5:
                ((SwitchCompat) value).setChecked(true);
                break;

            case 2:
                JsonObject gp = (JsonObject) value;
                // A member only leaves the group, using the membership id. An owner deletes the
                // whole group by group_id.
                boolean isOwner = gp.getBoolean("is_owner");
                LeaderboardManager lb_mgr = LeaderboardManager.getInstance();
                if (!isOwner) {
                    lb_mgr.leaveGroup(gp, gp.getString("id"));
                }
                else {
                    int group_id = gp.getInt("group_id");
                    LocationTracker loc_tkr = LocationTracker.getInstance();
                    // Before deleting, location sharing is restarted with 0 if it targets this
                    // group. If the group is the selected leaderboard, the selection is reset to 0
                    // and the leaderboard is fetched again.
                    if (group_id == loc_tkr.shareModeIndex) {
                        loc_tkr.startSharing(0);
                    }
                    if (group_id == lb_mgr.selectedGroupId) {
                        lb_mgr.selectedGroupId = 0;
                        lb_mgr.fetchLeaderboard();
                    }
                    // For example, contacts id 7 and group 42 give resorts/7/user_groups/42, sent
                    // with DELETE and no body. group_id is read as an int above and as a string
                    // here.
                    String url_str = String.format("resorts/%s/user_groups/%s", TappedApp.resortState.getContactsId(), gp.getString("group_id"));
                    lb_mgr.sendRequest(null, url_str, "DELETE");
                }
                break;

            case 4:
                // Leaves the fragment's current group, using the id from the member JsonObject
                // passed as value.
                JsonObject group = ((LeaderboardGroupFragment)thisObj).group;
                LeaderboardManager.getInstance().leaveGroup(group, ((JsonObject) value).getString("id"));
                break;
        }
    }

    /**
     * General form: kind, owner and payload, in that order.
     */
    public ActionClickListener(int i, Object object, Object object2)
    {
        kind = i;
        thisObj = object;
        value = object2;
    }

    /**
     * Builds kind 7, which onClick handles in its default branch with the activity as owner. The
     * AccountManager is kept as value.
     */
    public ActionClickListener(AccountManager accountManager, BaseMainActivity mainActivity)
    {
        kind = 7;
        thisObj = mainActivity;
        value = accountManager;
    }
}
