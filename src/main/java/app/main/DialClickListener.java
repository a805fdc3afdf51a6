/*
 * Handles dialog clicks that hand off to other apps: a phone number to the dialer, an emergency
 * call that also asks for a location fix, or a URL to the Play Store app. The kind chosen at
 * construction picks the branch, and params supplies the number or URL.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welriria.app.TappedApp;

import app.lifts.LocationTracker;
import model.JsonObject;

public final class DialClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final BaseMainActivity activity;
    public final JsonObject params;

    public DialClickListener(BaseMainActivity mainActivity, JsonObject jsonObject, int i)
    {
        kind = i;
        activity = mainActivity;
        params = jsonObject;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        switch (kind) {
            default:
                // Tablets skip dialing. In kind 0 the location fix is still requested on tablets.
                if (!TappedApp.isTablet) {
                    // get followed by toString also accepts a number stored as a non-string value.
                    String number = params.get("number").toString();

                    // strip an extension suffix before handing the number to the dialer
                    String[] strToSearch = {" ext."};
                    // For example, "800-555-0100 ext. 7" is cut at index 12 to "800-555-0100". A
                    // number without the suffix passes through unchanged.
                    for (String str : strToSearch) {
                        int index = number.indexOf(str);
                        if (index >= 0) {
                            number = number.substring(0, index);
                        }
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;

            case 0: {
                // Marks the pending fix as emergency type 1 before requesting it. The number is
                // then dialed as stored, without stripping an extension.
                activity.emergencyType = 1;
                LocationTracker.getInstance().requestFix(activity, false);
                if (!TappedApp.isTablet) {
                    Intent dial_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.getString("number")));
                    activity.startActivity(dial_intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }

            case 1:
                Intent share_intent = new Intent(Intent.ACTION_VIEW);
                share_intent.setData(Uri.parse(params.getString("googleURL")));
                // Pinning the package sends the URL to the Play Store app. startActivity throws
                // ActivityNotFoundException if no activity there handles it.
                share_intent.setPackage("com.android.vending");
                activity.startActivity(share_intent);
                break;
        }
    }
}
