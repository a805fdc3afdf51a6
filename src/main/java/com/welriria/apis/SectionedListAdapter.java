/*
 * Flattens the sectioned table that a BaseTableFragment describes into the flat positions a
 * RecyclerView adapter uses. recalculate caches an optional leading row, per-section header and
 * footer rows, and each section's row count. indexToPosition and positionToIndexPath walk those
 * cached counts in opposite directions. Positions that are not real rows come back as negative row
 * codes, which double as view types when holders are created; real rows take the controller's own
 * types. recalculate must run again whenever the controller's sections change, since both mappings
 * read only the cache.
 */
package com.welriria.apis;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welriria.PERISHER.R;

public final class SectionedListAdapter extends e4.j0_2 {
	
	public final BaseTableFragment controller;
	/**
	 * One shared result reused by every positionToIndexPath call, so a caller must finish with it
	 * before the next call.
	 */
	public final IndexPath position = new IndexPath();

	public int leadingRows;
	public int sectionHeaderRows;
	public int sectionFooterRows;
	public Integer[] sectionRowCounts;
	/**
	 * With a leading row, headers on, footers off and sections of 2 and 3 rows, the total is 1 +
	 * (1+2) + (1+3) = 8.
	 */
	public int totalRows;
	
	public SectionedListAdapter(BaseTableFragment parentFrag) {
		controller = parentFrag;
		recalculate();
		a.b();
	}
	
	public void recalculate() {
		this.leadingRows = BaseTableFragment.getTableHeaderEnabled(controller) ? 1 : 0;
		this.sectionHeaderRows = BaseTableFragment.getHeadersEnabled(controller) ? 1 : 0;
		this.sectionFooterRows = BaseTableFragment.getFootersEnabled(controller) ? 1 : 0;
		this.totalRows = leadingRows;
		this.sectionRowCounts = new Integer[controller.numberOfSections()];
		for (int i = 0; i < sectionRowCounts.length; i++) {
			sectionRowCounts[i] = controller.numberOfRowsInSection(i);
			this.totalRows += sectionHeaderRows + sectionFooterRows + sectionRowCounts[i];
		}
	}

	/**
	 * Skips each earlier section's rows, footer and the next header. In the 8-row layout, section
	 * 1 row 2 starts at 2, moves to 5 and returns 7; a row past its section's count, or a missing
	 * section, throws with the start reached.
	 */
	public int indexToPosition(IndexPath indexPath) {
		int startRow = leadingRows + sectionHeaderRows;
		for (int i = 0; i < sectionRowCounts.length; i++) {
			if (i == indexPath.section) {
				if (sectionRowCounts[i] > indexPath.row)
					return startRow + indexPath.row;
				break;
			}
			startRow += sectionRowCounts[i] + sectionFooterRows + sectionHeaderRows;
		}
		throw new ArrayIndexOutOfBoundsException(startRow);
	}
	
	public IndexPath positionToIndexPath(int position) {
		IndexPath resultxxx = this.position;
		resultxxx.section = 0;
		// Position 0 is the leading row when one exists, reported as code -7.
		if (position == 0 && leadingRows > 0) {
			resultxxx.row = -7;
			return resultxxx;
		}
		int startRow = leadingRows;
		for (; resultxxx.section < sectionRowCounts.length; resultxxx.section++) {
			if (sectionHeaderRows > 0) {
				// A header gets -6 when the controller's header type is not -100. Otherwise it
				// gets -2 for a title, or -3 when the title is null, or when section 0's title is
				// empty and showFirstHeader is off.
				if (startRow == position) {
					int headerType = controller.headerTypeForSection(resultxxx.section);
					if (headerType != -100) {
						resultxxx.row = -6;
						return resultxxx;
					} else {
						String heading = controller.titleForHeaderInSection(resultxxx.section);
						if (heading != null && (resultxxx.section != 0 || controller.showFirstHeader || heading.length() != 0))
							resultxxx.row = -2;
						else
							resultxxx.row = -3;
						return resultxxx;
					}
				}
				startRow += sectionHeaderRows;
			}
			// Rows map to their offset within the section; in the 8-row layout, position 3 becomes
			// section 0 row 1.
			if (sectionRowCounts[resultxxx.section] + startRow > position) {
				resultxxx.row = position - startRow;
				return resultxxx;
			}
			startRow += sectionRowCounts[resultxxx.section];
			if (sectionFooterRows > 0) {
				// A footer gets -4 when it has a title and -5 when it has none.
				if (startRow == position) {
					if (controller.titleForFooterInSection(resultxxx.section) == null)
						resultxxx.row = -5;
					else
						resultxxx.row = -4;
					return resultxxx;
				}
				startRow += sectionFooterRows;
			}
		}
		// Positions at or past the cached total throw.
		throw new ArrayIndexOutOfBoundsException(startRow);
	}
	
	@Override
	public int a() {
		return totalRows;
	}

	@Override
	public long b(int position) {
		// The position itself serves as the item id.
		return position;
	}
	
	@Override
	public e4.i1_2 e(RecyclerView parent, int vType) {
		TappableCellHolder resultxxx = null;
		// Non-negative types come from the controller. Each negative code gets its own holder,
		// with 1 as the last HeaderFooterHolder argument for headers and 0 for footers; any other
		// code yields null.
		if (vType >= 0)
			resultxxx = controller.holderForType(vType);
			
		 else if (vType == -2) {
			View v = controller.vInflater.inflate(controller.isGrouped ? R.layout.listheader_sectioned_grouped : R.layout.listheader_sectioned, controller.recyclerView, false);
			resultxxx = new HeaderFooterHolder(this, (TextView)v, 1);

		} else if (vType == -3) {
			View v = controller.vInflater.inflate(R.layout.listheader_empty, controller.recyclerView, false);
			resultxxx = new HeaderFooterHolder(this, (TextView)v, 1);
				
		} else if (vType == -4) {
			View v = controller.vInflater.inflate(controller.isGrouped ? R.layout.listfooter_sectioned_grouped : R.layout.listfooter_sectioned, controller.recyclerView, false);
			resultxxx = new HeaderFooterHolder(this, (TextView)v, 0);

		} else if (vType == -5) {
			View v = controller.vInflater.inflate(R.layout.listheader_empty, controller.recyclerView, false);
			resultxxx = new HeaderFooterHolder(this, (TextView)v, 0);	
			
		} else if (vType == -6)
			resultxxx = controller.headerForType(vType);
			
		else if (vType == -7)
			resultxxx = new ListRowHolder(this);
		

		return resultxxx;
	}

	@Override
	public void d(e4.i1_2 holder, int position) {
		TappableCellHolder ithis = (TappableCellHolder)holder;
		IndexPath index = positionToIndexPath(position);
		ithis.bind(index);
	}

	@Override
	public int c(int position) {
		IndexPath result = positionToIndexPath(position);
		// Real rows use the controller's view type; other positions use their negative code.
		return result.row >= 0 ? controller.viewTypeAt(result) : result.row;
	}

}
