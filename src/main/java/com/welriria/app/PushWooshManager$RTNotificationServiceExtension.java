/*
 * Pushwoosh extension that decides which pushes the app handles itself and runs that handling on
 * the main thread. A silent push carries custom-data JSON whose dataType selects the action: -1
 * loads the embedded configuration, and -2 records the launch URL and passes the data on. Visible
 * pushes are shown through PushManager.showPushAlert. Any exception during parsing or handling is
 * printed, and the push is dropped.
 */
package com.welriria.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.g_2;

import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;

import app.lifts.AppUtils;
import app.lifts.PushManager;

import model.JsonObject;

import org.json.JSONObject;

// Custom Pushwoosh notification service
public class PushWooshManager$RTNotificationServiceExtension extends NotificationServiceExtension {
	private void handleMessage(PushMessage message) {
		managePush(message);
	}

	private void managePush( PushMessage message) {
		try {
			JSONObject pushJ = message.toJson();

			if (message.isSilent()) {
				JsonObject pushData = (JsonObject)AppUtils.parseJson(message.getCustomData());
				int pType = pushData.getInt("dataType");
				if (pType == -1) {
					String text = AppUtils.toJsonString( pushData.get("configuration") );
                    TappedApp.loadConfiguration(text);
				} else if ( pType == -2 ) {
					// optString yields an empty string when the push has no "l" field, so
					// launchUrl is always overwritten. The url key is added only for a non-empty
					// link.
					if ( (PushManager.launchUrl = pushJ.optString("l")).length() > 0 )
						pushData.put( PushManager.launchUrl, "url" );
					// The instance is created on the first such push and reused afterwards.
					if (g_2.f == null) {
						g_2.f = new g_2(9);
					}
					g_2.f.f(pushData);
				}
			} else {
				PushManager.showPushAlert(pushJ);
			}

		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean preHandleNotificationsWithUrl() {
		return false;
	}

	// A tapped notification opens the app when no screen of it is showing; otherwise the push is
	// handled in place.
	@Override
	public void startActivityForPushMessage(PushMessage message) {
		if (TappedApp.currentActivity == null) {
			Context context = getApplicationContext();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (launch != null) {
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launch);
			}
			return;
		}
		managePush(message);
	}

	// Returns true when the message is handled here (app in foreground or silent push).
	@Override
	public boolean onMessageReceived(PushMessage message) {
		// A visible push arriving in the background returns false without being handled here. Any
		// other push is posted to the main looper, so it is handled on the UI thread after this
		// call returns.
		if (!isAppOnForeground() && !message.isSilent()) return false;

		new Handler(getApplicationContext().getMainLooper())
				.post(() -> handleMessage(message));
		return true;
	}
}
