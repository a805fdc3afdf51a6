/*
 * Shows one event as a single-section table whose rows depend on which fields the event JSON
 * holds: an optional image row, a description row that is always present, and a link row when a
 * link or HTML detail exists. numberOfRowsInSection assigns each row's position to imageRow,
 * detailRow and linkRow. viewTypeAt returns the row position, so holderForType matches a view type
 * against those fields to pick the holder.
 */
package com.welriria.apis;

import android.content.IntentFilter;
import android.os.Bundle;

import app.lifts.EventManager;
import model.JsonObject;

import com.welriria.app.TappedApp;

public final class EventCellAdapter extends BaseTableFragment {
	public final JsonObject eventData;
	
	/**
	 * These are row positions assigned by numberOfRowsInSection. The value -1, set in onCreate,
	 * marks an absent row, so no view type matches it.
	 */
	public int detailRow;
	public int imageRow;
	public int linkRow;
	
	public EventCellAdapter(JsonObject eventData) {
		super();
		this.eventData = eventData;
	}
	
	@Override
	public final TappableCellHolder holderForType(int type) {
		
		if (type == imageRow)  {
			return new CellViewHolder(this);
		} else if (type == detailRow)  {
			return new RowController(this);
		} else if (type == linkRow)  {
			return new InfoCellHolder(this);
		}
		return null;
	}
	
	@Override
	public final int numberOfRowsInSection(int section) {
		JsonObject eventData = this.eventData;
		int rows = 0;
		
		if (eventData.get("eventImageURL") != null) {
			imageRow = rows++;
		}
		

		detailRow = rows++;
		
		

		if ((eventData.get("eventLink") != null) || (eventData.get("eventDetail") != null)) {
			linkRow = rows++;
		}

		return rows;
	}
	
	@Override
	public final int numberOfSections() {
		return 1;
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		lFilter = new IntentFilter( EventManager.eventImageLoadedAction );
		lReceiver = updateReceiver;

		showFirstHeader = true;
		linkRow = detailRow = imageRow = -1;
	}

	/**
	 * This is created at construction, so it already exists when onCreate hands it to lReceiver.
	 */
	public final NoteBroadcastReceiver updateReceiver = new NoteBroadcastReceiver( this, 7 );

	@Override
	public final void onStart() {
		super.onStart();
		TappedApp.logScreenView("Events & Deals", String.format("Event: %s", eventData.getString("eventTitle")));
	}
	
	@Override
	public final void tappedAt(IndexPath indexPath) {
		JsonObject eventData = this.eventData;
		String link = eventData.getString("eventLink");
		String html = link != null ? null : eventData.getString("eventDetail");
		String aTitle = eventData.getString("eventTitle");
		
		WebViewController w = link != null ? WebViewController.newInstance(link, aTitle) : WebViewController.newInstanceWithString(html, aTitle);
		
		activity.showFragment(w);
	}
	
	@Override
	public final String titleForHeaderInSection(int section) {
		return eventData.getString("eventTitle");
	}

	
	@Override
	public final int viewTypeAt( IndexPath indexPath) {
		return indexPath.row;
	}
	
}
