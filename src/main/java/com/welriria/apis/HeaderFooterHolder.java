/*
 * Holds a section header or footer row for SectionedListAdapter. The title view is disabled in
 * both constructor branches, and bind asks the adapter's controller for the section's title.
 */
package com.welriria.apis;

import android.widget.TextView;

public final class HeaderFooterHolder extends RowViewHolder
{
  public final int sectionType;
  public final SectionedListAdapter owner;
  public final TextView titleView;

  public HeaderFooterHolder(SectionedListAdapter adapter, TextView titleView, int type)
  {
    super(adapter.controller, titleView);

    sectionType = type;

    if (type != 1)
    {
      owner = adapter;
      this.titleView = titleView;
      titleView.setEnabled(false);
    }
    else
    {
      owner = adapter;
      this.titleView = titleView;
      titleView.setEnabled(false);
    }
  }

  @Override
  public final void bind(IndexPath indexPath)
  {
    int type = sectionType;
    SectionedListAdapter adapter = owner;

    // Type 0 shows the footer title, and any other type, including 1, shows the header title.
    switch (type)
    {
      case 0:
        titleView.setText(adapter.controller.titleForFooterInSection(indexPath.section));
        break;
      default:
        titleView.setText(adapter.controller.titleForHeaderInSection(indexPath.section));
    }
  }
}
