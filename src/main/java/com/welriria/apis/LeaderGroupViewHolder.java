/*
 * Row holder for one leaderboard group in a list driven by GroupListController. bind reads the
 * group at the row index from LeaderboardManager and fills in the title and the member and sharing
 * counts. In sharing mode, a switch mirrors the group's location sharing. When the user flips the
 * switch, sharing starts or stops and the root adapter recalculates its rows. The ignoreChanges
 * flag keeps bind's own switch updates from reaching that listener.
 */
package com.welriria.apis;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.welriria.PERISHER.R;

import app.lifts.LeaderboardManager;
import app.lifts.LocationTracker;
import model.JsonArray;
import model.JsonObject;

import java.util.ArrayList;

public final class LeaderGroupViewHolder extends RowViewHolder implements CompoundButton.OnCheckedChangeListener {
	
	public final GroupListController adapter;
	public final TextView titleView;
	public final TextView detailView;
	/**
	 * Set up only in sharing mode, and bind touches it only then, so it stays null otherwise.
	 */
	public SwitchCompat shareSwitch;
	/**
	 * True while bind sets the switch, so those programmatic changes are not taken as user taps.
	 */
	public boolean ignoreChanges;
	/**
	 * The group last bound; the listener reads its group_id, so bind must run before the switch
	 * can change.
	 */
	public JsonObject group;

	public LeaderGroupViewHolder(GroupListController adapter) {
		super(adapter, adapter.vInflater.inflate(R.layout.listrow_leadergroup, adapter.recyclerView, false));
		this.adapter = adapter;
		this.titleView = itemView.findViewById(R.id.title);
		TextView owner = itemView.findViewById(R.id.ownerName);
		this.detailView = itemView.findViewById(R.id.textDetail);
		
		if (adapter.sharingMode) {
			shareSwitch = itemView.findViewById(R.id.switchButton);
			shareSwitch.setOnCheckedChangeListener(this);
		}
		ImageView accessory = itemView.findViewById(R.id.cellImageAccessory);
		accessory.setOnClickListener(this);
		accessory.setImageBitmap(adapter.moreImage);
		setItemEnabled(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (!ignoreChanges) {
			// As the Share Location menu: checking shares with this group, so only one group can
			// share at a time; unchecking passes 0, which stops sharing.
			LocationTracker.getInstance().startSharing(isChecked ? group.getInt("group_id") : 0);
			// recalculate runs before the call on sc.a, so the row counts already reflect the new
			// sharing state.
			SectionedListAdapter sc = adapter.rootAdapter;
			sc.recalculate();
			sc.a.b();
		}
	}

	@Override
	public void bind(IndexPath indexPath) {
		// Only the row is used; the section index is ignored.
		group = (JsonObject)LeaderboardManager.getInstance().leaderEntries.get(indexPath.row);
		JsonArray members = (JsonArray)group.get("leadGroupMembers");
		
		// A filled circle marks groups whose is_owner is true, a hollow one the rest.
		String s = String.format("%s %s", group.getBoolean("is_owner") ? "\u25cf" : "○", group.getString("group_name"));
		titleView.setText(s);
		
		// Own sharing counts as one when enabled
		int shareCount = 0;
		if (adapter.sharingMode) {
			ignoreChanges = true;
			if (group.getBoolean("is_sharing_location")) {
				shareSwitch.setChecked(true);
				shareCount = 1;
			} else
				shareSwitch.setChecked(false);
			ignoreChanges = false;
		}
		
		// Without a member array the detail line is cleared.
		if (members != null) {
			int memCount = members.items.size();
			for (JsonObject mem: (ArrayList<JsonObject>)members.items) {
				// Members whose id equals the group's own "id" are left out of the tally. With 3
				// members, the group flag set and two other members sharing, the count is 3, shown
				// as "3 members, 3 sharing".
				if (!mem.getString("id").equals(group.getString("id")) && mem.getBoolean("is_sharing_location"))
					shareCount++;
			}
			if (adapter.sharingMode) {
				s = String.format(memCount == 1 ? "%d member, %d sharing" : "%d members, %d sharing" ,
								memCount, shareCount);
				detailView.setText(s);
			} else
				detailView.setText(String.format(memCount == 1 ? "%d member" : "%d members", memCount));
		} else
			detailView.setText(null);
	}
	
}
