/*
 * Lists the members of one leaderboard group in a single grouped section. onCreate finds the group
 * in LeaderboardManager's entries by the "groupName" argument and installs refreshReceiver for the
 * members-updated broadcast through the base lReceiver/lFilter pair. An owner can add members by
 * email, either typed into a dialog or picked from contacts via onActivityResult, and can swipe to
 * remove other members after confirming. Pull-to-refresh and the refresh menu item both call
 * fetchGroup.
 */
package com.welriria.apis;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.lifts.LeaderboardManager;
import app.main.ActionClickListener;
import app.main.BaseMainActivity;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import model.JsonArray;
import model.JsonObject;
import model.StringValue;

import java.util.Iterator;

public class LeaderboardGroupFragment extends BaseTableFragment {

	public JsonObject group;
	public TextView phoneField;
	/**
	 * Becomes lReceiver in onCreate, so the base class registers and unregisters it with the view.
	 */
	public final NoteBroadcastReceiver refreshReceiver = new NoteBroadcastReceiver(this, 12);

	@Override
	public boolean canEditItemAt(IndexPath indexPath) {
		// Only an owner may edit, and never the owner's own row. If the viewer owns the group and
		// the row's is_owner is false, the row is editable.
		JsonObject memberObject = (JsonObject)((JsonArray)group.get("leadGroupMembers")).get(indexPath.row);
		return group.getBoolean("is_owner") && !memberObject.getBoolean("is_owner");
	}

	@Override
	public TappableCellHolder holderForType(int type) {
		return new ListRowHolder3(this);
	}

	@Override
	public int numberOfRowsInSection(int section) {
		// group is null when no entry matched the name, and then the list shows no rows.
		if (group != null) {
			JsonArray list = (JsonArray)group.get("leadGroupMembers");
			if (list != null) {
				return list.items.size();
			}
		}

		return 0;
	}

	@Override
	public int numberOfSections() { return 1; }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned URI is queried for its "data1" column, and that value is passed on as the
		// member email. Any exception, including one from an empty cursor, is printed and
		// swallowed, and the finally block always closes the cursor.
		if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
			Cursor cursor = null;

