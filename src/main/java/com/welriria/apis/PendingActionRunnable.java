/*
 * Runs one of three deferred actions chosen by kind, and casts target to the type that action
 * needs. Kind 0 updates a map path. Kind 1 pushes each allowed notification tag's state to
 * Pushwoosh. Kind 2 and any other value apply a camera transform.
 */
package com.welriria.apis;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.TagsBundle;

import app.lifts.PreferenceStore;
import app.lifts.PushManager;
import app.lifts.PushRegistrationCallback;
import model.JsonObject;

import java.util.Iterator;

public final class PendingActionRunnable implements Runnable {
	public final int kind;
	public final Object target;

	public PendingActionRunnable(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void run() {
		switch(this.kind) {
			case 0:
				((MapScrollViewController)this.target).updatePath();
				break;
			case 1:
				PushManager pushManager = PushManager.getInstance();
				Pushwoosh pushwoosh = pushManager.pushwoosh;

				TagsBundle.Builder builder = new TagsBundle.Builder();
				Iterator tagIterator = pushManager.allowedTags.items.iterator();

				while(tagIterator.hasNext()) {
					JsonObject tag = (JsonObject)tagIterator.next();
					String tagName = tag.getString("pw_notification_tag_name");
					// Each tag is sent as 1 or 0, except "basedistance". For that tag the enabled
					// flag is stored in preferences and the base distance is sent as the value
					// instead.
					int enabled = tag.getBoolean("enabled") ? 1 : 0;
					if ("basedistance".equals(tagName)) {
						PreferenceStore.putBoolean("localPushEnabled", enabled != 0);
						builder.putInt(tagName, PushManager.getBaseDistance());

					} else {
						builder.putInt(tagName, enabled);
					}
				}

				// Preferences are still written when no Pushwoosh instance exists. Only the tag
				// upload is skipped.
				if (pushwoosh != null) {
					pushwoosh.setTags(builder.build(), new PushRegistrationCallback(pushManager, 0));
				}
				break;
			case 2:
			// Any unknown kind falls into the same branch as 2.
			default:
				MapCameraController.applyTransform(((MapDragHandler) this.target).cameraOwner);
		}

	}
}
