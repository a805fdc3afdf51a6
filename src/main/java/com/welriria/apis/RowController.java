/*
 * Web-text row holder shared by three screens. The kind chosen by the constructor decides where
 * bind gets its HTML: the event description (0), ticket info from TicketManager (1), or the resort
 * field named by the visible key at this row (2).
 */
package com.welriria.apis;

import app.lifts.TicketManager;

public final class RowController extends WebTextRow {
	public final BaseTableFragment owner;
	public int kind;
	
	public RowController(TicketListController ticketList) {
		this(ticketList, 1);
		kind = 1;
	}
	
	public RowController(ResortDetailFragment detail) {
		this(detail, 2);
		kind = 2;
	}
	
	public RowController( EventCellAdapter adapter) {
		this(adapter, 0);
		kind = 0;
	}
	
	@Override
	public final void bind(IndexPath indexPath) {
		switch (kind) {
		case 0:
			loadHtml(((EventCellAdapter) owner).eventData.getString("eventDescription"));
			break;
			
		case 1:
			loadHtml(TicketManager.getInstance().ticketsStore.getString("info"));
			break;

		default:

			// Kind 2 reaches here. visibleKeys is indexed by row, so it needs an entry for every
			// row that is bound.
			ResortDetailFragment detail = (ResortDetailFragment) owner;
			String  key = (String) detail.visibleKeys.get(indexPath.row);
			loadHtml(detail.resort.getString(key));
		}
	}
	
	public RowController(BaseTableFragment owner, int kind1) {
		super(owner);
		kind = kind1;

		this.owner = owner;
	}
	
}
