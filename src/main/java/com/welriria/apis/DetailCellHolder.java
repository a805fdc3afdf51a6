/*
 * Base holder for table rows built from the listrow_default_detail layout. The constructor
 * inflates the row, then caches its label, detail text and two image views, so subclasses can fill
 * them while binding without looking them up again.
 */
package com.welriria.apis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;

public abstract class DetailCellHolder extends TappableCellHolder {
	public final BaseTableFragment owner;
	
	public final TextView labelView;
	public final TextView detailView;
	public final ImageView imageView;
	public final ImageView accessoryView;

	public DetailCellHolder(BaseTableFragment owner) {
		super(owner, inflateView(owner));

		this.owner = owner;
		View view = itemView;
		labelView  = (TextView)  view.findViewById(R.id.textLabel);
		detailView  = (TextView)  view.findViewById(R.id.textDetail);
		imageView  = (ImageView) view.findViewById(R.id.cellImage);
		accessoryView   = (ImageView) view.findViewById(R.id.cellImageAccessory);
	}
	
	/**
	 * This is static because it runs inside the super(...) call, before any instance field exists.
	 * Passing recyclerView as the parent with attachToRoot false gives the row correct layout
	 * params without adding it to the list.
	 */
	private static View inflateView(BaseTableFragment owner) {
		return owner.vInflater.inflate(R.layout.listrow_default_detail,owner.recyclerView, false);
	}
	
}