			try {
				cursor = this.activity.getContentResolver().query(data.getData(), new String[] {"display_name", "data1"}, null, null, null);
				int numberColumnIndex = cursor.getColumnIndex("data1");
				cursor.moveToFirst();
				String phoneNumber = cursor.getString(numberColumnIndex);
				this.addMembersByEmail(phoneNumber);

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeaderboardManager manager = LeaderboardManager.getInstance();
		String groupName = this.args.getString("groupName");
		JsonArray array = manager.leaderEntries;
		JsonObject object = null;
		Iterator keyIterator = array.items.iterator();

		while (keyIterator.hasNext()) {
			JsonObject rowObject = (JsonObject)keyIterator.next();
			// The first entry whose group_name matches wins. If none matches, group stays null.
			if (rowObject.getString("group_name").equals(groupName)) {
				object = rowObject;
				break;
			}
		}

		this.group = object;
		// Set in onCreate so that they are in place before the base class registers the receiver
		// and builds the view, which reads refreshEnabled.
		this.lFilter = new IntentFilter(LeaderboardManager.actionLeaderGroupMembersUpdated);
		this.lReceiver = this.refreshReceiver;
		this.isGrouped = true;
		this.footersEnabled(true);
		this.refreshEnabled(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.activity.getClass();
		menu.clear();
		inflater.inflate(R.menu.leaderboard_group_member, menu);
		// Non-owners lose the add-member item.
		if (!this.group.getBoolean("is_owner")) {
			menu.removeItem(R.id.leaderGroupMember);
		}

		BaseMainActivity activity = this.activity;
		int[] iconArray = new int[0];
		activity.getClass();
		BaseMainActivity.tintMenuIcons(menu, iconArray);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		if (item.getItemId() == R.id.leaderGroupMember) {
			LayoutInflater dlgInfl = this.activity.getLayoutInflater();
			View dialogView = dlgInfl.inflate(R.layout.alert_addressview, null);
			TextView dialogMessage = dialogView.findViewById(R.id.message);
			// Held on the fragment rather than in a local, so it stays reachable after this method
			// returns.
			this.phoneField = (TextView)dialogView.findViewById(R.id.phone);
			dialogMessage.setText("Enter the member\'s email address");
			this.phoneField.setHint("Email address");
			this.phoneField.setInputType(33);
			AlertDialog.Builder alertBuilder = (new AlertDialog.Builder(this.activity, R.style.DialogTheme)).setView(dialogView).setTitle("Add A Group Member");
			// The three buttons share one listener class and differ only by the int code passed
			// in.
			alertBuilder.setPositiveButton("Add", new ContactPickerDialogListener(this, 2));
			alertBuilder.setNegativeButton("Cancel", new ContactPickerDialogListener(this, 1));
			ContactPickerDialogListener dialogListener = new ContactPickerDialogListener(this, 0);
			alertBuilder.setNeutralButton("Find in Contacts", dialogListener);
			AlertDialog dialog = alertBuilder.create();
			dialog.setOnShowListener(new DialogShowListener(this, 2));
			this.activity.showAlert(dialog, "GroupMemberAlert", false, false);
			handled = true;

		} else if (item.getItemId() == R.id.menu_generalrefresh) {
			// The same reload that pull-to-refresh triggers through startRefresh.
			LeaderboardManager.getInstance().fetchGroup(this.group);
			handled = true;

		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Wraps the one address in a JsonArray under "member_emails" and POSTs it. For example,
	 * contacts id "r1" and group_id "g7" give
	 * "resorts/r1/user_groups/g7/user_group_memberships/bulk_add".
	 */
	public void addMembersByEmail(String email) {
		JsonArray emails = new JsonArray(1);
		emails.add(new StringValue(email));
		LeaderboardManager manager = LeaderboardManager.getInstance();
		Object[] formatArgs = new Object[2];
		JsonObject group = this.group;
		manager.getClass();
		JsonObject body = new JsonObject();
		body.put(emails, "member_emails");
		formatArgs[0] = TappedApp.resortState.getContactsId();
		formatArgs[1] = group.getString("group_id");
		manager.sendRequest(body, String.format("resorts/%s/user_groups/%s/user_group_memberships/bulk_add", formatArgs), "POST");
	}

	@Override
	public void removeItemAt(IndexPath indexPath) {
		int index = indexPath.row;
		JsonObject memberObject = (JsonObject)((JsonArray)this.group.get("leadGroupMembers")).get(index);
		AlertDialog.Builder rejectBuilder = new AlertDialog.Builder(this.activity, R.style.DialogTheme);
		String rejectMessage = String.format("Really remove %s from group?", memberObject.getString("display_name"));
		rejectBuilder.setTitle(rejectMessage);
		rejectBuilder.setIcon(R.drawable.ic_dialog_alert);
		// Remove is handed the member object, while Cancel is handed the index path instead.
		ActionClickListener removeListener = new ActionClickListener(4, this, memberObject);
		rejectBuilder.setPositiveButton("Remove", removeListener);
		ActionClickListener cancelListener = new ActionClickListener(3, this, indexPath);
		rejectBuilder.setNegativeButton("Cancel", cancelListener);
		AlertDialog dialog = rejectBuilder.create();
		this.activity.showAlert(dialog, "RemoveMemberAlert", false, false);
	}

	@Override
	public void startRefresh() {
		LeaderboardManager.getInstance().fetchGroup(this.group);
	}

	@Override
	public void tappedAt(IndexPath indexPath) {
		LeaderboardManager manager = LeaderboardManager.getInstance();
		String groupId = this.group.getString("group_id");
		String entryId = this.group.getString("id");
		manager.activateMembership(groupId, entryId);
	}

	@Override
	public String titleForFooterInSection(int section) {
		String footer;

		// Only owners see the instructions footer.
		if (this.group.getBoolean("is_owner")) {
			footer = "Tap + to add a member. Swipe to remove a member.";

		} else {
			footer = null;
		}

		return footer;
	}

	/**
	 * Always 0 here, since there is one section.
	 */
	@Override
	public int viewTypeAt(IndexPath indexPath) { return indexPath.section; }
}
