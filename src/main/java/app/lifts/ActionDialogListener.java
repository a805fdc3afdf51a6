/*
 * Acts on a dialog button press according to the action code fixed at construction, not according
 * to which button was pressed. Code 1 starts location sharing for the launch URL's group, code 2
 * opens that URL in a web view dialog, code 3 cancels the dialog, code 0 does nothing and any
 * other code dismisses it.
 */
package app.lifts;

import android.content.DialogInterface;
import android.net.Uri;

import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public ActionDialogListener(final int action) {
        this.action = action;
    }

    @Override
    public final void onClick(final android.content.DialogInterface dialogInterface, final int which) {
        switch(action) {
            case 0:
                break;
            case 1:
                int groupId = 0;
                try {
                    // If the launch URL has no numeric sharedGroup parameter, the exception is
                    // swallowed and groupId 0 is passed to startSharing.
                    groupId = Integer.parseInt(Uri.parse(PushManager.launchUrl).getQueryParameter("sharedGroup"));
                } catch (Exception ignored) {}
                LocationTracker.getInstance().startSharing(groupId);
                break;
            case 2:
                final WebViewController webView = WebViewController.newInstance(PushManager.launchUrl, TappedApp.appName);
                TappedApp.currentActivity.showDialogFragment(webView, "dialog");
                break;
            case 3:
                dialogInterface.cancel();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
